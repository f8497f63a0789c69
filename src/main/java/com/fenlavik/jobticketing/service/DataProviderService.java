package com.fenlavik.jobticketing.service;

import com.fenlavik.jobticketing.datastreamprovider.DataStreamManager;
import com.fenlavik.jobticketing.datastreamprovider.IDataStreamProvider;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * @class DataProviderService : Service class for Data Provider connecting
 */
public class DataProviderService {

	private static Logger log = Logger.getLogger(DataProviderService.class);

	// The session attribute that holds the class name set by the external application, so each
	// session creates the provider its own caller chose.
	private static String CALLER_CLASS_NAME = "ExternalDataProviderName";

	private static String DESTINATION_MANAGER = "com.fenlavik.jobticketing.datastreamprovider.JteDataStreamProvider";

	/**
	 * Connect two IDataStreamProvider corresponding to loaded TicketFacade.
	 * One of them is created from the class name set by the external application,
	 * the other one is the JTE data stream provider.
	 * Existing providers for the job are reused from the session.
	 * @param jobId - id of loaded TicketFacade, Ticketfacade.getJobId
	 * @throws Exception
	 */
	public void load (String jobId) throws Exception {
		log.info("Enter load() jobId=" + jobId);
		try {
			IDataStreamProvider source = null;
			Object temp = null;

			FlexSession tmpSession = FlexContext.getFlexSession();
			temp = FlexSessionJteDataManager.getDataStreamProviderById(tmpSession,
					FlexSessionJteDataManager.EXTERNAL_DATAPROVIDERS, jobId);
			if (null == temp) {
				source = DataStreamManager.createManager((String) FlexSessionJteDataManager.getSessionAttribute(tmpSession, CALLER_CLASS_NAME));
				source.setSession(tmpSession);
				source.setJobId(jobId);
				FlexSessionJteDataManager.addDataStreamProvider(tmpSession,
						FlexSessionJteDataManager.EXTERNAL_DATAPROVIDERS,
						source);
			} else {
				source = (IDataStreamProvider) temp;
			}

			IDataStreamProvider destination = null;
			temp = FlexSessionJteDataManager.getDataStreamProviderById(
					tmpSession,
					FlexSessionJteDataManager.JTE_DATAPROVIDERS,
					jobId);
			if (null == temp) {
				destination = DataStreamManager
						.createManager(DESTINATION_MANAGER);
				destination.setSession(tmpSession);
				destination.setJobId(jobId);
				FlexSessionJteDataManager
						.addDataStreamProvider(
								tmpSession,
								FlexSessionJteDataManager.JTE_DATAPROVIDERS,
								destination);
			} else {
				destination = (IDataStreamProvider) temp;
			}

			DataStreamManager.connectDataStreamProviders(source, destination);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// remove the created objects
			remove(jobId);
			throw e;
		}
		log.info("Exit load()");
	}

	/**
	 * Write the data of the JTE data stream provider back to the provider
	 * of the external application, then remove everything related to the job.
	 * 
	 * @param jobId
	 */
	public void closeAndSave(String jobId) throws Exception {
		log.info("Enter closeAndSave()jobId=" + jobId);
		try {
			IDataStreamProvider source = null;
			IDataStreamProvider destination = null;
			Object temp = null;

			FlexSession tmpSession = FlexContext.getFlexSession();
			temp = FlexSessionJteDataManager.getDataStreamProviderById(
							tmpSession,
							FlexSessionJteDataManager.EXTERNAL_DATAPROVIDERS,
							jobId);
			if (null != temp)
				destination = (IDataStreamProvider) temp;

			temp = FlexSessionJteDataManager
					.getDataStreamProviderById(tmpSession,
							FlexSessionJteDataManager.JTE_DATAPROVIDERS, jobId);
			if (null != temp)
				source = (IDataStreamProvider) temp;

			DataStreamManager.connectDataStreamProviders(source, destination);
			remove(jobId);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}
		log.info("Exit save()");
	}

	/**
	 * remove every thing related with given Jobid
	 * @param jobId
	 */
	private static void remove(String jobId) {
		FlexSession tmpSession = FlexContext.getFlexSession();
		String type = FlexSessionJteDataManager.EXTERNAL_DATAPROVIDERS;
		Object temp = FlexSessionJteDataManager.getDataStreamProviderById(tmpSession, type, jobId);
		if (null != temp)
			FlexSessionJteDataManager.removeDataStreamProviderObjects(tmpSession, type, temp);
		
		type = FlexSessionJteDataManager.JTE_DATAPROVIDERS;
		temp = FlexSessionJteDataManager.getDataStreamProviderById(tmpSession, type, jobId);
		if (null != temp)
			FlexSessionJteDataManager.removeDataStreamProviderObjects(tmpSession, type, temp);
		
		temp = FlexSessionJteDataManager.getFacadeById(tmpSession, jobId);
		FlexSessionJteDataManager.removeJteFacade(tmpSession, temp);
		
	}

	/**
	 * Cancel and clean the resources related to the given job
	 * @param jobId
	 */
	public void closeAndCancel(String jobId) {
		log.info("Enter closeAndCancel() jobId=" + jobId);
		remove(jobId);
		log.info("Exit closeAndCancel()");
	}

	/**
	 * Set the class name of datasource provider provided by external application
	 * @param name
	 */
	public void setExternalDataProviderName(String name) {
		FlexContext.getFlexSession().setAttribute(CALLER_CLASS_NAME, name);
	}

	/**
	 * Hand the file names of a job to the session, where DummyWomDataStreamProvider reads them
	 * @param jobId
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public void setDummyData(String jobId, DummyData data) {
		log.info("Enter setDummyData() jobId=" + jobId);
		FlexSession tmpSession = FlexContext.getFlexSession();
		HashMap<String, DummyData> map = (HashMap<String, DummyData>) tmpSession.getAttribute(DummyData.DUMMY_DATA);
		if (null == map) {
			map = new HashMap<String, DummyData>();
			tmpSession.setAttribute(DummyData.DUMMY_DATA, map);
		}
		map.put(jobId, data);
	}
	
}
