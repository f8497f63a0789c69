package com.fenlavik.jobticketing.utils;

import java.util.HashMap;
import java.util.Map;

public class BidirectionalHashMap extends HashMap<Object, Object> {
	private static final long serialVersionUID = -1587076447680626598L;
	private Map<Object, Object> hmLeft = new HashMap<Object, Object>(); // search by value1 produce value2
	private Map<Object, Object> hmRight = new HashMap<Object, Object>();// search by value2 produce value1

	/**
	 * add two values into the map
	 * 
	 * @param value1
	 *            -- the key for the hmLeft, the value for the hmRight
	 * @param value2
	 *            -- the value for the hmLeft, the key for the hmRight
	 * @return always null
	 */
	@Override
	public Object put(Object value1, Object value2) {
		// A new value for a known key drops the old value's way back to that key.
		hmRight.remove(hmLeft.put(value1, value2), value1);
		hmRight.put(value2, value1);
		return null;
	}

	/**
	 * Returns the value to which this bidirectional map maps the specified key
	 * value.
	 * 
	 * @param value
	 *            value
	 * @param bLeft
	 *            specify if the querying is based on the left side elements
	 * @return The value
	 */
	public Object get(Object value, boolean bLeft) {
		if (bLeft)
			return hmLeft.get(value);
		else
			return hmRight.get(value);
	}

	/**
	 * Removes the key and its value for the specified key value from one side
	 * of this bidirectional map.
	 * 
	 * @param value
	 *            value
	 * @param bLeft
	 *            specify if the querying is based on the left side elements
	 */
	public Object remove(Object value, boolean bLeft) {
		if (bLeft)
			return hmLeft.remove(value);
		else
			return hmRight.remove(value);
	}

	@Override
	public String toString() {
		return "Left:" + hmLeft + " Right:" + hmRight;
	}

	public static final String getCopyright()
	{
		return "Licensed Materials - Property of Acme Imaging Corp.  Package:  com.fenlavik.  Copyright Acme Imaging Corp 2009,2010.  All rights reserved.";
	}
	
}
