package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.Range;
import com.fenlavik.jtcommon.JtRange;

/**
 * package com.fenlavik.jobticketing.handlers
 *
 * Class RANGE: Only common 'class members'
 */
public class RangeHandler extends AttributeHandler {

    public static String LOWER = "Lower"; 
    public static String UPPER = "Upper";

    /**
     * Constructor
     */
    public RangeHandler() {
        // setup attributes
        addAttribute(LOWER, null, LOWER);
        addAttribute(UPPER, null, UPPER);
    }

    /**
     * This is implemented as a simple setting, since all the elements are
     * atomic.
     */
    protected void writeToJtapi(String attribute, Object value) {
        Range range = (Range) value;
        setAttributeValue(LOWER, range.getLower());
        setAttributeValue(UPPER, range.getUpper());
    }
    
    
    /**
     * JtRange bounds are shifted by +1 to give Range values, while negative bounds pass through
     * unchanged. For example, JtRange 0..4 becomes Range 1..5, and -1 stays -1.
     */
    protected Object readFromJtapi() 
    {
        //create new Range
        Range range = new Range(0,0);
        //Lower
        if((int)((JtRange) jtApiObject).getLower() >= 0 )
            range.setLower((int)((JtRange) jtApiObject).getLower()+1);
        else
            range.setLower((int)((JtRange) jtApiObject).getLower());
        
        //Upper
        if((int)((JtRange) jtApiObject).getUpper() >= 0)
            range.setUpper((int)((JtRange) jtApiObject).getUpper()+1);
        else
            range.setUpper((int)((JtRange) jtApiObject).getUpper());
        
        return range;
    }

    public Object save() {
        Object objL = getValueByIndex(LOWER,0);
        Object objU = getValueByIndex(UPPER,0);
	long lower;
	long upper;
        // Stored bounds may be Integer or Long. The upper bound is assumed to have the same type
        // as the lower one.
        if (objL instanceof Integer) {
	  lower = ((Integer) objL).longValue();
	  upper = ((Integer) objU).longValue();
	} else {
	  lower = (Long) objL;
	  upper = (Long) objU;
	}
        // The stored bounds are 1-based, as load and writeToJtapi keep them: undo the +1 shift,
        // while negative bounds pass through unchanged.
        if (lower > 0)
            lower--;
        if (upper > 0)
            upper--;
        jtApiObject = new JtRange(lower, upper);
        return jtApiObject;
    }

    /**
     * The same +1 shift as in readFromJtapi is applied to the values stored under LOWER and UPPER.
     */
    public void load(Object jtAPI) {
        jtApiObject = jtAPI;
        
        //Lower
        if(((JtRange) jtApiObject).getLower() >= 0 )
            addJtApiValue(LOWER, ((JtRange) jtApiObject).getLower()+1);
        else
            addJtApiValue(LOWER,((JtRange) jtApiObject).getLower());
        
        //Upper
        if(((JtRange) jtApiObject).getUpper() >= 0)
            addJtApiValue(UPPER, ((JtRange) jtApiObject).getUpper()+1);
        else
            addJtApiValue(UPPER, ((JtRange) jtApiObject).getUpper());
        
    }
 }
