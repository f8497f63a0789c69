package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.JtapiMaps;
import com.fenlavik.jobticketing.Punch;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtHoleMaking;
import com.fenlavik.jtapi.enums.EReferenceEdge;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;

/**
 * Handles the hole-making count and reference edge, stored as raw values with the edge mapped to
 * EReferenceEdge.
 */
public class HoleMakingHandler extends AttributeHandler {
	
	/**
	 * HashMap for holemaking reference edge maping
	 */
	public static BidirectionalHashMap mapReferenceEdge = null;

	public static String HOLEMAKING_COUNT = "HoleMakingCount";
	public static String HOLEMAKING_EDGE = "HoleMakingEdge";

	static {
		// Readable edge keys to EReferenceEdge. The reverse direction turns a loaded edge back
		// into its key.
		mapReferenceEdge = new BidirectionalHashMap();
		mapReferenceEdge.put("Jtk.Edge.Left",		EReferenceEdge.LEFT);
		mapReferenceEdge.put("Jtk.Edge.Top",		EReferenceEdge.TOP);
		mapReferenceEdge.put("Jtk.Edge.Right",	EReferenceEdge.RIGHT);
		mapReferenceEdge.put("Jtk.Edge.Bottom",	EReferenceEdge.BOTTOM);
	}

	/**
	 * Constructor sets the initial vars.
	 * 
	 */
	public HoleMakingHandler()
	{
		super();
		
		// A null handler class means both values are stored as they are, without child handlers.
		addAttribute("hole-making-count",						null, HOLEMAKING_COUNT);
		addAttribute("hole-making-reference-edge",		null, HOLEMAKING_EDGE);
		
		initMaps();
	}
	
	
	/**
	 * Registers the value maps of the hole making attributes.
	 */
	protected void initMaps(){
		// Only the edge is mapped; the count passes through unchanged.
		setAttributeMap("hole-making-reference-edge", mapReferenceEdge);
	}
	
	
	/**
	 * (non-Javadoc)
	 * @see com.fenlavik.jobticketing.handlers.AttributeHandler#writeToJtapi(java.lang.String, java.lang.Object)
	 */
	protected void writeToJtapi(String attribute, Object value) {
		if (null != value) {
			Punch punch = (Punch) value;
			// pValue must be a Punch. The edge is mapped here directly because addJtApiValue does
			// no mapping; an edge missing from the map is stored as null.
			jtApiObject = JtFactory.newHoleMaking();
			
			addJtApiValue("hole-making-count", punch.getCount());
			EReferenceEdge edge = (EReferenceEdge) map("hole-making-reference-edge", punch.getEdge(), true);
			addJtApiValue("hole-making-reference-edge", edge);	
		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.fenlavik.jobticketing.handlers.AttributeHandler#readFromJtapi()
	 */
	protected Object readFromJtapi(){
		return convertToPunch((JtHoleMaking) jtApiObject);
	}
	
	/**
	 * Looks up the punch option matching the hole count of the JTAPI object.
	 * 
	 * @param holeMaking	the JTAPI hole making object
	 * @return						the punch option or null
	 */
	private String convertToPunch(JtHoleMaking holeMaking) {
		
		String value = null;
		
		writelog(Level.DEBUG, "Enter convertToPunch()");
		writelog(Level.TRACE, "holeMaking = " + holeMaking);
		
		if (null != holeMaking) {
			List<Object> list = new ArrayList<Object>();
			Object obj = getObjectValue(holeMaking, "hole-making-count");
			list.add(obj);

			// Only the hole count, compared at index 1 of each PUNCH_OPTIONS row, chooses the
			// option returned from index 0; the reference edge plays no part.
			value = (String) getCorrespondent(JtapiMaps.PUNCH_OPTIONS, list, 1, 0);
		}

		writelog(Level.DEBUG, "Exit convertToPunch()");
		
		return value;
	}	
	
	
	/**
	 * (non-Javadoc)
	 * @see com.fenlavik.jobticketing.handlers.AttributeHandler#save()
	 */
	public Object save(){
		// A fresh object on every save means the result holds only the collected values, not
		// anything left over from load.
		jtApiObject = JtFactory.newHoleMaking();
		return super.save();		
	}
	
}
