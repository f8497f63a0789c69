/*
 * Carries the text to be printed on an insert sheet: the font name and size, the X and Y
 * placement, the rotation and the text itself. The fields start as empty strings and zeros.
 * Because the fields are public, callers can read or write them directly as well as through the
 * matching getters and setters, which simply pass values through.
 */
package com.fenlavik.jobticketing;

public class InsertSheetText {
	/****************************************************************************
	*                                                                           *
	* Declarations.                                                             *
	*                                                                           *
	****************************************************************************/

    public String insertSheetTextFontName = "";
    /**
     * The size is a boxed Integer starting at 0, so null can also be stored. No minimum or maximum
     * is enforced here.
     */
    public Integer insertSheetTextFontSize = new Integer(0);
    /**
     * Placement coordinates start at 0.0 and may be set to any Double, including negative values
     * or null.
     */
    public Double insertSheetTextPlacementX = new Double(0);
    public Double insertSheetTextPlacementY = new Double(0);
    /**
     * The rotation is held as a string, not a number, so no angle is parsed or checked here.
     */
    public String insertSheetTextRotation = "";
    public String insertSheetTextText = "";

	/****************************************************************************
	*                                                                           *
	* Public methods.                                                           *
	*                                                                           *
	****************************************************************************/

	public String getInsertSheetTextFontName() {
		return insertSheetTextFontName;
	}
	public void setInsertSheetTextFontName(String insertSheetTextFontName) {
		this.insertSheetTextFontName = insertSheetTextFontName;
	}
	
	public Integer getInsertSheetTextFontSize() {
		return insertSheetTextFontSize;
	}
	/**
	 * Like every setter here, this stores the argument exactly as given, null included.
	 */
	public void setInsertSheetTextFontSize(Integer insertSheetTextFontSize) {
		this.insertSheetTextFontSize = insertSheetTextFontSize;
	}
	
	public Double getInsertSheetTextPlacementX() {
		return insertSheetTextPlacementX;
	}
	public void setInsertSheetTextPlacementX(Double insertSheetTextPlacementX) {
		this.insertSheetTextPlacementX = insertSheetTextPlacementX;
	}
	
	public Double getInsertSheetTextPlacementY() {
		return insertSheetTextPlacementY;
	}
	public void setInsertSheetTextPlacementY(Double insertSheetTextPlacementY) {
		this.insertSheetTextPlacementY = insertSheetTextPlacementY;
	}
	
	public String getInsertSheetTextRotation() {
		return insertSheetTextRotation;
	}
	public void setInsertSheetTextRotation(String insertSheetTextRotation) {
		this.insertSheetTextRotation = insertSheetTextRotation;
	}
	
	public String getInsertSheetTextText() {
		return insertSheetTextText;
	}
	public void setInsertSheetTextText(String insertSheetTextText) {
		this.insertSheetTextText = insertSheetTextText;
	}
		
	
	public final static String getCopyright() {
		return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp. 2009,2010.  All rights reserved.";
	}
}
