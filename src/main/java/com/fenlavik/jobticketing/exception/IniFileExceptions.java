package com.fenlavik.jobticketing.exception;

import java.io.Serializable;

//This class holds the exceptions related to ini files

public class IniFileExceptions extends Exception implements Serializable 
{
	private static final long serialVersionUID = -2018724329016023980L;

	/**
	 * The no-argument form leaves the detail message null. Pass a string to carry a description.
	 */
	public IniFileExceptions() {}

	public IniFileExceptions(String ex) 
	{
		super(ex);
	}
	
	public static final String getCopyright()
	{
		return("Licensed Materials - Property of Acme Ticketing Corp.  Package:  com.fenlavik.  Copyright Acme Ticketing Corp 2009,2010.  All rights reserved.");
	}
		
}
