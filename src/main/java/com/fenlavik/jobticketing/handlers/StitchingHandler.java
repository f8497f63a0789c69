/*
 * Converts stitching settings between a Staple value and a JTAPI JtStitching object on top of
 * AttributeHandler. The constructor registers four stitching attributes and attaches
 * string-to-enum maps for the reference edge and the stitch type. writeToJtapi builds a new
 * JtStitching from a Staple. readFromJtapi reads the stored JtStitching, fills in missing fields
 * with defaults, turns the edge for landscape jobs, and looks the result up in
 * JtapiMaps.STITCH_OPTIONS. save always replaces jtApiObject with a new JtStitching before
 * delegating to the parent.
 */
package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.JtapiMaps;
import com.fenlavik.jobticketing.Staple;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtStitching;
import com.fenlavik.jtapi.enums.EReferenceEdge;
import com.fenlavik.jtapi.enums.EStitchType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;

/**
 * this object is used to encapsulate all information relating the stitching information on the attribute
 * 
 * 
 */
public class StitchingHandler extends AttributeHandler
{
	//configure mappings
	public static BidirectionalHashMap mapReferenceEdge = null;
	public static BidirectionalHashMap mapStitchType = null;
	/**
	 * Each edge maps to a different edge, forming the cycle LEFT→BOTTOM→RIGHT→TOP→LEFT;
	 * convertToStaple applies it once for landscape, so TOP becomes LEFT.
	 */
	public static BidirectionalHashMap hmEdgeMapping = null;
	
	static
	{
		mapReferenceEdge = new BidirectionalHashMap();
		mapReferenceEdge.put("Jtk.Edge.Left", EReferenceEdge.LEFT); 
		mapReferenceEdge.put("Jtk.Edge.Top", EReferenceEdge.TOP);
		mapReferenceEdge.put("Jtk.Edge.Right", EReferenceEdge.RIGHT);
		mapReferenceEdge.put("Jtk.Edge.Bottom", EReferenceEdge.BOTTOM);
		
		mapStitchType = new BidirectionalHashMap();
		mapStitchType.put("Jtk.Stitch.Corner",  EStitchType.CORNER);
		mapStitchType.put("Jtk.Stitch.Side",  EStitchType.SIDE);
		mapStitchType.put("Jtk.Stitch.Saddle",  EStitchType.SADDLE);
		
		hmEdgeMapping = new BidirectionalHashMap();
		hmEdgeMapping.put(EReferenceEdge.LEFT, EReferenceEdge.BOTTOM);
		hmEdgeMapping.put(EReferenceEdge.TOP, EReferenceEdge.LEFT);
		hmEdgeMapping.put(EReferenceEdge.BOTTOM, EReferenceEdge.RIGHT);
		hmEdgeMapping.put(EReferenceEdge.RIGHT, EReferenceEdge.TOP);
	}
	
	public static String STITCHING_EDGE = "StitchingEdge";
	
	public static String STITCHING_ANGLE = "StitchingAngle";
	public static String STITCHING_COUNT = "StitchingCount";
	public static String STITCHING_TYPE = "StitchingType";
	
    /**
     * constructor
     */
    public StitchingHandler()
    {
        // These attribute names are the same keys used by setAttributeMap, addJtApiValue, map and
        // getObjectValue, so a rename must be made in every place.
        addAttribute("stitching-reference-edge", null, STITCHING_EDGE);
        addAttribute("stitching-angle", null, STITCHING_ANGLE);
        addAttribute("stitching-type", null, STITCHING_TYPE);
        addAttribute("stitching-count", null, STITCHING_COUNT);
        
        // Only edge and type get translation maps; count and angle pass through unmapped.
        initMaps();
    }
    
	protected void initMaps()
	{
		setAttributeMap("stitching-reference-edge", mapReferenceEdge);
		setAttributeMap("stitching-type", mapStitchType);
	}
		
    /**
     * converts the jtApiObject into the corresponding stitching option value
     */
    protected Object readFromJtapi()
    {
    	return convertToStaple((JtStitching)jtApiObject);
	}

	/**
	 * set the jtapiObject to be stored as well as subAttributeHandlers with their jtapiObjects
	 */
	protected void writeToJtapi(String attribute, Object value)
	{
		if (null != value)
		{
			Staple staple = (Staple)value;
			// A fresh object is built on each write and replaces the previous one; a null value
			// leaves jtApiObject as it was.
			jtApiObject = JtFactory.newStitching();
			//need to set jtapi values and corresponding java values as local variables
			addJtApiValue("stitching-count", staple.getCount());
			addJtApiValue("stitching-angle", staple.getAngle());
			// Translates the Staple's edge string into its EReferenceEdge through mapReferenceEdge
			// before storing it.
			EReferenceEdge edge = (EReferenceEdge)map("stitching-reference-edge", staple.getEdge(), true);
			addJtApiValue("stitching-reference-edge", edge);
			EStitchType type = (EStitchType)map("stitching-type", staple.getType(), true);
			addJtApiValue("stitching-type", type);
		}
	}

	public Object save()
	{ 
    	// we need to create JtStitching always, even attributes are empty
    	jtApiObject = JtFactory.newStitching();  
		
		// jtApiObject was just replaced, so the parent save works on a new, empty JtStitching.
		return super.save();
	}
	
	/**
	 * converts the JTAPI stitching object into the stitching option value
	 * @param stitching
	 */
	private String convertToStaple(JtStitching stitching)
	{
        String value = null;
        writelog(Level.DEBUG, "Enter convertToStaple()");
        if(null != stitching)
        {
            List<Object> list = new ArrayList<Object>();
            EStitchType tmpEStitchType = null;
            EReferenceEdge tmpEReferenceEdge = null;

            Object objReferenceEdge = getObjectValue(stitching, "stitching-reference-edge");
            // A missing edge defaults to LEFT, so later checks never see a null edge.
            if(objReferenceEdge == null)
            	objReferenceEdge = EReferenceEdge.LEFT;
            tmpEReferenceEdge = (EReferenceEdge)objReferenceEdge;

            Object objStitchType = getObjectValue(stitching, "stitching-type");
            tmpEStitchType = (EStitchType)objStitchType;

            Object objStitchAngle = getObjectValue(stitching, "stitching-angle");
            // A saddle stitch with no angle has its edge forced back to LEFT; tmpEReferenceEdge
            // keeps the edge that was read, and the later checks use that value.
            if(objStitchAngle == null && tmpEStitchType != null && tmpEStitchType == EStitchType.SADDLE)
            	objReferenceEdge = EReferenceEdge.LEFT;
            
            Object objStitchCount = getObjectValue(stitching, "stitching-count");
            // Missing counts default to 1 for CORNER and 2 for SIDE; SADDLE keeps a null count.
            if(objStitchCount == null && tmpEStitchType != null)
            {
            	if(tmpEStitchType == EStitchType.CORNER)
            		objStitchCount = new Integer(1);
            	else if(tmpEStitchType == EStitchType.SIDE)
            		objStitchCount = new Integer(2);
            }
            
            // The type is inferred only when both type and angle are absent. For example, count 1
            // on TOP gives CORNER with angle 135, count 2 on TOP gives SIDE with angle 0, and
            // count 1 or 2 on another edge gives the type with no angle. Other counts leave the
            // type null.
            if(objStitchType == null && objStitchAngle == null && objStitchCount != null)
            {
            	if(((Integer)objStitchCount).intValue() == 1 && tmpEReferenceEdge != EReferenceEdge.TOP)
            	{
            		objStitchType = EStitchType.CORNER;
            	}
            	else if(((Integer)objStitchCount).intValue() == 1 && tmpEReferenceEdge == EReferenceEdge.TOP)
            	{
            		objStitchAngle = new Integer(135);
            		objStitchType = EStitchType.CORNER;
            	}
            	else if(((Integer)objStitchCount).intValue() == 2 && tmpEReferenceEdge != EReferenceEdge.TOP)
            	{
            		objStitchType = EStitchType.SIDE;
            	}
            	else if(((Integer)objStitchCount).intValue() == 2 && tmpEReferenceEdge == EReferenceEdge.TOP)
            	{
            		objStitchAngle = new Integer(0);
            		objStitchType = EStitchType.SIDE;
            	}
            }
            
            // The landscape turn applies only when this handler has a parent whose root is a
            // JobHandler and an orientation value is present.
            if(null != parent)
            {  
            	AttributeHandler ah = getRootParent();
                if(ah instanceof JobHandler)
                {
                	ah.getAttributeValue(Attributes.ID_OUTPUTBIN);
                	ah.getAttributeValue(Attributes.ID_JOBMEDIA);
                    
                    // landscape orientation rotates the reference edge
                    List<Object> listV = ah.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
    				if(null != listV && listV.size() > 0)
    				{
                		String orient = (String)listV.get(0);
                		if(orient.equals("Jtk.Layout.Orientation.Landscape"))
                		{
                    		objReferenceEdge = hmEdgeMapping.get(objReferenceEdge, false);
    					}
            		}
                }
            }
            
            // The lookup key is ordered edge, angle, type, count; add keeps null entries, so each
            // field stays at its fixed position.
            list.add(objReferenceEdge);
            list.add(objStitchAngle);
            list.add(objStitchType);
            list.add(objStitchCount);
            
            value = (String)getCorrespondent(JtapiMaps.STITCH_OPTIONS, list, 2, 0);
        }
        writelog(Level.DEBUG, "Exit convertToStaple() value=" + value);
        // Returns null when no JtStitching is stored, or whatever getCorrespondent yields for the
        // assembled list.
        return value;
    }
}
