package com.fenlavik.jobticketing.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fixed Size List implementation (circular)
 * Used for storing last selected/entered size/type/weight values
 */
public class FixedSizeList implements Serializable {

	private static final long serialVersionUID = 4881758557955921264L;

	private List<Object> circularList = new ArrayList<Object>();

	private int capacity = 0;

	public FixedSizeList(int capacity) {
		this.capacity = capacity; // provide capacity for size/type/weight
	}

	/**
	 * @return the capacity
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * @param capacity
	 *            the capacity to set
	 */
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Add object to circularList
	 * 
	 * @param -
	 *            size/type/weight values
	 */
	public void insert(Object object) {
		if (circularList.contains(object)) // do nothing, as element exists
			return;
		if (circularList.size() == capacity) {
			circularList.remove(0); // remove first element if list is full (FIFO)
		}
		circularList.add(object); // add
	}

	/**
	 * @return circularList
	 */
	public List<Object> getList() {
		return circularList;
	}

	public static final String getCopyright()
	{
		return "Licensed Materials - Property of Acme Imaging Corp.  Package:  com.fenlavik.  Copyright Acme Imaging Corp 2009,2010.  All rights reserved.";
	}
	
}
