package com.fenlavik.jobticketing;

public class TabText {

	/**
	 * Returns copyright information for this class.
	 * 
	 * @return String containing copyright information
	 */
	public static final String getCopyright()
	{
		return "Licensed Materials - Property of Acme Document Systems.  Package:  com.fenlavik.  Copyright Acme Document Systems 2009,2010.  All rights reserved.";
  }
}
