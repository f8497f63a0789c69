/*
 * Flex MessageException subclass whose constructors each attach the instance's own string map as
 * its extended data, then hand the message key and replacement arguments to addMessage. The
 * one-key constructor passes an empty argument list.
 */
package com.fenlavik.jobticketing.exception;

import flex.messaging.MessageException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemoteException extends MessageException implements Serializable
{
	private static final long serialVersionUID = 6039751516557465056L;

	/**
	 * The map is created with the object, so extended data is non-null from construction, and this
	 * same map instance is what setExtendedData receives.
	 */
	Map<String, String>extendedData = new HashMap<String, String>();

	public RemoteException()
	{
		this.setExtendedData(this.extendedData);
	}

	public RemoteException(String sKey, ArrayList<String> replace_arguments)
	{
		this.setExtendedData(this.extendedData);
		this.addMessage(sKey, replace_arguments);
	}

	public RemoteException(String sKey)
	{
		this.setExtendedData(this.extendedData);
		this.addMessage(sKey, new ArrayList<String>());
	}

	public void addMessage(String sKey, ArrayList<String> replace_arguments)
	{
	}

	public static final String getCopyright()
	{
		return ("Licensed Materials - Property of Acme Ticketing Corp.  Package:  com.fenlavik.  Copyright Acme Ticketing Corp 2009,2010.  All rights reserved.");
	}

}
