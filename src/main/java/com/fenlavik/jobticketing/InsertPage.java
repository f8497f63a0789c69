/*
 * Holds the settings for an inserted page: a Boolean position flag, which defaults to TRUE, and a
 * page range string, which defaults to "1". The accessors store and return values with no checks.
 */
package com.fenlavik.jobticketing;

public class InsertPage {
	/****************************************************************************
	*                                                                           *
	* Declarations.                                                             *
	*                                                                           *
	****************************************************************************/

	private Boolean position = Boolean.TRUE;
	/**
	 * The range is kept as free text and never parsed here, so setRange accepts any string,
	 * including null.
	 */
	private String range = new String("1");

	/****************************************************************************
	*                                                                           *
	* Public methods.                                                           *
	*                                                                           *
	****************************************************************************/
	
	public Boolean getPosition() {
		return position;
	}
	/**
	 * Because position is a Boolean object rather than a primitive, null can be stored alongside
	 * TRUE and FALSE.
	 */
	public void setPosition(Boolean position) {
		this.position = position;
	}
	
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}

	public final static String getCopyright() {
		return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp. 2009,2010.  All rights reserved.";
	}
}
