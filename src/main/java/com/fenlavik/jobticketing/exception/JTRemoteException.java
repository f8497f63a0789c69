/*
 * Checked exception whose type, id and text are all looked up in resource bundles from a single
 * message key. Each constructor resolves msgKey + ".Type" and msgKey + ".Id" in the ids bundle,
 * and msgKey itself in the messages bundle, filling in any replacement arguments with
 * MessageFormat. A missing key is logged and falls back to type ERROR with an empty id or message.
 * A null key gives the same fallback without any lookup. getMessage returns the looked-up text in
 * place of Exception's own detail message.
 */
package com.fenlavik.jobticketing.exception;

import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

public class JTRemoteException extends Exception
{
	public final static String ERROR = "ERROR";
	public final static String WARNING = "WARNING";
	public final static String INFO = "INFO";
	public final static String QUESTION = "QUESTION";

	private final static String ERROR_BUNDLE_NAME = "com.fenlavik.jobticketing.resources.ErrorMessages";
	private final static String ERROR_BUNDLE_IDS = "com.fenlavik.jobticketing.resources.ErrorMessagesIds";
	
	private static final long serialVersionUID = 3401672241282555669L;
	private static Logger log = Logger.getLogger(JTRemoteException.class);
	
	private String type = null;
	private String id = null;
	private String message = null;
	

	public JTRemoteException(String msgKey)
	{
		// Only this constructor sets the logger level, which it takes from
		// LoggingService.getLogLevel.
		log.setLevel(LoggingService.getLogLevel());

		if (msgKey != null)
		{
			setMessageType(msgKey);
			setMessageId(msgKey);
			setMessage(msgKey, new ArrayList<String>());
		} else
		{
			type = JTRemoteException.ERROR;
			id = "";
			message = "";
		}
	}

	public JTRemoteException(String msgKey, ArrayList<String> replaceArgs)
	{
		if (msgKey != null)
		{
			setMessageType(msgKey);
			setMessageId(msgKey);
			setMessage(msgKey, replaceArgs);
		} else
		{
			type = JTRemoteException.ERROR;
			id = "";
			message = "";
		}
	}

	private void setMessageType(String msgKey)
	{
		//Get the message type from resource bundle
		String msgTypeKey = msgKey + ".Type";
		try
		{
			type = ResourceBundlesUtils.getJTBundle(ERROR_BUNDLE_IDS)
					.getString(msgTypeKey);

			// The comparison ignores case, but type keeps the bundle's spelling, so a value of
			// warning passes and getMessageType returns it in lower case.
			if (!type.equalsIgnoreCase(ERROR)
					&& !type.equalsIgnoreCase(WARNING)
					&& !type.equalsIgnoreCase(INFO)
					&& !type.equalsIgnoreCase(QUESTION))
			{
				log.warn("Unknown message type: " + type
						+ "!  -> Default to ERROR type.");
				type = JTRemoteException.ERROR;
			}

		} catch (MissingResourceException except)
		{
			type = JTRemoteException.ERROR;
			log.error(except.getMessage(), except);
		}
	}

	private void setMessageId(String msgKey)
	{
		//Get the message ID from resource bundle
		String msgIdKey = msgKey + ".Id";
		try
		{
			id = ResourceBundlesUtils.getJTBundle(ERROR_BUNDLE_IDS).getString(
					msgIdKey);
		} catch (MissingResourceException except)
		{
			id = "";
			log.error(except.getMessage(), except);
		}

	}

	private void setMessage(String msgKey, ArrayList<String> replaceArgs)
	{
		//Get the message itself from the resource bundle
		MessageFormat msgFormat = null;
		try
		{
			String sErrorMessage = ResourceBundlesUtils.getJTBundle(
					ERROR_BUNDLE_NAME).getString(msgKey);

			// With no arguments the bundle text is used unchanged, so its quotes and braces are
			// never processed by MessageFormat.
			if (replaceArgs.isEmpty())
				message = sErrorMessage;
			else
			{
				// For example, the text File {0} not found with arguments [a.ini] yields File
				// a.ini not found.
				msgFormat = new MessageFormat(sErrorMessage);
				message = msgFormat.format(replaceArgs.toArray(),
						new StringBuffer(), new FieldPosition(0)).toString();
			}

		} catch (MissingResourceException except)
		{
			message = "";
			log.error(except.getMessage(), except);
		}
	}

	public String getMessageId()
	{
		return id;
	}

	public String getMessageType()
	{
		return type;
	}

	@Override
	public String getMessage()
	{
		return message;
	}

	public static final String getCopyright()
	{
		return ("Licensed Materials - Property of Acme Ticketing Corp.  Package:  com.fenlavik.  Copyright Acme Ticketing Corp 2009,2010.  All rights reserved.");
	}

}
