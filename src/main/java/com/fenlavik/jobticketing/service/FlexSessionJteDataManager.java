package com.fenlavik.jobticketing.service;

import com.fenlavik.jobticketing.TicketFacade;
import com.fenlavik.jobticketing.datastreamprovider.IDataStreamProvider;

import flex.messaging.FlexSession;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Static class to access TicketFacade and IDataStreamProvider stored by type into
 * a FlexSession
 */
public class FlexSessionJteDataManager {

	private static Logger log = Logger.getLogger(FlexSessionJteDataManager.class);

	public static final String JTE_FACADES = "JteFacadesList";

	public static final String EXTERNAL_DATAPROVIDERS = "ExternalDataProvidersList";

	public static final String JTE_DATAPROVIDERS = "JteDataProvidersList";

	/**
	 * Return the list of ticket facade exist in the given session
	 * @param session
	 * @return
	 */
	public static Object getJteFacades(FlexSession session) {
		return getSessionAttribute(session, JTE_FACADES);
	}

	/**
	 * Return objects by given name
	 * @param session
	 * @param attribute
	 * @return
	 */
	public static Object getSessionAttribute(FlexSession session,
			String attribute) {
		Object ret = null;
		if (null != session)
			ret = session.getAttribute(attribute);
		return ret;
	}

	/**
	 * return DataStreamProvider by given job id and type
	 * @param session
	 * @return
	 */
	public static Object getDataStreamProviderById(FlexSession session,
			String type, String id) {
		ArrayList<IDataStreamProvider> list = null;
		list = (ArrayList<IDataStreamProvider>) getSessionAttribute(session, type);
		return searchDataStreamProviderById(list, id);
	}

	/**
	 * Search from a session section for TicketFacade with given id
	 * if not found, add the newly created one
	 * @param session -- where to search
	 * @param id -- which job the TicketFacade belongs to
	 * @return 
	 */
	public static Object getFacadeById(FlexSession session, String id) {
		log.debug("Enter getFacadeById id = " + id);
		Object ret = null;

		ArrayList<TicketFacade> list = (ArrayList<TicketFacade>) getJteFacades(session);
		ret = searchFacadeById(list, id);
		if (null == ret) {
			log.trace("searchFacadeById returns null");
			TicketFacade facade = new TicketFacade();
			facade.setJobId(id);
			addJteFacade(session, facade);
			ret = facade;
			log.trace("searchFacadeById returns null");
		}
		if (null == id) {
			log.warn("id is null");
		}
		log.trace("getFacadeById returns : " + ret);
		log.debug("Exit getFacadeById id = " + id);
		return ret;
	}

	/**
	 * Core searching on the given DataStreamList
	 * @param list
	 * @param id
	 * @return
	 */
	private static IDataStreamProvider searchDataStreamProviderById(
			ArrayList<IDataStreamProvider> list, String id) {
		log.trace("Enter searchDataStreamProviderById() id =" + id);
		IDataStreamProvider ret = null;
		boolean bFound = false;
		if (null != list) {
			Iterator<IDataStreamProvider> it = list.iterator();
			IDataStreamProvider crt = null;
			while (!bFound && it.hasNext()) {
				crt = it.next();
				if (null == id) {
					if (null == crt.getJobId()) {
						bFound = true;
						ret = crt;
					} else {
						continue;
					}

				} else {
					if (id.equals(crt.getJobId())) {
						bFound = true;
						ret = crt;
					}
				}
			}
		}
		log.trace("Exit searchDataStreamProviderById() ret =" + ret);
		return ret;
	}

	/**
	 * Core searching on the given facade list
	 * @param list
	 * @param id
	 * @return
	 */
	private static TicketFacade searchFacadeById(ArrayList<TicketFacade> list,
			String id) {
		log.trace("Enter searchFacadeById() id =" + id);
		TicketFacade ret = null;
		boolean bFound = false;
		if (null != list) {
			Iterator<TicketFacade> it = list.iterator();
			TicketFacade crt = null;
			while (!bFound && it.hasNext()) {
				crt = it.next();
				if (null == id) {
					if (null == crt.getJobId()) {
						bFound = true;
						ret = crt;
					} else
						continue;
				} else {
					if (id.equals(crt.getJobId())) {
						bFound = true;
						ret = crt;
					}
				}
			}
		}
		log.trace("Exit searchFacadeById() ret =" + ret);
		return ret;

	}

	/**
	 * remove given DataStreamProvider - object from a given section of session
	 * @param session
	 * @param type
	 * @param object
	 */
	public static void removeDataStreamProviderObjects(FlexSession session,
			String type, Object object) {
		ArrayList<IDataStreamProvider> list = null;
		list = (ArrayList<IDataStreamProvider>) getSessionAttribute(session,
				type);
		boolean removed = list.remove(object);
		log.trace("removed = " + removed);
	}

	/**
	 * add given DataStreamProvider - object to a given section of session
	 * @param session
	 * @param type
	 * @param object
	 */
	public static void addDataStreamProvider(FlexSession session, String type,
			Object object) {
		log.debug("Enter addDataStreamProvider()");

		ArrayList<IDataStreamProvider> list = null;
		list = (ArrayList<IDataStreamProvider>) getSessionAttribute(session,
				type);
		if (null == list) {
			list = new ArrayList<IDataStreamProvider>();
			session.setAttribute(type, list);
		}
		list.add((IDataStreamProvider) object);
		log.debug("Exit addDataStreamProvider()");

	}

	/**
	 * add given facade - object to the facades section of session
	 * @param session
	 * @param facade
	 */
	public static void addJteFacade(FlexSession session, Object facade) {
		log.debug("Enter addJteFacade()");
		ArrayList<TicketFacade> list = (ArrayList<TicketFacade>) getJteFacades(session);
		if (null == list) {
			list = new ArrayList<TicketFacade>();
			session.setAttribute(JTE_FACADES, list);
		}
		list.add((TicketFacade)facade);		
		log.debug("Exit addJteFacade()");
	}

	/**
	 * remove given facade - object from the facades section of session
	 * @param session
	 * @param facade
	 */
	public static void removeJteFacade(FlexSession session, Object facade) {
		ArrayList<TicketFacade> list = null;
		list = (ArrayList<TicketFacade>) getSessionAttribute(session,
				JTE_FACADES);
		boolean removed = list.remove(facade);
		log.trace("removed = " + removed);
	}
	
	public static final String getCopyright()
	{
		return "Licensed Materials - Property of Acme Imaging Corp.  Package:  com.fenlavik.  Copyright Acme Imaging Corp 2009,2010.  All rights reserved.";
	}
	
	
}
