/*
 * Creates data-stream providers by class name and copies data from a source provider to a
 * destination provider in a fixed order: language, device capabilities, media catalog, defaults,
 * overrides and then the job. If a step other than the job fails, the error is printed and logged
 * and the copy goes on, so the destination can end up with only some of the data. A failure in the
 * job step is thrown to the caller. When either provider is null, nothing is copied.
 */
package com.fenlavik.jobticketing.datastreamprovider;

import java.io.InputStream;

import org.apache.log4j.Logger;

public class DataStreamManager {
	private static Logger log = Logger.getLogger(DataStreamManager.class);
	/**
	 * Loads the named class and calls its no-argument constructor. Any failure, including a class
	 * that does not implement IDataStreamProvider (ClassCastException), only prints the stack
	 * trace, so callers get null and must check for it.
	 */
	public static IDataStreamProvider createManager(String className) {
		IDataStreamProvider ret = null;
		try {
		    @SuppressWarnings("rawtypes")
		    Class factoryClass = Class.forName(className);
		    ret = (IDataStreamProvider)factoryClass.newInstance();
	    	log.trace("createManager ret:" + ret);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return ret;
	} 
	public static void connectDataStreamProviders(IDataStreamProvider source, IDataStreamProvider destination) throws Exception{
		if( null == source || null == destination ){
			// TODO print error to log
		} else {
	    	log.trace("source=" + source);
	    	log.trace("destination=" + destination);
			// One stream variable is reused for every step, and each load's result goes straight
			// to the matching save.
			InputStream is = null;
			String lang = null;
			try {
				lang = source.loadLanguage();
				destination.saveLanguage(lang);
			} catch (Exception e) {
				e.printStackTrace();
				log.warn(e.getMessage(), e);
			}		
			try {
				is = source.loadDeviceCapabilities();
			} catch (Exception e) {
				e.printStackTrace();
				log.warn(e.getMessage(), e);
			}
			// This runs even if the load above failed, and saveDeviceCapabilities then receives
			// null.
			try {
				destination.saveDeviceCapabilities(is);
			} catch (Exception e) {
				e.printStackTrace();
				log.warn(e.getMessage(), e);
			}
			// is is cleared first: if this load fails, saveMediaCatalog receives null, not the
			// device-capabilities stream.
			is = null;
			try {
				is = source.loadMediaCatalog();
			} catch (Exception e) {
				e.printStackTrace();
				log.trace("source.loadMediaCatalog() raides an exception...");
				log.warn(e.getMessage(), e);
			}
			try {
				destination.saveMediaCatalog(is);
			} catch (Exception e) {
				e.printStackTrace();
				log.warn(e.getMessage(), e);
			}
			
			// Load and save share one try here, so a failed load skips the save, unlike the
			// device-capability and catalog steps.
			try {
				is = source.loadDefaults();
				destination.saveDefaults(is);
			} catch (Exception e) {
				e.printStackTrace();
				log.warn(e.getMessage(), e);
			}
			try {
				is = source.loadOverrides();
				destination.saveOverriddes(is);
			} catch (Exception e) {
				e.printStackTrace();
				log.warn(e.getMessage(), e);
			}
			// The job is copied last and its exception is not caught, so all earlier steps have
			// already been tried when the caller sees the error.
			try {
				is = source.loadJob();
				destination.saveJob(is);
			} catch (Exception e) {
				throw e;
			}
		}
	}
  public String getCopyright() 
  {
    return "Licensed Materials - Property of Sample Vendor Ltd.  Package:  com.fenlavik.  Copyright Sample Vendor Ltd 2009,2010.  All rights reserved.";
  }
}
