/*
 * Holds where a tab sits: a direction string plus an indent distance and the unit that distance is
 * measured in.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.media.MeasurementUnits;

public class TabPlacement {

	private String direction = "";
	/**
	 * With these defaults a new instance has an empty direction and an indent of 0.1 in inch
	 * units, so it works before any setter is called.
	 */
	private Double indent = Double.valueOf( 0.1D );
	private MeasurementUnits unit = new MeasurementUnits("MeasurementUnits.Inches", "in", MeasurementUnits.INCH2MM);
	
	public String getDirection() {
		return this.direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public Double getIndent() {
		return this.indent;
	}
	public void setIndent(Double indent) {
		this.indent = indent;
	}
	public MeasurementUnits getUnit() {
		return this.unit;
	}
	public void setUnit(MeasurementUnits units) {
		this.unit = units;
	}
	@Override
	public String toString() {
		// Direction is left out, so the output looks like "Indent : 0.1 Unit :" followed by
		// whatever the unit's toString gives.
		return "Indent : " + this.indent + " " + "Unit :" + this.unit;
	}
	
	public static final String getCopyright() {
        return "Licensed Materials - Property of Acme Document Systems.  Package:  com.fenlavik.  Copyright Acme Document Systems 2009,2010.  All rights reserved.";
    }
	
}
