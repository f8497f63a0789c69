package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.AbstractProperty;
import com.fenlavik.jobticketing.utils.DoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describes the physical size of a medium. It holds both standard media size
 * values
 * (Letter, Legal, Ledger, Statement, Executive, A3, A4, A5, B4, B5) and custom media size values
 * which may be obtained from the Printer's configuration. Standard values 
 * are static variables that are loaded on startup time.
 * Custom values of Media Size are stored in a List class variable
 * and can be retrieved by quering the static method getAll(). If an equal
 * value is already present on the list, the new one is discarded.
 * Instances of this class can be searched by id, internal id or label.
 * 
 */

public class MediaSize extends AbstractProperty {
	//List of all standard values of media size	
	protected static List<AbstractProperty> listStandard = new ArrayList<>();
	
	//List of all custom values of media size
	protected static List<AbstractProperty> listCustom = new ArrayList<>(); 
	
	private static final long serialVersionUID = 2535969434223451330L;
	
	//Folowing attributes are used to hold values of a standard or custom media size
	private Double width = new Double(0.0D);
	private Double height = new Double(0.0D);
	private MeasurementUnits unit = null;	
	
	//Language keys for some of the most standard paper sizes
	public static final String  LETTER = "Media.Size.Letter";
	public static final String  LEGAL = "Media.Size.Legal";
	public static final String  LEDGER = "Media.Size.Ledger";
	public static final String  STATEMENT = "Media.Size.Statement";
	public static final String  EXECUTIVE = "Media.Size.Executive";
	public static final String  A3 = "Media.Size.A3";
	public static final String  A4 = "Media.Size.A4";
	public static final String  A5 = "Media.Size.A5";
	public static final String  B4 = "Media.Size.B4";
	public static final String  B5 = "Media.Size.B5";
	
	//Dimension of common media sizes
	public static final Double  LETTER_WIDTH = new Double(8.5);
	public static final Double  LETTER_HEIGHT = new Double(11);
	public static final Double  LEGAL_WIDTH = new Double(8.5);
	public static final Double  LEGAL_HEIGHT = new Double(14);
	public static final Double  LEDGER_WIDTH = new Double(11);
	public static final Double  LEDGER_HEIGHT = new Double(17);
	public static final Double  STATEMENT_WIDTH = new Double(5.5);
	public static final Double  STATEMENT_HEIGHT = new Double(8.5);
	public static final Double  EXECUTIVE_WIDTH = new Double(7.25);
	public static final Double  EXECUTIVE_HEIGHT = new Double(10.5D);
	/**
	 * The ISO A and B dimensions below are millimetres, and the Letter to Executive values above
	 * are inches. The numbers carry no unit of their own; the unit comes from the MeasurementUnits
	 * each pair is given in the static block.
	 */
	public static final Double A3_WIDTH = new Double(297);
	public static final Double A3_HEIGHT = new Double(420);
	public static final Double A4_WIDTH = new Double(210);
	public static final Double A4_HEIGHT = new Double(297);
	public static final Double A5_WIDTH = new Double(148);
	public static final Double A5_HEIGHT = new Double(210);
	public static final Double B4_WIDTH = new Double(257);
	public static final Double B4_HEIGHT = new Double(364);
	public static final Double B5_WIDTH = new Double(182);
	public static final Double B5_HEIGHT = new Double(257);
	
	//The following code registers common media size values to a list
	static {
		// Registration order is kept, because the standard list is never sorted. getAll() returns
		// these in this order, ahead of the custom values.
		addObject(new MediaSize(LETTER_WIDTH,LETTER_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Inches","in",MeasurementUnits.INCH2MM),
				LETTER),true);
		addObject(new MediaSize(LEGAL_WIDTH,LEGAL_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Inches","in",MeasurementUnits.INCH2MM),
				LEGAL),true);
		addObject(new MediaSize(LEDGER_WIDTH, LEDGER_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Inches","in",MeasurementUnits.INCH2MM),
				LEDGER),true);
		addObject(new MediaSize(STATEMENT_WIDTH,STATEMENT_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Inches","in",MeasurementUnits.INCH2MM),
				STATEMENT),true);
		addObject(new MediaSize(EXECUTIVE_WIDTH, EXECUTIVE_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Inches","in",MeasurementUnits.INCH2MM),
				EXECUTIVE),true);
		addObject(new MediaSize(A3_WIDTH,A3_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Millimeters","mm",new Double(1.0)),
				A3),true);
		addObject(new MediaSize(A4_WIDTH, A4_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Millimeters","mm",new Double(1.0)),
				A4),true);
		addObject(new MediaSize(A5_WIDTH, A5_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Millimeters","mm",new Double(1.0)),
				A5),true);
		addObject(new MediaSize(B4_WIDTH, B4_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Millimeters","mm",new Double(1.0)),
				B4),true);
		addObject(new MediaSize(B5_WIDTH,B5_HEIGHT,
				new MeasurementUnits("MeasurementUnits.Millimeters","mm",new Double(1.0)),
				B5),true);
	}
	
	/**
	 * Leaves unit null and sets no id, so generateId() on such an instance returns null.
	 */
	public MediaSize() {}
	
	public MediaSize(Double width,Double height,MeasurementUnits unit,String label) {
		super(label);
		this.width = DoubleUtils.getCustomFormat(width);
		this.height = DoubleUtils.getCustomFormat(height);
		this.unit = unit;
		// This must run after unit is assigned, because generateId() returns null while unit is
		// null.
		setId(generateId());
	}
	
	public Double getWidth() {
		return DoubleUtils.getCustomFormat(width);
	}
	public void setWidth(Double width) {
		this.width = DoubleUtils.getCustomFormat(width);
		generateId();
	}
	public Double getHeight() {
		return DoubleUtils.getCustomFormat(height);
	}
	public void setHeight(Double height) {
		this.height = DoubleUtils.getCustomFormat(height);
		generateId();
	}
	public MeasurementUnits getUnit() {
		return unit;
	}
	public void setUnit(MeasurementUnits unit) {
		this.unit = unit;
	}
	
	/**
	 * Returns a new list on every call, with standard values first and the custom ones after them,
	 * so the combined list is not sorted as a whole. Changing it does not alter the class lists,
	 * though the elements are shared.
	 */
	public static List<AbstractProperty> getAll() {
		//expand the standard media sizes with the custom ones
		List<AbstractProperty> tmpList = new ArrayList<>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return tmpList;
	}
			
	/**
	 * Returns the first match in getAll() order, or null. Every registered element is cast to
	 * MediaSize, so only MediaSize instances may be passed to addObject.
	 */
	public static AbstractProperty getById(String id) {
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaSize me = null;
		
		while (it.hasNext() && !bFound) {
			me = (MediaSize) it.next();
			if (me.getId().equals(id)) {
				bFound = true;
			}
		}		
		if (bFound == true) {
			ret = me;
		}		
		return ret;
	}
	
	public static AbstractProperty getByInternalId(String id) {
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaSize me = null;
		
		while (it.hasNext() && !bFound) {
			me = (MediaSize) it.next();
			if (me.getInternalId().equals(id)) {
				bFound = true;
			}
		}
		if (bFound == true) {
			ret = me;
		}		
		return ret;
	}	

	public boolean equals(Object object) {
		if (!super.equals(object))
			return false;
		if (!(object instanceof MediaSize))
			return false;

		MediaSize that = (MediaSize)object;

		if (!eq(that.width, this.width))
			return false;
		if (!eq(that.height, this.height))
			return false;
		if (!eq(that.unit, this.unit))
			return false;
		return true;
	}

	public String toString() {
		return 	label + "(" +  width + "x" + height + ") units = " + unit  ;
	}	

	
	/**
	 * Builds an id of the form "<width>x<height><symbol>" from the size converted to points and
	 * rounded to whole numbers. Because the unit symbol is appended, the same sheet given once in
	 * inches and once in millimetres gets two different ids. Returns null when unit is null.
	 */
	@Override
	protected String generateId() {
		String sRet = null;
		
		if (null != unit) {
			Double widthInPoints = null;
			Double heightInPoints = null;
			Integer iWidthInPoints = null;
			Integer iHeightInPoints = null;
			
			widthInPoints = MeasurementUnits.convertToPoints(width,unit.getSymbol());
			heightInPoints = MeasurementUnits.convertToPoints(height,unit.getSymbol());
			
			// The inner round gives a long. The outer round takes it as a float and returns an
			// int, which is boxed for toString().
			iWidthInPoints = Math.round(Math.round(widthInPoints.doubleValue()));
			iHeightInPoints = Math.round(Math.round(heightInPoints.doubleValue()));
			sRet = iWidthInPoints.toString() + "x" + iHeightInPoints.toString() + unit.getSymbol();
		}
		return sRet;
	}
	
	/**
	 * Duplicates are detected through equals(), and an equal object is silently dropped. A size
	 * that differs from an existing one only by unit is added. Only the custom list is passed to
	 * sortList.
	 */
	public static void addObject(AbstractProperty obj, boolean ifStandard) {
		if (ifStandard == true) {
			if (!listStandard.contains(obj))
				listStandard.add(obj);
		}
		else {
			//if object is not already on the list, add it to the list 
			//and sort the list
			if (!listCustom.contains(obj)) {
				listCustom.add(obj);
				sortList(listCustom);
			}
			
		}
	}
	
	public static AbstractProperty getByLabel(String label) {
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaSize me = null;
		
		while (it.hasNext() && !bFound) {
			me = (MediaSize) it.next();
			// Exact, case-sensitive match against the label, i.e. the language key such as
			// Media.Size.A4, not a translated name.
			if (me.getLabel().equals(label)) {
				bFound = true;
			}
		}
		if (bFound == true) {
			ret = me;
		}		
		return ret;	
	}

	//Compare two MediaSize items by width first, then by height
	@Override
	public int compareTo(AbstractProperty o) {
		// Compares the raw numbers and ignores the unit, so A5 (148 mm wide) sorts after Letter
		// (8.5 in wide) although it is narrower. Two sizes with equal numbers in different units
		// return 0, while equals() treats them as different.
		int ret = 0;
		
		if (getWidth() > ((MediaSize)o).getWidth()) {
			ret = 1;
		}
		else if (getWidth().doubleValue() == ((MediaSize)o).getWidth().doubleValue()) {
			if (getHeight() > ((MediaSize)o).getHeight()) {
				ret = 1;
			}
			else if (getHeight().doubleValue() == ((MediaSize)o).getHeight().doubleValue()) {
				ret = 0;
			}
			else {
				ret = -1;
			}
		}
		else {
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * Removes only custom values; the standard sizes registered at class load stay.
	 */
	public static void clearCustomValues() {
		listCustom.clear();
	}
}
