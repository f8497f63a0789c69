/*
 * Rounds a double to at most three decimal places by formatting it to text and parsing it back; a
 * failed parse yields zero.
 */
package com.fenlavik.jobticketing.utils;

import java.text.DecimalFormat;
import java.text.ParseException;

public class DoubleUtils
{
    private static final String DoublePattern = "###.###";
    
    public static Double getCustomFormat(double value) 
    {
        Double dValue = null;
        DecimalFormat myFormatter = new DecimalFormat(DoublePattern);
        try
        {
            // DecimalFormat rounds half-even by default, so 2.34567 becomes "2.346" and then
            // 2.346.
            dValue = myFormatter.parse(myFormatter.format(value)).doubleValue();
        }
        catch (ParseException pex)
        {
            return new Double(0);
        }
        
        return dValue;
    }
    
	public static final String getCopyright()
	{
		return "Licensed Materials - Property of Acme Imaging Corp.  Package:  com.fenlavik.  Copyright Acme Imaging Corp 2009,2010.  All rights reserved.";
	}
    

}
