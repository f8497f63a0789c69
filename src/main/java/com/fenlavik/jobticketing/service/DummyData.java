/*
 * Holds four optional strings for one job (a file name, a catalog file name, device capabilities
 * and a language) as a serializable bean with plain getters and setters;
 * DataProviderService.setDummyData keeps instances in a session HashMap keyed by job id.
 */
package com.fenlavik.jobticketing.service;

import java.io.Serializable;

/**
 * @class DummyData :  container to access ticket related data from the GUI layer
 */
public class DummyData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Session attribute name of the job-id-to-DummyData map.
	 */
	public static final String DUMMY_DATA = "DummyData"; 
	
	private String fileName;

	private String catalogFileName;

	private String deviceCapabilities;

	private String language;
	
	public String getFileName() 
	{
		return fileName;
	}
	
	public void setFileName(String value) 
	{
		fileName = value;
	}
	
	public String getCatalogFileName() 
	{
		return catalogFileName;
	}
	
	public void setCatalogFileName(String value) 
	{ 
		catalogFileName = value;
		
	}
	
	public String getDeviceCapabilities() 
	{ 
		return deviceCapabilities; 
	}
	
	public void setDeviceCapabilities(String value) { 
		
		deviceCapabilities = value;
	}
	
	public String getLanguage() 
	{ 
		return language;
	}
	
	public void setLanguage(String value) 
	{ 
		language = value;
	}
	
}
