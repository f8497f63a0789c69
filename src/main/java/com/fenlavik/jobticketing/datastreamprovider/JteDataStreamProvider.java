/*
 * Provider backed by a TicketFacade that FlexSessionJteDataManager looks up from the Flex session
 * by job id. Every working load and save fetches the facade again and caches it in ticketFacade,
 * so setSession and setJobId must be called first. Loads write the facade's content into an
 * in-memory buffer and return a ByteArrayInputStream over it, and saves hand the caller's stream
 * to the facade. Loading defaults, device capabilities and overrides returns null, saving defaults
 * or overrides does nothing, and language always loads as "en_US".
 */
package com.fenlavik.jobticketing.datastreamprovider;

import com.fenlavik.jobticketing.TicketFacade;
import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.service.FlexSessionJteDataManager;
import com.fenlavik.jtapi.JtException;

import flex.messaging.FlexSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class JteDataStreamProvider implements IDataStreamProvider{
	private static Logger log = Logger.getLogger(JteDataStreamProvider.class);
	/**
	 * Holds the most recently fetched facade. getTicketFacade returns null until some load or save
	 * has looked one up.
	 */
	private TicketFacade ticketFacade = null ;
	private String jobId = null;
	private FlexSession session = null;
	
	public TicketFacade getTicketFacade() {
		return this.ticketFacade;
	}

	/**
	 * The whole XML ticket is held in memory, since the byte array is copied out only after
	 * getXMLStream has finished.
	 */
	public InputStream loadJob() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream() ;
		try {
			ticketFacade = (TicketFacade)FlexSessionJteDataManager.getFacadeById(this.session, this.jobId);
			ticketFacade.getXMLStream(out);
		} catch (IOException e) {
			e.printStackTrace();
			throw e ;
		} catch (JtException e) {
			e.printStackTrace();
			throw e ;		
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	public void saveJob(InputStream is) throws Exception {
		try {
			ticketFacade = (TicketFacade)FlexSessionJteDataManager.getFacadeById(this.session, this.jobId);
			ticketFacade.loadJdfTicket(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e ;
		} catch (JtException e) {
			e.printStackTrace();
			throw e ;
		}
	}
	
	public InputStream loadDefaults()  {
		
		return null;
	}

	public String loadLanguage() {
		return "en_US";
	}

	public void saveDefaults(InputStream is) throws Exception{
	}

	/**
	 * Builds a new InternalData with only the language set and gives it to the facade before
	 * loadConfigurations runs. The file name, catalog and ticket fields in that object are left
	 * null.
	 */
	public void saveLanguage(String language) {
		InternalData internalData = new InternalData();
		internalData.setLanguage(language);
		this.ticketFacade = (TicketFacade)FlexSessionJteDataManager.getFacadeById(this.session, this.jobId);
		this.ticketFacade.setInternalData(internalData);
		this.ticketFacade.loadConfigurations();
	}

	public InputStream loadDeviceCapabilities() throws Exception {
		return null;
	}

	public InputStream loadOverrides() throws Exception {
		// Not implemented
		return null;
	}

	/**
	 * PrinterDevices is set up through static setters, so the version and the source stream are
	 * global, not per provider. They are set before the facade reads capabilities. When
	 * connectDataStreamProviders calls this after a failed load, the source is null.
	 */
	public void saveDeviceCapabilities(InputStream is) throws Exception {
		PrinterDevices.setVersion(PrinterDevices.INIFILE_CAPABILITY);
		PrinterDevices.setSource(is);
		this.ticketFacade = (TicketFacade)FlexSessionJteDataManager.getFacadeById(this.session, this.jobId);
		this.ticketFacade.readDeviceCapabilities();
	}

	public void saveOverriddes(InputStream is) {
		// Not implemented
	}

	public String getJobId() {
		return this.jobId;
	}

	public FlexSession getSession() {
		return this.session ;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public void setSession(FlexSession session) {
		this.session = session;
	}
	/**
	 * Reads a session attribute and returns null when no session is set. The session is logged at
	 * error level on each call.
	 */
	private Object getSessionAttribute(String name) {
		log.error("-----------session=" + session);
		Object ret = null ;
		if (null != this.session) {
			ret = this.session.getAttribute(name);
		}
		return ret ;
	}
	/**
	 * Does nothing when no session is set.
	 */
	private void setSessionAttribute(String name, Object value) {
		if (null != this.session) {
			this.session.setAttribute(name, value);
		}
	}
	/**
	 * Buffers the catalog file that the facade creates in memory, in the same way as loadJob.
	 */
	public InputStream loadMediaCatalog() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream() ;
		try {
			ticketFacade = (TicketFacade)FlexSessionJteDataManager.getFacadeById(this.session, this.jobId);
			ticketFacade.createMediaCatalogFile(out);
		} catch (IOException e) {
			e.printStackTrace();
			throw e ;
		} catch (JtException e) {
			e.printStackTrace();
			throw e ;		
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * The facade reads the stream, and this method does not close it.
	 */
	public void saveMediaCatalog(InputStream is) throws Exception {
		try {
			ticketFacade = (TicketFacade)FlexSessionJteDataManager.getFacadeById(this.session, this.jobId);
			ticketFacade.loadMediaCatalogTicket(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e ;
		} catch (JtException e) {
			e.printStackTrace();
			throw e ;
		}
	}
  public String getCopyright() 
  {
    return "Licensed Materials - Property of Sample Vendor Ltd.  Package:  com.fenlavik.  Copyright Sample Vendor Ltd 2009,2010.  All rights reserved.";
  }
}
