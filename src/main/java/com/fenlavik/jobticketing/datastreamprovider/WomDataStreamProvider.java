/*
 * Base provider that does nothing. Every stream load returns null, every save ignores its input,
 * language loads as "en_US", and the session and job id are not stored, so their getters return
 * null. Subclasses such as DummyWomDataStreamProvider override only the parts they support.
 */
package com.fenlavik.jobticketing.datastreamprovider;

import flex.messaging.FlexSession;

import java.io.InputStream;

public class WomDataStreamProvider implements IDataStreamProvider {
	public InputStream loadJob() throws Exception{
		return null;
	}

	public void saveJob(InputStream is) throws Exception{
	}
	
	public InputStream loadDefaults() throws Exception {
		
		return null;
	}

	/**
	 * When this class is the source in connectDataStreamProviders, the destination receives
	 * "en_US".
	 */
	public String loadLanguage() {
		return "en_US";
	}

	public void saveDefaults(InputStream is) throws Exception{
	}

	public void saveLanguage(String language) {
	}

	public InputStream loadDeviceCapabilities() throws Exception {
		return null;
	}

	public InputStream loadOverrides() throws Exception {
		return null;
	}

	public void saveDeviceCapabilities(InputStream is) throws Exception {
	}

	public void saveOverriddes(InputStream is) throws Exception {
		
	}

	public String getJobId() {
		return null;
	}

	public FlexSession getSession() {
		return null;
	}

	/**
	 * The id is dropped, so getJobId still returns null afterwards.
	 */
	public void setJobId(String jobId) {
	}

	public void setSession(FlexSession session) {
	}

	public InputStream loadMediaCatalog() throws Exception {
		// Not implemented by WOM
		return null;
	}

	public void saveMediaCatalog(InputStream is) throws Exception {
		// Not implemented by WOM
	}
}
