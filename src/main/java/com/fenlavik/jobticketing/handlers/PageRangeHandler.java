/*
 * Translates a page-range exception between the job-ticket model and the underlying job-ticket API
 * by way of attribute ids registered in the constructor. Range, media, stitching and hole making
 * are read through child handlers, while sides, rotation and the four image shifts are plain
 * values, with sides and rotation translated through shared static maps. readFromJtapi assembles a
 * PageRange whose substitution part (media, layout) and subset-finishing part (staple, punch,
 * edge) are attached only when something in them was actually set. The binding edge comes from
 * stitching and hole making separately, turned into edge strings by convertToEdge and reconciled
 * by getEdge, with landscape jobs rotating the reference edge first.
 */
package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.ImageShift;
import com.fenlavik.jobticketing.JtapiMaps;
import com.fenlavik.jobticketing.Layout;
import com.fenlavik.jobticketing.PageRange;
import com.fenlavik.jobticketing.Range;
import com.fenlavik.jobticketing.exceptions.SubsetFinishing;
import com.fenlavik.jobticketing.exceptions.SubsetFinishingOptions;
import com.fenlavik.jobticketing.exceptions.Substitution;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jtapi.JtHoleMaking;
import com.fenlavik.jtapi.JtStitching;
import com.fenlavik.jtapi.enums.EReferenceEdge;
import com.fenlavik.jtapi.enums.ERotation;
import com.fenlavik.jtapi.enums.ESides;
import com.fenlavik.jtapi.enums.EStitchType;
import com.fenlavik.jtcommon.JtObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;

/**
 * package com.fenlavik.jobticketing.handlers
 *
 * Takes care of: Class PageRange: Substitution layout and range and also
 * subset finishing with range.
 */
public class PageRangeHandler extends AttributeHandler {

    /**
     * These three maps are built once in the static block and shared by every instance; sides and
     * rotation pair a Jtk value string with a Jtapi enum.
     */
    public static BidirectionalHashMap mapSides = null; // substitution-layout-sides
    public static BidirectionalHashMap mapRotations = null; // substitution-layout-rotation
    /**
     * Pairs each reference edge with the edge a quarter turn away, and is applied to stitching and
     * hole-making edges only when the root job reports landscape orientation.
     */
    public static BidirectionalHashMap hmEdgeMapping = null;

    public static String MEDIA = "Media";
    public static String RANGE = "Range";
    public static String SIDES = "Sides";
    public static String ROTATION = "Rotation";

    static {

        // sides mapping: map(JTK value, Jtapi value)
        mapSides = new BidirectionalHashMap();
        mapSides.put("Jtk.SidesImaged.None", ESides.ONE_SIDED_FRONT);
        mapSides.put("Jtk.SidesImaged.LeftEdge", ESides.TWO_SIDED_FLIP_Y);
        mapSides.put("Jtk.SidesImaged.TopEdge", ESides.TWO_SIDED_FLIP_X);
        mapSides.put("Jtk.SidesImaged.FlipTopEdge",
                ESides.ONE_SIDED_BACK_FLIP_X);
        mapSides.put("Jtk.SidesImaged.FlipLeftEdge",
                ESides.ONE_SIDED_BACK_FLIP_Y);

        // rotations mapping: map(JTK value, Jtapi value)
        mapRotations = new BidirectionalHashMap();
        mapRotations.put("Jtk.Layout.Rotation.0", ERotation._0_DEGREES);
        mapRotations.put("Jtk.Layout.Rotation.90", ERotation._90_DEGREES);
        mapRotations.put("Jtk.Layout.Rotation.180", ERotation._180_DEGREES);
        mapRotations.put("Jtk.Layout.Rotation.270", ERotation._270_DEGREES);

        // reference edge translation for landscape orientation
        hmEdgeMapping = new BidirectionalHashMap();
        hmEdgeMapping.put(EReferenceEdge.LEFT, EReferenceEdge.BOTTOM);
        hmEdgeMapping.put(EReferenceEdge.TOP, EReferenceEdge.LEFT);
        hmEdgeMapping.put(EReferenceEdge.BOTTOM, EReferenceEdge.RIGHT);
        hmEdgeMapping.put(EReferenceEdge.RIGHT, EReferenceEdge.TOP);
    }

    /**
     * Constructor
     */
    public PageRangeHandler() {
        // setup attributes
        addAttribute("page-range-media", MediaHandler.class, MEDIA);
        // Attributes given a handler class are backed by child handlers whose own readFromJtapi is
        // called, while those given null hold plain values.
        addAttribute("page-range-pages", RangeHandler.class, RANGE);

        // Sides and rotation are translated through the maps registered in initMaps, which the
        // constructor calls last.
        addAttribute("page-range-sides", null, SIDES);
        addAttribute("page-range-page-rotation", null, ROTATION);

        addAttribute("page-range-image-shift-back-x", null, Attributes.ID_IMAGESHIFT_BACKX);
        addAttribute("page-range-image-shift-back-y", null, Attributes.ID_IMAGESHIFT_BACKY);
        addAttribute("page-range-image-shift-front-x", null, Attributes.ID_IMAGESHIFT_FRONTX);
        addAttribute("page-range-image-shift-front-y", null, Attributes.ID_IMAGESHIFT_FRONTY);

        // Stitching and hole making feed the subset-finishing part; their presence alone is enough
        // to attach that part in readFromJtapi.
        addAttribute("page-range-stitching", StitchingHandler.class, Attributes.ID_SUBSET_BIND);

        addAttribute("page-range-hole-making", HoleMakingHandler.class, Attributes.ID_SUBSET_PUNCH);

        // setup value -> mappings
        initMaps();
    }

    /**
     * This is implemented as a simple setting, since all the elements are
     * atomic.
     */
    protected void writeToJtapi(String attribute, Object value) {

        // The value must be a Substitution; range and layout are each written only when present,
        // so a null part leaves its attributes untouched.
        Substitution subst = (Substitution) value;

        if (null != subst.getRange()) {
            // The range is copied into a new Range rather than stored by reference.
            setAttributeValue(RANGE, new Range(subst.getRange().getLower(), subst.getRange().getUpper()));
        }

        // All four image-shift reads go through getImageShift(), so a layout passed here is
        // expected to carry one.
        if (null != subst.getLayout()) {
            setAttributeValue(SIDES, subst.getLayout().getSides());
            setAttributeValue(Attributes.ID_IMAGESHIFT_FRONTX, subst.getLayout().getImageShift().getXfront());
            setAttributeValue(Attributes.ID_IMAGESHIFT_FRONTY, subst.getLayout().getImageShift().getYfront());
            setAttributeValue(Attributes.ID_IMAGESHIFT_BACKX, subst.getLayout().getImageShift().getXback());
            setAttributeValue(Attributes.ID_IMAGESHIFT_BACKY, subst.getLayout().getImageShift().getYback());
        }
    }

    /**
     * This is implemented as a simple reading.
     */
    protected Object readFromJtapi() {
    	PageRange pagerange = new PageRange();
    	Substitution subst = new Substitution();
    	SubsetFinishing subset = new SubsetFinishing();
    	
    	String valueEdgeFromStitch = null;
    	String valueEdgeFromPunch = null;
    	JtStitching jtStitching = null;
    	JtHoleMaking jtHoleMaking = null;
    	// hasSubstitution and hasSubset decide at the end whether each part is attached, so an
    	// empty part yields a PageRange without it rather than one with empty fields.
    	boolean hasSubset = false;
    	boolean hasSubstitution = false;
    	
    	/**
    	 * first elements are SUBSTITITION OBJECTS
    	 */
    	
    	//Range
    	AttributeHandler ah = (AttributeHandler) getValueByIndex("page-range-pages", 0);
    	Range range = null;
    	if (null != ah) {
    		range = (Range) ah.readFromJtapi();
    	}
    	// The same range object is shared by the substitution and the subset part, and reading a
    	// range alone does not set hasSubstitution.
    	subst.setRange(range);
    	subset.setRange(range);
    	
    	//Media
    	ah = (AttributeHandler) getValueByIndex("page-range-media", 0);
    	Media media = null;
    	if (null != ah) {
    		media = (Media) ah.readFromJtapi();
    		if (null != media) {
    			hasSubstitution = true;
    		}
    	}
    	subst.setMedia(media);
    	
    	//Layout
    	Layout layout = new Layout();
    	//set layout units
    	layout.getImageShift().setUnit(new MeasurementUnits("MeasurementUnits.Millimeters","mm",new Double(1)));
    	//sides
    	Object obj = getValueByIndex("page-range-sides", 0);
    	// A null result from the map falls back to one-sided imaging below but leaves the layout
    	// unmarked; only a mapped value sets the id and counts as a substitution.
    	String sides = (String) map("page-range-sides",obj,false);
    	if (null != sides) {
    		layout.setId("set");
    		hasSubstitution = true;
    	}
    	if (null == sides) {
    		sides = "Jtk.SidesImaged.None";
    	}
    	layout.setSides(sides);
    	//rotation
    	obj = getValueByIndex("page-range-page-rotation", 0);
    	// Same pattern as sides: a missing rotation defaults to 0 degrees without marking the
    	// layout.
    	String rotation = (String) map("page-range-page-rotation",obj,false);
    	if (null != rotation) {
    		layout.setId("set");
    		hasSubstitution = true;
    	}
    	if (null == rotation) {
    		rotation = "Jtk.Layout.Rotation.0";
    	}
    	layout.setRotation(rotation);
    	//imageshifts
    	boolean hasImgShift = getImgShifts(layout.getImageShift());
    	if (hasImgShift) {
    		layout.setId("set");
    		hasSubstitution = true;
    	}
    	
    	subst.setLayout(layout);
    	
    	/**
    	 * set up the SETTING-FINISHING options
    	 */
    	
    	ah = (AttributeHandler) getValueByIndex("page-range-stitching", 0);
    	if (null != ah) {
        	jtStitching = (JtStitching)ah.getJtApiObject();
        	// Options are created lazily by whichever of stitching or hole making comes first, so
        	// both write into the same SubsetFinishingOptions.
        	if (null == subset.getOptions()) {
        		subset.setOptions(new SubsetFinishingOptions());
        	}
        	String staple = (String) ah.readFromJtapi();
        	subset.getOptions().setStaple(staple);
        	hasSubset = true;
    	} 
    	
    	if (null != jtStitching) {
    		valueEdgeFromStitch = convertToEdge(jtStitching, true);
    	}
    	
    	ah = (AttributeHandler) getValueByIndex("page-range-hole-making", 0);
    	if (null != ah) {
    		jtHoleMaking = (JtHoleMaking)ah.getJtApiObject();
        	if (null == subset.getOptions()) {
        		subset.setOptions(new SubsetFinishingOptions());
        	}
        	String punch = (String)ah.readFromJtapi();
        	subset.getOptions().setPunch(punch);
        	hasSubset = true;
    	}
    	
    	if (null != jtHoleMaking) {
    		valueEdgeFromPunch = convertToEdge(jtHoleMaking, false);
    	}
    	
    	// Both edge strings may be null here when a finishing handler is absent; getEdge resolves
    	// that to a single value.
    	String edge = getEdge(valueEdgeFromStitch, valueEdgeFromPunch);
    	// The edge is stored only if options exist, so without stitching and hole making no edge
    	// is recorded even though getEdge returned Left.
    	if (null != subset.getOptions()) {
    		subset.getOptions().setEdge(edge);
    	}
    	
    	if (hasSubstitution) {
    		pagerange.setSubstitution(subst);
    	}
    	if (hasSubset) {
    		pagerange.setSubset(subset);
    	}
		return pagerange;
    }
    
    /**
     * Reconciles the two edge strings. Equal values win; a null on one side yields the other; two
     * nulls, a null result or Notset end as "Jtk.Edge.Left". For example stitch "Jtk.Edge.Top"
     * with punch "Jtk.Edge.Notset" gives Top, while two different set edges leave value null, log
     * a warning and fall back to Left.
     */
    protected String getEdge(String valueStitch, String valuePunch) {
    	String value = null;
    	if ( (null != valuePunch) && (null != valueStitch) ) {
			if (valuePunch.equals(valueStitch)) {
				value = valuePunch;
			} else {
				if (valuePunch == "Jtk.Edge.Notset") {
					writelog(Level.TRACE, "valuePunch = EDGE_NOTSET");
					value = valueStitch;
				}
				writelog(Level.WARN, "Error on reading edge ");
				writelog(Level.TRACE, "valueStitch = " + valueStitch + " valuePunch = " + valuePunch);
			}
		} 
		// These null checks run after the comparison above; when both are null the later
		// assignments each yield null, which the block below then replaces.
		if (null == valuePunch) {
			value = valueStitch;
			writelog(Level.WARN, "valuePunch is null");
		}
		if (null == valueStitch) {
			value = valuePunch;
			writelog(Level.WARN, "valueStitch is null");
		}
		if ( (null == valuePunch) && (null == valueStitch) ) {
			value = "Jtk.Edge.Left";
			writelog(Level.TRACE, "(null == valuePunch) && (null == valueStitch)");
		}
		writelog(Level.TRACE, "getEdge returned :" + value);
		// Final guard so callers always receive a concrete edge string.
		if ( (null == value) || (value == "Jtk.Edge.Notset") ) {
			writelog(Level.TRACE, "value == null || value == JtkValues.EDGE_NOTSET");
			value = "Jtk.Edge.Left";
		}
		writelog(Level.TRACE, "value = " + value);
		return value; 
    }

	/**
	 * Fetch the edge related values of stitching or hole making and, depending on
	 * whether stitching is (true) or is not (false) used, calculate the value for edge.
	 * 
	 * @param object stitching or holemaking, depending on flag
	 * @param fromStitch true if object is a stitching
	 */
    private String convertToEdge(Object object, boolean fromStitch) {

        String value = null;
        writelog(Level.DEBUG, "Enter convertToEdge()");
        
        // A null object skips both branches and returns null, which getEdge treats as "no value
        // from this source".
        if (null != object) {
	        if (fromStitch) {
	        	JtObject jtObject = (JtStitching) object;
	        	EStitchType tmpEStitchType = null;
	        	EReferenceEdge tmpEReferenceEdge = null;
	        	List<Object> list = new ArrayList<Object>();
	            Object objReferenceEdge = getObjectValue(jtObject, "stitching-reference-edge");
	            // A stitching without a reference edge is taken as bound on the left.
	            if (objReferenceEdge == null) {
	            	objReferenceEdge = EReferenceEdge.LEFT;
	            }
	            tmpEReferenceEdge = (EReferenceEdge) objReferenceEdge;
	            
	            Object objStitchType = getObjectValue(jtObject, "stitching-type");
	            tmpEStitchType = (EStitchType) objStitchType;
	            Object objStitchAngle = getObjectValue(jtObject, "stitching-angle");
	            if ( (objStitchAngle == null) && (tmpEStitchType != null) && (tmpEStitchType == EStitchType.SADDLE) ) {
	            	objReferenceEdge = EReferenceEdge.LEFT;
	            }
	            Object objStitchCount = getObjectValue(jtObject, "stitching-count");
	            // With a known type but no count, corner stitching implies one staple and side
	            // stitching two; other types keep a null count.
	            if ( (objStitchCount == null) && (tmpEStitchType != null) ) {
	            	if (tmpEStitchType == EStitchType.CORNER) {
	            		objStitchCount = new Integer(1);
	            	} else if (tmpEStitchType == EStitchType.SIDE) {
	            		objStitchCount = new Integer(2);	            				
	            	}
	            }
	            // With only a count known, type and angle are inferred: count 1 gives a corner
	            // staple (angle 135 when the reference edge is the top), count 2 gives side
	            // stitching (angle 0 when on top).
	            if ( (objStitchType == null) && (objStitchAngle == null) && (objStitchCount != null) ) {
	            	if ( ((Integer)objStitchCount).intValue() == 1 && tmpEReferenceEdge != EReferenceEdge.TOP ) {
	            		objStitchType = EStitchType.CORNER;
		            } else if ( ((Integer)objStitchCount).intValue() == 1 && tmpEReferenceEdge == EReferenceEdge.TOP ) { 
		            	objStitchAngle = new Integer(135);
	            		objStitchType = EStitchType.CORNER;
	            	} else if ( ((Integer)objStitchCount).intValue() == 2 && tmpEReferenceEdge != EReferenceEdge.TOP ) { 
	            		objStitchType = EStitchType.SIDE;
	            	} else if ( ((Integer)objStitchCount).intValue() == 2 && tmpEReferenceEdge == EReferenceEdge.TOP ) { 
	            		objStitchAngle = new Integer(0);
	            		objStitchType = EStitchType.SIDE;
	            	}
	            }
	            // The orientation is read from the root of the handler tree, and only a JobHandler
	            // root with a landscape first value rotates the edge through hmEdgeMapping.
	            if (null != parent) {
	                AttributeHandler ah = getRootParent();
	                if (ah instanceof JobHandler) {
	                	List<Object> listV = ah.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
	                	if ( (null != listV) && (listV.size() > 0) ) {
	                		String orient = (String)listV.get(0);
	                		if (orient.equals("Jtk.Layout.Orientation.Landscape")) {
	                			objReferenceEdge = hmEdgeMapping.get(objReferenceEdge, false);
	                		}
	                	}
	                }
	            }
	            
	            // The list order (edge, angle, type, count) is the key shape the stitch options
	            // lookup expects; the result becomes the edge string.
	            list.add(objReferenceEdge);
	            list.add(objStitchAngle);
	            list.add(objStitchType);
	            list.add(objStitchCount);
	            value = (String) getCorrespondent(JtapiMaps.STITCH_OPTIONS, list, 2, 1);
	        
			} else { //hole-making
	        	JtObject jtObject = (JtHoleMaking) object;
		        Integer count = (Integer) getObjectValue(jtObject, "hole-making-count");
		        // A hole count of exactly 0 means no punching and yields Notset, while a missing
		        // count still goes on to look at the reference edge.
		        if ( null != count &&  0 == count.intValue()) { //notset
		        	value = "Jtk.Edge.Notset";
		        } else { //count not set or greater than 0
		        	List<Object> list = new ArrayList<Object>();
		            Object obj = getObjectValue(jtObject, "hole-making-reference-edge");
		            if (null != parent) {
		                AttributeHandler ah = getRootParent();
		                if (ah instanceof JobHandler) {
		                	List<Object> listV = ah.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
		                	if ( (null != listV) && (listV.size() > 0) ) {
		                		String orient = (String)listV.get(0);
		                		if (orient.equals("Jtk.Layout.Orientation.Landscape")) {
		                			obj = hmEdgeMapping.get(obj, false);
		                		}
		                	}
		                }
		            }
		            list.add(obj);
		            // Without a reference edge no lookup is attempted and the edge is Notset,
		            // which getEdge then lets the stitching edge override.
		            if (null != obj) {
		            	value = (String) getCorrespondent(JtapiMaps.EDGE_OPTIONS, list, 1, 0);
		            } else {
		            	value = "Jtk.Edge.Notset";
		            }
		        }
	        
			}
        }
        
        writelog(Level.DEBUG, "Exit convertToEdge() value = " + value);
        return value;
    }
    
    /**
     * Copies the four shift attributes into imageShift, using 0 for any missing one, and returns
     * true only if at least one attribute was present, so an explicit 0 still counts as set.
     */
    private boolean getImgShifts(ImageShift imageShift) {
    	boolean hasImgShift = false;
    	Double objFrontX = null;
        Double objFrontY = null;
        Double objBackX = null;
        Double objBackY = null;
        double frontX = 0;
        double frontY = 0;
        double backX = 0;
        double backY = 0;
        objFrontX = (Double) getValueByIndex("page-range-image-shift-front-x",0);
        objFrontY = (Double) getValueByIndex("page-range-image-shift-front-y",0);
        objBackX = (Double) getValueByIndex("page-range-image-shift-back-x",0);
        objBackY = (Double) getValueByIndex("page-range-image-shift-back-y",0);
        
        if (objFrontX != null)
        	frontX = objFrontX.doubleValue();
        if (objFrontY != null)
        	frontY = objFrontY.doubleValue();
        if (objBackX != null)
        	backX = objBackX.doubleValue();
        if (objBackY != null)
        	backY = objBackY.doubleValue();
        
        imageShift.setXfront(frontX);
        imageShift.setYfront(frontY);
        imageShift.setXback(backX);
        imageShift.setYback(backY);
        
        if (objFrontX != null || objFrontY != null || objBackX != null || objBackY != null)
        	hasImgShift = true;
        
    	return hasImgShift;
    }

    /**
     * Sets up the maps for various attributes whose values have to be mapped
     * between jtapi and jtk
     */
    protected void initMaps() {
        // attribute-id, hashmap
    	setAttributeMap("page-range-sides", mapSides);
    	// Registered under the same attribute ids that readFromJtapi passes to map, so the ids
    	// must match those in the constructor.
    	setAttributeMap("page-range-page-rotation", mapRotations);
    }
    
 }
