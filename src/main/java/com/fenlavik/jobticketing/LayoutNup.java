/*
 * Holds an n-up layout choice as two key strings, the page order and the number of ups, with value
 * equality over both, so two layouts with the same keys compare equal.
 */
package com.fenlavik.jobticketing;

public class LayoutNup {

	/**
	 * The no-argument constructor keeps these defaults, normal order and one up. The two-argument
	 * constructor replaces both values, nulls included.
	 */
	private String order = "Jtk.Layout.Nup.Order.Normal";
	private String numberOfUps = "Jtk.Layout.NumberOfUps.1";

	public LayoutNup() {
		// nothing to do
	}

	public LayoutNup(String order, String numberOfUps) {
		this.order = order;
		this.numberOfUps = numberOfUps;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getNumberOfUps() {
		return numberOfUps;
	}

	public void setNumberOfUps(String numberOfUps) {
		this.numberOfUps = numberOfUps;
	}

	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof LayoutNup)) return false;
		LayoutNup that = (LayoutNup) object;
		if (!eq(that.order, order)) return false;
		if (!eq(that.numberOfUps, numberOfUps)) return false;
        return true;
	}

	/**
	 * Null-safe comparison: two nulls match and one null never does. Otherwise the first
	 * argument's equals decides.
	 */
	protected boolean eq(Object o1, Object o2) {
		if (null != o1 && null != o2) {
			return o1.equals(o2);
		} else if (null == o1 && null == o2) {
			return true;
		}
		return false;
	}

	public static final String getCopyright() {
		return "Licensed Materials - Property of Acme Output Systems Ltd.  Package:  com.fenlavik.  Copyright Acme Output Systems Ltd 2009,2010.  All rights reserved.";
	}

}
