package com.fenlavik.jobticketing.utils;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * @class Constants: application constants
 */
public class Constants {

	private static Logger log = Logger.getLogger(Constants.class);

	public static String WORK_PATH = "workDir";

	public static String RESOURCE_BUNDLE_OBJECT = "resource-bundle-object";
	
	public static String CODES_RESOURCE_BUNDLE_OBJECT = "codes-resource-bundle-object";
	
	public static final String DEFAULT_LOCALE = "en_US";
	
	public static final String DEFAULT_DECIMAL_SEPARATOR = ".";
	
	public static final String LAST_USER_NAME_VALUE_FILE = "lastUserNameValues.bkp";
	
	public static final String LAST_MEDIA_SIZE_VALUE_FILE = "lastMediaSizeValues.bkp";
	
	public static final String LAST_MEDIA_TYPE_VALUE_FILE = "lastMediaTypeValues.bkp";
	
	public static final String LAST_MEDIA_WEIGHT_VALUE_FILE = "lastMediaWeightValues.bkp";
	
	public static final String LAST_MEDIA_COLOR_VALUE_FILE = "lastMediaColorValues.bkp";
	
	public static final String LAST_USER_DEFINED_VALUES_CONVENIENCE = "_Custom";
    
	// -- Responses
	/**
	 * When loading tickets corresponding ticket is not found
	 */
	public static final String TicketNotFound = "TICKET_NOT_FOUND";
	
	/**
	 * When loading device capabilities corresponding device capabilities is not found
	 */
	public static final String DeviceCapabilitiesNotFound = "DEVICE_CAPABILITIES_NOT_FOUND";
	
	/**
	 * When loading media catalog corresponding media catalog is not found
	 */
	public static final String MediaCatalogNotFound = "MEDIA_CATALOG_NOT_FOUND";
	
	/**
	 * When loading ticket file is invalid
	 */
	public static final String InvalidTicket = "INVALID_TICKET";
	
	/**
	 * When loading media cataloge file is invalid
	 */
	public static final String InvalidMediaCatalog = "INVALID_MEDIA_CATALOG";
	
	/**
	 * When loading device capabilities file is invalid
	 */
	public static final String InvalidDeviceCapabilities = "INVALID_DEVICE_CAPABILITIES";
	
	/**
	 * When saving ticket file corresponding ticket file has been edited
	 */
	public static final String TicketEdited = "TICKET_EDITED";

	/**
	 * When saving device capabilities file corresponding device capabilities has been edited
	 */
	public static final String DeviceCapabilitiesEdited = "DEVICE_CAPABILITIES_EDITED";
	
	/**
	 * When an operation ends without any error
	 */
	public static final String Ok = "OK";
	
	/**
	 * When an operation ends with an internal error
	 */
	public static final String InternalError = "INTERNAL_ERROR";
	
	public static final String JOB_DESTINATION_MANUFACTURER = "Acme Imaging Corp";
    public static final String JOB_DESTINATION_MODEL = "2709";
    public static final String TRIM_SIZE_NOT_SET = "TrimSizeNotSet";
    public static final String WORKING_PATH = System.getProperty("file.separator")+"AcmeImaging"+System.getProperty("file.separator")+"JobTicketing"+System.getProperty("file.separator")+"Editor";
    
    public static final String CMYK_PROFILE = "CMYKProfile";
    public static final String RGB_PROFILE = "RGBProfile";
    public static final String GRAY_PROFILE = "GrayProfile";
    public static final String OUTPUT_PROFILE = "OutputProfile";
    
    public static final String REFRESH_MEDIA_CATALOG = "RefreshMediaCatalog";
    
    public static final String DEVICECAPABILITIES_OPTIONMISSING = "DeviceCapabilities.OptionMissing";
    public static final String DEVICECAPABILITIES_LAYOUT_NUP_ORDER = "layout-nup-order";
    public static final String DEVICECAPABILITIES_INSERT_SHEET_TEXT = "insert-sheet-text";
	
    public static String getUserName() {
    	return System.getProperty("user.name");
    }
 
    public static String getUserDir() {
    	log.info("Enter getUserDir");
        String ret = null;
        String userDir = null;

        if( System.getProperty("os.name").toLowerCase().indexOf("windows") > -1) {
           userDir = System.getenv("APPDATA");
        } else {
           userDir = System.getProperty("user.home");
        }
        
        log.info("userDir="+userDir);

        ret = userDir+WORKING_PATH;
        
        log.info("ret="+ret);
        
        File file = new File(ret);
        
        // create the folder, if not existing; fall back to the user dir on failure
        if (!(file.exists() && file.isDirectory())) {
        	try {
        		if(!file.mkdirs())
        			ret = userDir;
        	} catch (Exception e) {
        		log.error("Constants->getUserDir:cannont create the working path!!!");
        	}
        }
        log.info("ret="+ret);
        log.info("Exit getUserDir");
     
        return ret;
     
     }
    
	public static final String getCopyright()
	{
		return "Licensed Materials - Property of Acme Imaging Corp.  Package:  com.fenlavik.  Copyright Acme Imaging Corp 2009,2010.  All rights reserved.";
	}


}
