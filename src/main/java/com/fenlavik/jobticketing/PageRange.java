/*
 * Plain holder that pairs a page substitution with a subset finishing. Both start as null and stay
 * null until set, and equality is identity only.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.exceptions.SubsetFinishing;
import com.fenlavik.jobticketing.exceptions.Substitution;

/**
 * Helper class to represent all job page range points.
 */
public class PageRange {
	
	/**
	 * Either field may be null, so readers must check it before use.
	 */
	private Substitution substitution = null;
	private SubsetFinishing subset = null;
	
	public Substitution getSubstitution() {
		return substitution;
	}
	
	public void setSubstitution(Substitution substitution) {
		this.substitution = substitution;
	}
	
	public SubsetFinishing getSubset() {
		return subset;
	}
	
	public void setSubset(SubsetFinishing subset) {
		this.subset = subset;
	}

	public static final String getCopyright() {
		return "Licensed Materials - Property of Acme Output Systems Ltd.  Package:  com.fenlavik.  Copyright Acme Output Systems Ltd 2009,2010.  All rights reserved.";
	}

}
