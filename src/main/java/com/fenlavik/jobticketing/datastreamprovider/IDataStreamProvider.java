/*
 * Contract for one end of a ticket data transfer. Each load/save pair moves one kind of data as a
 * stream, and language moves as a String. The session and job id are set first so that an
 * implementation can find the job's data.
 */
package com.fenlavik.jobticketing.datastreamprovider;

import flex.messaging.FlexSession;

import java.io.InputStream;

public interface IDataStreamProvider {
		
		public void setSession(FlexSession session) ;
		public FlexSession getSession() ;
		
		public void setJobId(String jobId) ;
		public String getJobId() ;
		
		// Job related (or document)
		public InputStream loadJob() throws Exception;
		public void saveJob(InputStream is) throws Exception;
		
		// Default values
		public InputStream loadDefaults() throws Exception;
		public void saveDefaults(InputStream is) throws Exception;

		// Overrides
		public InputStream loadOverrides() throws Exception;
		public void saveOverriddes(InputStream is) throws Exception;

		// Device capabilities
		public InputStream loadDeviceCapabilities() throws Exception;
		public void saveDeviceCapabilities(InputStream is) throws Exception;

		// Language
		public String loadLanguage() ;
		public void saveLanguage(String language) ;
		
		// Media Catalog
		public InputStream loadMediaCatalog() throws Exception;
		public void saveMediaCatalog(InputStream is) throws Exception;
}
