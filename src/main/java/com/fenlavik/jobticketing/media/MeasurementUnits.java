package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.io.Serializable;

/**
 * This object encapsulates units of measure.  We currently support 
 * Points, Millimeters and Inches.
 * 
 *
 */
public class MeasurementUnits implements Serializable
{
	//
	// Fields
	//
	
    protected String label = null;
    protected String symbol = null;
    /**
     * A ratio of 1.0 means one unit equals one millimetre.
     */
    protected Double millimetersRatio = new Double(1.0);
    
	public static final String MM = "mm";
	public static final String INCH = "in";
	public static final String POINTS = "pts";
	
	/**
	 * Points per millimetre, i.e. 72 / 25.4. INCH2PTS is points per inch and MM2UM micrometres per
	 * millimetre.
	 */
	public static Double MM2PTS = new Double(2.834645669);
	public static Double INCH2MM = new Double(25.4);
	public static Double INCH2PTS = new Double(72);
	public static Double MM2UM = new Double(1000);

	//
	// String Constants
	//
		
	public static final String LABEL_MILLIMETERS = "MeasurementUnits.Millimeters";
	public static final String LABEL_INCHES = "MeasurementUnits.Inches";
	public static final String LABEL_POINTS = "MeasurementUnits.Points";

	public static final String SYMBOL_MILLIMETERS = "MeasurementUnits.SymbolMillimeters";
	public static final String SYMBOL_INCHES = "MeasurementUnits.SymbolInches";
	public static final String SYMBOL_POINTS = "MeasurementUnits.SymbolPoints";

    /**
     * Constructor
     */
    public MeasurementUnits()
    {
    }
   
    /**
     * Constructor
     * 
     * @param label the UI label
     * @param symbol the measurement symbol (mm, in, pts)
     * @param millimetersRatio the number used to convert between mm and symbol units
     */
    public MeasurementUnits(String label, String symbol, Double millimetersRatio)
    {
    	this.setSymbol(symbol);
    	this.setLabel(label);
    	this.setMillimetersRatio(millimetersRatio);
    }

    /**
     * Equality is determined by symbol and millimeters ratio equality.
     */
    public boolean equals(Object object)
    {
        if (this == object)
            return true;

        if (!(object instanceof MeasurementUnits))
            return false;

        MeasurementUnits that = (MeasurementUnits) object;

        // The label is not compared, because setLabel stores translated text. The ratios are
        // compared with Double.equals, so they must match exactly.
        if (!eq(that.symbol, symbol))
            return false;
        
        if (!eq(that.millimetersRatio, millimetersRatio))
            return false;
        
        return true;
    }

    public int hashCode()
    {
        return java.util.Objects.hash(symbol, millimetersRatio);
    }

	protected boolean eq(Object o1, Object o2) {

        if( null != o1 && null != o2 ) {
            return o1.equals(o2);
        }

        if( null == o1 && null == o2 ) {
            return true;
        }

        return false;
    }

	/**
	 * @return label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 */
	public void setLabel(String label) {
        try {
    		// The given label is a resource key; the translated text is stored. If the lookup
    		// fails, the key itself is kept as the label.
    		this.label = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString(label);
        } catch (Exception except) {
        	this.label = label;
        }
	}

	/**
	 * @return symbol
	 */
	public String getSymbol() {
		return symbol;
	}

	/**
	 * get the NLS symbol based on the symbol
	 * @return nlsSymbol  
	 */
	public String getNLSSymbol() {
		// MM is returned when the symbol matches none of the three units or the bundle lookup
		// fails. A null symbol throws NullPointerException.
		String nlsSymbol = MM;
		if (symbol.equalsIgnoreCase(MeasurementUnits.MM))
		{
	       	try {
        		nlsSymbol = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString(MeasurementUnits.SYMBOL_MILLIMETERS);
	        } catch (Exception except) {
	        }
		}
		else if (symbol.equalsIgnoreCase(MeasurementUnits.INCH))
		{
	       	try {
        		nlsSymbol = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString(MeasurementUnits.SYMBOL_INCHES);
	        } catch (Exception except) {
	        }
		}
		else if (symbol.equalsIgnoreCase(MeasurementUnits.POINTS))
		{
	       	try {
        		nlsSymbol = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString(MeasurementUnits.SYMBOL_POINTS);
	        } catch (Exception except) {
	        }
		}
		
		return nlsSymbol;
	}

	/**
	 * @param symbol
	 */
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * @return millimetersRatio
	 */
	public Double getMillimetersRatio() {
		return millimetersRatio;
	}

	/**
	 * @param millimetersRatio
	 */
	public void setMillimetersRatio(Double millimetersRatio) {
		this.millimetersRatio = millimetersRatio;
	}
	
	/**
	 * Converts the provided value to points from the specified 
	 *  measurement units (mm or in)
	 * 
	 * @param value the value to be converted
	 * @param um the measurement units (mm or in)
	 * @return the converted value
	 */
	public static Double convertToPoints(Double value, String um)
	{
		// Any unit other than mm or in is treated as points (multiplier 1). Null arguments throw
		// NullPointerException.
		Double multiplier = 0.0;
		
		if (um.equalsIgnoreCase(MeasurementUnits.MM))
			multiplier = MeasurementUnits.MM2PTS;
		else if (um.equalsIgnoreCase(MeasurementUnits.INCH))
			multiplier = MeasurementUnits.INCH2PTS;
		else // points
			multiplier = 1.0;
		
		// e.g. 10 mm × 2.834645669 ≈ 28.35 pts; 2 in × 72 = 144 pts.
		return new Double((value.doubleValue() * multiplier.doubleValue()));
	}
	
	/**
	 * Converts the provided value from points to the specified 
	 * measurement units (mm or in)
	 * 
	 * @param value the value to be converted
	 * @param um the measurement units
	 * @return the converted value
	 */
	public static Double convertFromPoints(Double value, String um)
	{
		Double multiplier = 0.0;
		
		if (um.equalsIgnoreCase(MeasurementUnits.MM))
			multiplier = MeasurementUnits.MM2PTS;
		else if (um.equalsIgnoreCase(MeasurementUnits.INCH))
			multiplier = MeasurementUnits.INCH2PTS;
		else // points
			multiplier = 1.0;
		
		// Inverse of convertToPoints using the same multipliers, e.g. 144 pts in "in" gives 2.
		return new Double((value.doubleValue() / multiplier.doubleValue()));
	}
	
	/**
	 * Returns a string representation of the object
	 * 
	 * @return the object's string representation
	 */
	public String toString()
	{
		  return this.label + " " + this.symbol + " Ratio = " + this.millimetersRatio;
	}
	
  /**
   * Generate a ratio to convert from a value in <sourceUM> to <destUM>
   * @param sourceUM  String - the "from" unit of measure (in, mm, pts)
   * @param destUM    String - the "to" unit of measure (in, mm, pts)
   * @return double -  the conversion ratio 
   */
	public static double getRatio(String sourceUM, String destUM) {
		double ratio = 1.0;
		
		// Null, empty or identical units give 1.0, and so does any pair not listed below. Multiply
		// a value in sourceUM by the ratio to get destUM.
		if (sourceUM == null || sourceUM.equalsIgnoreCase("") || destUM == null || destUM.equalsIgnoreCase("")|| sourceUM.equalsIgnoreCase(destUM))
			ratio = 1.0;
		else if ((sourceUM.equalsIgnoreCase(MeasurementUnits.INCH)) && (destUM.equalsIgnoreCase(MeasurementUnits.MM)))
		{
			ratio = MeasurementUnits.INCH2MM;
		}
		else if ((sourceUM.equalsIgnoreCase(MeasurementUnits.INCH)) && (destUM.equalsIgnoreCase(MeasurementUnits.POINTS)))
		{
			ratio = MeasurementUnits.INCH2PTS;
		}
		else if ((sourceUM.equalsIgnoreCase(MeasurementUnits.MM) &&  (destUM.equalsIgnoreCase(MeasurementUnits.POINTS))))
		{
			ratio = MeasurementUnits.MM2PTS;
		}
		else if ((sourceUM.equalsIgnoreCase(MeasurementUnits.MM)) && (destUM.equalsIgnoreCase(MeasurementUnits.INCH)))
		{
			// e.g. 1 / 25.4 ≈ 0.03937 in per mm.
			ratio = (1.0 / MeasurementUnits.INCH2MM);
		}
		else if ((sourceUM.equalsIgnoreCase(MeasurementUnits.POINTS)) && (destUM.equalsIgnoreCase(MeasurementUnits.INCH)))
		{
			ratio = (1.0 / MeasurementUnits.INCH2PTS);
		}
		else if ((sourceUM.equalsIgnoreCase(MeasurementUnits.POINTS)) && (destUM.equalsIgnoreCase(MeasurementUnits.MM)))
		{
			// e.g. 1 / 2.834645669 ≈ 0.3528 mm per point.
			ratio = (double)1/MeasurementUnits.MM2PTS;
		}
		return ratio;
	}

  public static final String getCopyright() {
    return "Licensed Materials - Property of Acme Docworks Ltd.  " +
      "Package:  com.fenlavik.  " +
      "Copyright Acme Docworks Ltd 2009,2010.  " +
      "All rights reserved.";
  }
    
}
