/*
 * Describes a punch setting as a count and an edge, with null-safe value equality, a copy method
 * and a text form.
 */
package com.fenlavik.jobticketing;

public class Punch {

	Integer count = new Integer(0);
	String edge = null;

	/**
	 * @return the number of punch.
	 */
	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * @return the edge.
	 */
	public String getEdge() {
		return edge;
	}

	public void setEdge(String edge) {
		this.edge = edge;
	}

	protected boolean eq(Object o1, Object o2) {
		if (null != o1 && null != o2) {
			return o1.equals(o2);
		} else if (null == o1 && null == o2) {
			return true;
		}
		return false;
	}

	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof Punch)) return false;
		Punch that = (Punch) object;
		if (!eq(that.count, count)) return false;
		if (!eq(that.edge, edge)) return false;
		return true;
	}

	/**
	 * Integer and String are immutable, so sharing the references gives an independent copy. A
	 * null count is not copied, and the copy keeps its default of 0.
	 */
	public Object clone() throws CloneNotSupportedException {
		Punch newObj = new Punch();
		if (null != this.count) {
			newObj.count = this.count;
		}
		if (null != this.edge) {
			newObj.edge = this.edge;
		}
		return newObj;
	}
	
	public String toString() {
		// Only non-null fields are appended, each after a leading space. A count of 2 with no edge
		// gives " Count:2", and both fields null give an empty string.
		String ret = "";
		if (count != null) {
			ret = ret + " Count:" + count;
		}
		if (edge != null) {
			ret = ret + " Edge:" + edge;
		}
		return ret;
	}

	public static final String getCopyright() {
		return "Licensed Materials - Property of Acme Output Systems Ltd.  Package:  com.fenlavik.  Copyright Acme Output Systems Ltd 2009,2010.  All rights reserved.";
	}

}
