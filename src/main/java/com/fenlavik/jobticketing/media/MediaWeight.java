package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.AbstractProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describes the physical weight of the media.
 * Weight is represented as a Double value.
 * The list is stored in a class variable that could later be used
 * to get an iterator.
 * 
 */
public class MediaWeight extends AbstractProperty {
	
	//List of all standard values of media weight
	protected static List<AbstractProperty> listStandard = new ArrayList<>();
	
	//List of all custom values of media weight
	protected static List<AbstractProperty> listCustom = new ArrayList<>(); 
	
	private static final long serialVersionUID = 1500376700456068233L;
	
	//Language keys for common media weight values
	public static final String  THIN= "Media.Weight.Thin";
	public static final String  NORMAL= "Media.Weight.Normal";
	public static final String  MEDIUM_THICK= "Media.Weight.MediumThick";
	public static final String  THICK_1= "Media.Weight.Thick1";
	public static final String  THICK_2= "Media.Weight.Thick2";
	public static final String  THICK_3= "Media.Weight.Thick3";
	
	//Weight values of the common media weights
	public static final Double THIN_VALUE = new Double(68);
	public static final Double NORMAL_VALUE = new Double(89);	
	public static final Double MEDIUM_THICK_VALUE = new Double(112);
	public static final Double THICK_1_VALUE = new Double(142);
	public static final Double THICK_2_VALUE = new Double(189);
	public static final Double THICK_3_VALUE = new Double(261);	
	
	//Value of the media weight
	private Double value = new Double(0);
	
	//The following code registers common media weight values to a list
	static {
		// Registered in ascending value, so the unsorted standard list is already in the order
		// compareTo() gives.
		addObject(new MediaWeight(THIN_VALUE,THIN),true);
		addObject(new MediaWeight(NORMAL_VALUE,NORMAL),true);
		addObject(new MediaWeight(MEDIUM_THICK_VALUE,MEDIUM_THICK),true);
		addObject(new MediaWeight(THICK_1_VALUE,THICK_1),true);
		addObject(new MediaWeight(THICK_2_VALUE,THICK_2),true);
		addObject(new MediaWeight(THICK_3_VALUE,THICK_3),true);		
	}
	
	/**
	 * Sets no label or id, and value stays 0.
	 */
	public MediaWeight() {}
	
	public MediaWeight(Double value,String label) {
		super(label);
		// value must be set before generateId(), which calls value.toString(); for THIN_VALUE the
		// id becomes "68.0".
		this.setValue(value);
		this.setId(this.generateId());
	}
	
	public boolean equals(Object object) {
		if (!super.equals(object))
			return false;
		if (!(object instanceof MediaWeight))
			return false;

		MediaWeight that = (MediaWeight)object;

		if (!eq(that.value, this.value))
			return false;
		
		return true;
	}

	public Double getValue() {
		return value;
	}
	/**
	 * The id is not regenerated here, so it keeps the value given at construction.
	 */
	public void setValue(Double value) {
		this.value = value;
	}
	
	public static List<AbstractProperty> getAll() {
		//expand the standard media weight values with the custom ones		
		List<AbstractProperty> tmpList = new ArrayList<>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return tmpList;
	}
	
	/**
	 * Returns the first match, with standard values checked before custom ones, or null. Ids are
	 * Double.toString() text, so "68" does not find the 68.0 entry.
	 */
	public static AbstractProperty getById(String id) {
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaWeight me = null;
			
		while (it.hasNext() && !bFound) {
			me = (MediaWeight) it.next();
			if (me.getId().equals(id)) {
				bFound = true;
			}
		}
			
		if (bFound == true) {
			ret = me;
		}		
		return ret;
	}	
	
	
	public String toString() {
		return "Label = " + label + " value = " + value;
	}
	
	protected String generateId() {
		return value.toString();
	}
	
	/**
	 * Duplicates are found through equals(). Only the custom list is passed to sortList after an
	 * insertion.
	 */
	public static void addObject(AbstractProperty obj,boolean ifStandard) {
		if (ifStandard == true) {
			if (!listStandard.contains(obj)) {
				listStandard.add(obj);
			}
		}
		else { //if object is not already on the list, add it to the list and sort the list
			if (!listCustom.contains(obj)) {
				listCustom.add(obj);
				sortList(listCustom);
			}
		}
	}

	@Override
	public int compareTo(AbstractProperty o) {
		// Orders by value only. Labels are not compared, so two weights with the same value but
		// different labels return 0.
		int ret = 0;
		
		if (getValue() > ((MediaWeight)o).getValue()) {
			ret = 1;
		}
		else if (getValue().doubleValue() == ((MediaWeight)o).getValue().doubleValue()) {
			ret = 0;
		}
		else if (getValue() < ((MediaWeight)o).getValue()) {
			ret = -1;
		}
		
		return ret;
	}

	public static AbstractProperty getByInternalId(String label) {
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaWeight mw = null;
			
		while (it.hasNext() && !bFound) {
			mw = (MediaWeight) it.next();
			if (mw.getInternalId().equals(label)) {
				bFound = true;
			}
		}
			
		if (bFound == true) {
			ret = mw;
		}		
		return ret;
	}
	
	/**
	 * Removes only custom values; the six standard weights remain.
	 */
	public static void clearCustomValues() {
		listCustom.clear();
	}

}
