/*
 * Keeps a registry of rendering intent values, each an AbstractProperty carrying a string value.
 * Loading the class registers the five standard intents into a static standard list. addObject
 * adds further entries to a static custom list, which is re-sorted after each addition. getAll
 * returns a new list of the standard entries followed by the custom ones, and getById searches
 * that list in order for a matching id.
 */
package com.fenlavik.jobticketing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Intents extends AbstractProperty {
	/****************************************************************************
	*                                                                           *
	* Declarations.                                                             *
	*                                                                           *
	****************************************************************************/

	private static final long serialVersionUID = -1272148749096014302L;

	/*****************************************************
	 * 
	 * Variables
	 * 
	 *****************************************************/
	
	protected static List<AbstractProperty> listStandard = new ArrayList<AbstractProperty>();
	/**
	 * Both lists are static, so every caller shares one registry.
	 */
	protected static List<AbstractProperty> listCustom = new ArrayList<AbstractProperty>();
	
	public final static String NOTSET = "Intents.NotSet";
	public final static String ABSOLUTE = "Intents.Absolute";
	public final static String RELATIVE = "Intents.Relative";
	public final static String PERCEPTUAL = "Intents.Perceptual";
	public final static String SATURATION = "Intents.Saturation";
	/**
	 * A value left at NOTSET marks an Intents built with the no-argument constructor.
	 */
	private String value = NOTSET;

	/****************************************************************************
	*                                                                           *
	* Initializers.                                                             *
	*                                                                           *
	****************************************************************************/

	static {
		// This block runs after the list fields are initialised, because those fields are declared
		// above it. Its order, from NOTSET to SATURATION, fixes the order of the standard part of
		// getAll.
		addObject(new Intents(NOTSET),true);
		addObject(new Intents(ABSOLUTE),true);
		addObject(new Intents(RELATIVE),true);
		addObject(new Intents(PERCEPTUAL),true);
		addObject(new Intents(SATURATION),true);
	}

	/****************************************************************************
	*                                                                           *
	* Constructors.                                                             *
	*                                                                           *
	****************************************************************************/

	public Intents(){}
	public Intents(String value) {
		super(value);
		this.value = value;
		// The id is copied from the inherited label once super(value) has run. getById matches
		// against this id.
		setId(this.label);
	}

	/****************************************************************************
	*                                                                           *
	* Public methods.                                                           *
	*                                                                           *
	****************************************************************************/
	
	protected String generateId(){
		
		// Returns null, because ids are assigned in the constructor instead.
		return null;
	}
	public boolean equals(java.lang.Object object) {
		// Superclass equality must hold first. Only then are the class and the value compared.
		if (!super.equals(object)) {
			return false;
		}
		if (!(object instanceof Intents)) {
			return false;
		}
		Intents that = (Intents)object;
		if (!eq(that.value, this.value)) {
			return false;
		}
		return true;
	}
	
	public String getValue() {return value;}
	public void setValue(String type) {this.value = type;}
	
	public static List<AbstractProperty> getAll(){
		// A fresh list is built on each call, so adding to or removing from the result leaves the
		// registry unchanged.
		List<AbstractProperty> tmpList = new ArrayList<AbstractProperty>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return tmpList;
	}
	public static AbstractProperty getById(String id){
		Iterator<AbstractProperty> it= getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		Intents me = null;
		while(it.hasNext() && !bFound){
			// Each entry is cast to Intents, so a registered entry of another type throws
			// ClassCastException when the search reaches it.
			me = (Intents)it.next();
			if(me.getId().equals(id)){
				bFound = true;
			}
		}
		// Without this check a failed search would return the last entry examined. For example,
		// getById("x") with no match returns null rather than the SATURATION entry.
		if (bFound){
			ret = me;
		}
		return ret;
	}
	
	public static void addObject(AbstractProperty obj, boolean ifStandard){
		if(ifStandard){
			// contains uses equals, so adding an entry equal to an existing standard one is
			// silently ignored.
			if(!listStandard.contains(obj))
				listStandard.add(obj);
		}
		else if(!listCustom.contains(obj)){
			listCustom.add(obj);
			// The custom list is sorted after each addition, so custom entries appear in sortList
			// order rather than in the order they were added.
			sortList(listCustom);
		}
	}
}
