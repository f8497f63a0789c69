/*
 * Describes the top-level job section of a ticket as a table of named attributes, each tied to an
 * Attributes ID and, for nested structures such as media, stitching, inserts and page ranges, to a
 * child handler class. Six of the attributes convert between ticket strings and API values through
 * static bidirectional maps attached in initMaps. writeToJtapi and readFromJtapi do nothing here,
 * so reading and writing is left to the base class's attribute handling. load takes the job from a
 * parsed JtJobTicketInfo, and save starts from a new API job.
 */
package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.JtapiMaps;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtJobTicketInfo;
import com.fenlavik.jtapi.enums.ECollate;
import com.fenlavik.jtapi.enums.EHoldAction;
import com.fenlavik.jtapi.enums.EJogOffset;
import com.fenlavik.jtapi.enums.EOutputBin;
import com.fenlavik.jtapi.enums.ESides;
import com.fenlavik.jtcommon.JtObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;

public class JobHandler extends AttributeHandler {

	public static BidirectionalHashMap mapDelivery = null;
	public static BidirectionalHashMap mapSides = null;
	public static BidirectionalHashMap mapOutputBin = null;
	public static BidirectionalHashMap mapCollate = null;
	public static BidirectionalHashMap mapJog = null;
	public static BidirectionalHashMap mapOrientation = null;
	
	public JobHandler () {
		addAttribute ("job-name", null, Attributes.ID_JOB_NAME);
		addAttribute ("job-sides", null, Attributes.ID_SIDESIMAGED); 
		addAttribute ("job-media", MediaHandler.class, Attributes.ID_JOBMEDIA); 
		addAttribute ("job-collate", null, Attributes.ID_COLLATE); 
		addAttribute ("job-hole-making", HoleMakingHandler.class, Attributes.ID_PUNCH); 
		addAttribute ("job-stitching", StitchingHandler.class, Attributes.ID_BIND); 
		// The hold-action attribute carries the ID_DELIVERY identifier and uses mapDelivery, e.g.
		// "Jtk.Delivery.PrintLater" pairs with EHoldAction.HOLD_BEFORE_PRINT.
		addAttribute ("job-hold-action", null, Attributes.ID_DELIVERY); 
		addAttribute ("job-page-delivery", null, Attributes.ID_STACK_OUTPUT); 
		addAttribute ("job-output-bin-name", null, Attributes.ID_OUTPUTBIN); 
		addAttribute ("job-jog-offset", null, Attributes.ID_JOG); 	
		addAttribute ("job-copies", null, Attributes.ID_COPIES);
		addAttribute ("job-image-shift-front-x", null, Attributes.ID_IMAGESHIFT_FRONTX);
		addAttribute ("job-image-shift-front-y", null, Attributes.ID_IMAGESHIFT_FRONTY);
		addAttribute ("job-image-shift-back-x", null, Attributes.ID_IMAGESHIFT_BACKX);
		addAttribute ("job-image-shift-back-y", null, Attributes.ID_IMAGESHIFT_BACKY);
		addAttribute ("job-separator-sheets", SeparatorSheetHandler.class, Attributes.ID_SEPARATOR_SHEETS); 
		addAttribute ("job-insert-sheets", InsertHandler.class, Attributes.ID_INSERTS); 
		addAttribute ("job-page-ranges", PageRangeHandler.class, Attributes.ID_PAGEEXCEPTION); 
		addAttribute ("job-start-pages", StartPageHandler.class, Attributes.ID_SUBSTITUTION_CHAPTERSTART); 
		addAttribute ("job-orientation-hint", null, Attributes.ID_LAYOUT_ORIENTATION); 	

		initMaps ();
	}
	
	static {
		mapDelivery = new BidirectionalHashMap ();
		mapDelivery.put ("Jtk.Delivery.PrintNow", EHoldAction.PRINT_AND_HOLD);
		mapDelivery.put ("Jtk.Delivery.PrintLater", EHoldAction.HOLD_BEFORE_PRINT);
		mapDelivery.put ("Jtk.Delivery.PrintNowAndSave", EHoldAction.PRINT_AND_HOLD_FOREVER);
		mapDelivery.put ("Jtk.Delivery.PrintLaterAndSave", EHoldAction.HOLD_FOREVER_BEFORE_PRINT); 
		
		mapSides = new BidirectionalHashMap ();
		// Edge names map to flip axes: "Jtk.SidesImaged.LeftEdge" pairs with TWO_SIDED_FLIP_Y and
		// "Jtk.SidesImaged.TopEdge" with TWO_SIDED_FLIP_X.
		mapSides.put ("Jtk.SidesImaged.None", ESides.ONE_SIDED_FRONT);
		mapSides.put ("Jtk.SidesImaged.LeftEdge", ESides.TWO_SIDED_FLIP_Y);
		mapSides.put ("Jtk.SidesImaged.TopEdge", ESides.TWO_SIDED_FLIP_X);
		mapSides.put ("Jtk.SidesImaged.FlipTopEdge", ESides.ONE_SIDED_BACK_FLIP_X);
		mapSides.put ("Jtk.SidesImaged.FlipLeftEdge", ESides.ONE_SIDED_BACK_FLIP_Y);

		mapOutputBin = new BidirectionalHashMap();
		// The NotSet key pairs with null, so an unset bin still has a ticket string of its own.
		mapOutputBin.put("Jtk.OutputBin.NotSet", null);
		mapOutputBin.put("Jtk.OutputBin.MainBin", EOutputBin.LARGE_CAPACITY);
		mapOutputBin.put("Jtk.OutputBin.Booklet", EOutputBin.BOOKLET);
		mapOutputBin.put("Jtk.OutputBin.UpperBin", EOutputBin.TOP);
		
		mapCollate = new BidirectionalHashMap ();
		mapCollate.put ("Jtk.Collate.Collate", ECollate.SHEET);
		mapCollate.put ("Jtk.Collate.NotSet", ECollate.NONE);
		
		mapJog = new BidirectionalHashMap ();
		mapJog.put ("Jtk.JogOffset.Alternate", EJogOffset.BETWEEN_JOB_COPIES_AND_JOBS);
		mapJog.put ("Jtk.JogOffset.None", EJogOffset.NONE);

		mapOrientation = new BidirectionalHashMap ();
		// Unlike the other maps, orientation values are plain strings rather than API enums.
		mapOrientation.put ("Jtk.Layout.Orientation.Portrait", "Portrait");
		mapOrientation.put ("Jtk.Layout.Orientation.Landscape", "Landscape");
	}
	
	protected void initMaps () {
		setAttributeMap ("job-hold-action", mapDelivery);
		setAttributeMap ("job-sides", mapSides);
		setAttributeMap ("job-output-bin-name", mapOutputBin);
		setAttributeMap ("job-collate", mapCollate);
		setAttributeMap ("job-jog-offset", mapJog);	
		setAttributeMap ("job-orientation-hint", mapOrientation);
	}
	
	/**
	 * Both hooks are empty, so readFromJtapi always yields null.
	 */
	protected void writeToJtapi(String attribID, Object value) { }
	protected Object readFromJtapi() { return null; }
	
	public Object save(){
		
		// A new API job replaces any loaded one before the base save runs.
		jtApiObject = JtFactory.newJob();
		return super.save();
	}
	
	/**
	 * The JtObject parameter makes this an overload of load rather than an override of
	 * load(Object), so it runs only for arguments whose static type is JtObject. The parent must
	 * be a JtJobTicketInfo, or the cast throws ClassCastException.
	 */
	public void load (JtObject parent) {
		
		jtApiObject = ((JtJobTicketInfo) parent).getJob();

		super.load(jtApiObject);
	}
	
	
	/**
	 * Returns null for a null value without any lookup; otherwise it wraps the value in a
	 * one-element list and returns what getCorrespondent finds for it in
	 * JtapiMaps.ORIENTATION_OPTIONS.
	 */
	private String convertToOrientation (String paramVal) {
		
		String ret = null;
		writelog (Level.DEBUG, "Enter convertToOrientation()");
		if (null != paramVal) {
			List list = new ArrayList ();
			list.add (paramVal);
			ret = (String) getCorrespondent(JtapiMaps.ORIENTATION_OPTIONS, list, 1, 0);
		}
		writelog (Level.DEBUG, "Exit convertToOrientation()");
		return ret;
	}

}
