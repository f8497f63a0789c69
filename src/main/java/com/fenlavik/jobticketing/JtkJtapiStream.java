package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;
import com.fenlavik.jtapi.enums.EColorRenderingIntent;
import com.fenlavik.jtapi.enums.EInputTrayName;
import com.fenlavik.jtapi.enums.EMediaColor;
import com.fenlavik.jtapi.enums.EMediaFeedEdge;
import com.fenlavik.jtapi.enums.EMediaType;
import com.fenlavik.jtapi.enums.EMediaUnits;
import com.fenlavik.jtapi.enums.EReferenceEdge;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds the selectable values for each job-ticket attribute, and marks a value the job already
 * holds but the printer's device capabilities don't list as invalid.
 */
public class JtkJtapiStream extends JtkStream {
	private Object[][] mapInsertTextOptions = null;
	private static Logger log = Logger.getLogger(JtkJtapiStream.class);
	/**
	 * The Ring and Perfect bind choices depend on these two flags, not on a device-capability
	 * query.
	 */
	private boolean ifRingBinding = true;
	private boolean ifCoverApplication = true;
	/**
	 * Starts false for each instance and is set only when createBindValues finds booklet binding
	 * supported; isSupportedEdge returns it when device capabilities exist.
	 */
	private boolean ifEdgeBooklet = false;

	// initialization
	static {
		// Each map is bidirectional: it turns a resource key into a JTAPI value and back, so a key
		// or value may appear only once per map.
		hmMediaColors = new BidirectionalHashMap();
		hmMediaColors.put("Colors.White", EMediaColor.WHITE);
		hmMediaColors.put("Colors.Blue", EMediaColor.BLUE);
		hmMediaColors.put("Colors.Buff", EMediaColor.BUFF);
		hmMediaColors.put("Colors.Goldenrod", EMediaColor.GOLDENROD);
		hmMediaColors.put("Colors.Gray", EMediaColor.GRAY);
		hmMediaColors.put("Colors.Green", EMediaColor.GREEN);
		hmMediaColors.put("Colors.Ivory", EMediaColor.IVORY);
		hmMediaColors.put("Colors.None", EMediaColor.NO_COLOR);
		hmMediaColors.put("Colors.Orange", EMediaColor.ORANGE);
		hmMediaColors.put("Colors.Pink", EMediaColor.PINK);
		// The "Purple" key maps to VIOLET, so a reverse lookup of VIOLET gives "Colors.Purple".
		hmMediaColors.put("Colors.Purple", EMediaColor.VIOLET);
		hmMediaColors.put("Colors.Red", EMediaColor.RED);
		hmMediaColors.put("Colors.Yellow", EMediaColor.YELLOW);

		/*
		 * Keys: category prefix + media type name
		 */
		hmMediaTypes = new BidirectionalHashMap();
		hmMediaTypes.put("Media.Types.Tabstock", EMediaType.TAB_STOCK);
		hmMediaTypes.put("Media.Types.Envelope", EMediaType.ENVELOPE);
		hmMediaTypes.put("Media.Types.Stationery", EMediaType.STATIONERY);
		// These media types have no built-in constant and are made as custom values.
		hmMediaTypes.put("Media.Types.Coat1", EMediaType.newValue("infoprint:Coated1"));
		hmMediaTypes.put("Media.Types.Coat2", EMediaType.newValue("infoprint:Coated2"));
		hmMediaTypes.put("Media.Types.Coat3", EMediaType.newValue("infoprint:Coated3"));
		hmMediaTypes.put("Media.Types.Special1", EMediaType.newValue("infoprint:Special1"));
		hmMediaTypes.put("Media.Types.Special2", EMediaType.newValue("infoprint:Special2"));
		hmMediaTypes.put("Media.Types.Special3", EMediaType.newValue("infoprint:Special3"));
		hmMediaTypes.put("Media.Types.Special4", EMediaType.newValue("infoprint:Special4"));
		hmMediaTypes.put("Media.Types.Special5", EMediaType.newValue("infoprint:Special5"));
		hmMediaTypes.put("Media.Types.Special6", EMediaType.newValue("infoprint:Special6"));

		/*
		 * Keys: category prefix + input tray name
		 */
		hmMediaInputTrays = new BidirectionalHashMap();
		// "Not set" is a custom tray value, kept apart from AUTO_SELECT.
		hmMediaInputTrays.put("Media.InputTray.NotSet", EInputTrayName.newValue("Not set"));
		hmMediaInputTrays.put("Media.InputTray.Automatically", EInputTrayName.AUTO_SELECT);
		hmMediaInputTrays.put("Media.InputTray.UpperTray", EInputTrayName.TRAY_1);
		hmMediaInputTrays.put("Media.InputTray.LowerTray", EInputTrayName.TRAY_2);
		hmMediaInputTrays.put("Media.InputTray.LargeCapacity1UpperTray", EInputTrayName.TRAY_3);
		hmMediaInputTrays.put("Media.InputTray.LargeCapacity1LowerTray", EInputTrayName.TRAY_4);
		hmMediaInputTrays.put("Media.InputTray.LargeCapacity2UpperTray", EInputTrayName.TRAY_5);
		hmMediaInputTrays.put("Media.InputTray.LargeCapacity2LowerTray", EInputTrayName.TRAY_6);
		hmMediaInputTrays.put("Media.InputTray.MultiBypassTray", EInputTrayName.TRAY_7);
		hmMediaInputTrays.put("Media.InputTray.InterposerUpperTray", EInputTrayName.INSERT_TRAY_1);
		hmMediaInputTrays.put("Media.InputTray.InterposerLowerTray", EInputTrayName.INSERT_TRAY_2);
		hmMediaInputTrays.put("Media.InputTray.PerfectBinderInserterUpperTray", EInputTrayName.newValue("infoprint:PostMarkerInserterTop"));
		hmMediaInputTrays.put("Media.InputTray.PerfectBinderInserterLowerTray", EInputTrayName.newValue("infoprint:PostMarkerInserterBottom"));

		hmMediaRenderingIntent = new BidirectionalHashMap();
		hmMediaRenderingIntent.put("Intents.Absolute", EColorRenderingIntent.ABSOLUTE_COLORIMETRIC);
		hmMediaRenderingIntent.put("Intents.Relative", EColorRenderingIntent.RELATIVE_COLORIMETRIC);
		hmMediaRenderingIntent.put("Intents.Perceptual", EColorRenderingIntent.PERCEPTUAL);
		hmMediaRenderingIntent.put("Intents.Saturation", EColorRenderingIntent.SATURATION);

		// Holds the same keys and values as hmMediaRenderingIntent, but job and media intents are
		// looked up in separate maps.
		hmJobRenderingIntent = new BidirectionalHashMap();
		hmJobRenderingIntent.put("Intents.Absolute", EColorRenderingIntent.ABSOLUTE_COLORIMETRIC);
		hmJobRenderingIntent.put("Intents.Relative", EColorRenderingIntent.RELATIVE_COLORIMETRIC);
		hmJobRenderingIntent.put("Intents.Perceptual", EColorRenderingIntent.PERCEPTUAL);
		hmJobRenderingIntent.put("Intents.Saturation", EColorRenderingIntent.SATURATION);

		hmMediaUnits = new BidirectionalHashMap();
		hmMediaUnits.put("mm", EMediaUnits.MILLIMETERS);
		hmMediaUnits.put("in", EMediaUnits.INCHES);
		hmMediaUnits.put("pts", EMediaUnits.POINTS);

		hmMediaFeedDirection = new BidirectionalHashMap();
		hmMediaFeedDirection.put("Media.FeedDirection.LongEdgeFeed", EMediaFeedEdge.LONG);
		hmMediaFeedDirection.put("Media.FeedDirection.ShortEdgeFeed", EMediaFeedEdge.SHORT);

		// A quarter-turn edge mapping: LEFT to BOTTOM, TOP to LEFT, BOTTOM to RIGHT, RIGHT to TOP.
		// Each edge is used once as a key and once as a value, so the reverse lookup turns the
		// other way.
		hmEdgeMapping = new BidirectionalHashMap();
		hmEdgeMapping.put(EReferenceEdge.LEFT, EReferenceEdge.BOTTOM);
		hmEdgeMapping.put(EReferenceEdge.TOP, EReferenceEdge.LEFT);
		hmEdgeMapping.put(EReferenceEdge.BOTTOM, EReferenceEdge.RIGHT);
		hmEdgeMapping.put(EReferenceEdge.RIGHT, EReferenceEdge.TOP);
	}

	@Override
	protected void initialize() {
		log.info("Enter initialize()");
		// The value builders below read labels from rb, so it must be set first.
		rb = TicketHolder.getBundler();

		List<TicketAttributeValue> list = null;
		log.info("Enter init()");

		list = createSidesImagedValues();
		handleMap.put(Attributes.JTK_SIDESIMAGED, list);

		list = createOutputBinValues();
		handleMap.put(Attributes.JTK_OUTPUTBIN, list);

		list = createDeliveryValues();
		handleMap.put(Attributes.JTK_DELIVERY, list);

		list = createLastUserNameValues();
		handleMap.put(Attributes.JTK_USERNAME, list);

		list = createPunchValues();
		handleMap.put(Attributes.JTK_PUNCH, list);

		list = createSubsetPunchValues();
		handleMap.put(Attributes.JTK_SUBSETPUNCH, list);

		try {
			// createBindValues sets ifEdgeBooklet, which isSupportedEdge reads. Keep the bind
			// values built before anything that checks edge support.
			list = createBindValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleMap.put(Attributes.JTK_BIND, list);
				
		list = createSubsetBindValues();
		handleMap.put(Attributes.JTK_SUBSETBIND, list);

		list = createEdgeValues();
		handleMap.put(Attributes.JTK_EDGE, list);

		list = createSubsetEdgeValues();
		handleMap.put(Attributes.JTK_SUBSETEDGE, list);

		list = createCollateValues();
		handleMap.put(Attributes.JTK_COLLATE, list);

		list = createMeasurementUnitsValues();
		handleMap.put(Attributes.JTK_MEASUREMENTUNITS, list);

		list = createTrimSizes();
		handleMap.put(Attributes.JTK_TRIMSIZE, list);

		list = createLayoutOrientationValues();
		handleMap.put(Attributes.JTK_LAYOUTORIENTATION, list);

		list = createLayoutRotationValues();
		handleMap.put(Attributes.JTK_LAYOUTROTATION, list);

		list = createLayoutNupOrderValues();
		handleMap.put(Attributes.JTK_LAYOUTNUPORDER, list);

		list = createLayoutNumberOfUpsValues();
		handleMap.put(Attributes.JTK_LAYOUTNUMBEROFUPS, list);

		list = createColorModeValues();
		handleMap.put(Attributes.JTK_COLORMODE, list);

		list = createColorBlackGrayReproductionValues();
		handleMap.put(Attributes.JTK_COLORBLACKGRAYREPRODUCTION, list);

		list = createColorHalftoneScreenValues();
		handleMap.put(Attributes.JTK_COLORHALFTONESCREEN, list);

		list = createColorCMYKProfileValues();
		handleMap.put(Attributes.JTK_COLORCMYKPROFILE, list);

		list = createColorRGBProfileValues();
		handleMap.put(Attributes.JTK_COLORRGBPROFILE, list);

		list = createColorGrayProfileValues();
		handleMap.put(Attributes.JTK_COLORGRAYPROFILE, list);

		list = createColorOutputProfileValues();
		handleMap.put(Attributes.JTK_COLOROUTPUTPROFILE, list);

		list = createColorRenderingIntentValues();
		handleMap.put(Attributes.JTK_RENDERINGINTENTS, list);

		list = createStackOutputValues();
		handleMap.put(Attributes.JTK_STACKOUTPUT, list);

		log.info("Exit initialize()");
	}

	/**
	 * ticketHolder is not set here. It must be set before initialize, because createBindValues
	 * reads it.
	 */
	public JtkJtapiStream() {
		clearJob();
	}

	public JtkJtapiStream(TicketHolder holder) {
		// log is static, so this level applies to every instance, not only this one.
		log.setLevel(LoggingService.getLogLevel());
		clearJob();
		ticketHolder = holder;
	}

	/**
	 * Without device capabilities every value counts as supported. With them, the bin name from
	 * column 1 of the options table must appear in job-output-bin-name.
	 */
	private boolean isSupportedOutputBin(String attrValue) {
		boolean exists = true;

		log.debug("Enter isSupportedOutputBin");

		if (PrinterDevices.existsDevCap()) {
			log.trace("existsDevCap");

			exists = false;

			Object option = getOption(JtapiMaps.OUTPUTBIN_OPTIONS, attrValue, 1);
			exists = PrinterDevices.containsValue("job-output-bin-name", option.toString());

			log.trace("attrValue = " + attrValue + " exists = " + exists);
		}

		log.debug("Exit isSupportedOutputBin");

		return exists;
	}

	private boolean isSupportedHoleCount(String attrValue) {
		boolean exists = true;

		log.debug("Enter isSupportedHoleCount");

		if (PrinterDevices.existsDevCap()) {
			log.trace("existsDevCap");

			exists = false;

			// If the device lookup throws, the error is logged and the hole count counts as
			// unsupported.
			Object option = getOption(JtapiMaps.PUNCH_OPTIONS, attrValue, 1);
			try {
				exists = PrinterDevices.containsValue("hole-making-count", option.toString());
				log.trace("attrValue = " + attrValue + " exists = " + exists);
			} catch (Exception e) {
				log.error("Exception in isSupportedHoleCount : " + e.getMessage());
			}
		}

		log.debug("Exit isSupportedHoleCount");

		return exists;
	}

	/**
	 * Returns true when there are no device capabilities. With them, a null attrValue gives false.
	 * Otherwise stitching type (column 4), angle (column 3) and count (column 5) are checked in
	 * turn, and each later check runs only if the one before passed.
	 */
	private boolean isSupportedBind(String attrValue) {
		boolean exists = true;

		log.debug("Enter isSupportedBind");
		Object option = null;

		if (PrinterDevices.existsDevCap()) {
			log.trace("existsDevCap");

			exists = false;
			if(null != attrValue) {
				List<Object> list = new ArrayList<Object>();
				list.add(attrValue);
				// check the stitching type, angle and count in turn
				option = getCorrespondent(JtapiMaps.STITCH_OPTIONS,list, 0, 4);
				// A null type correspondent leaves exists false. A null angle or count
				// correspondent keeps the earlier true result.
				if(null != option)
					exists = PrinterDevices.containsValue("stitching-type", option.toString());
				if(exists) {
					option = getCorrespondent(JtapiMaps.STITCH_OPTIONS,list, 0, 3);
					if(null != option)
						exists = PrinterDevices.containsValue("stitching-angle", option);
					if(exists) {
						option = getCorrespondent(JtapiMaps.STITCH_OPTIONS,list, 0, 5);
						if(null != option)
							exists = PrinterDevices.containsValue("stitching-count", option);
					}
				}
			}
			log.trace("attrValue = " + attrValue + " exists = " + exists);
		}

		log.debug("Exit isSupportedBind");

		return exists;
	}
	
	/**
	 * With device capabilities, edge support follows booklet support as found by createBindValues,
	 * and the exit log is skipped on that path.
	 */
	private boolean isSupportedEdge() {
		log.debug("Enter isSupportedEdge");
		boolean exists = true;
		if (PrinterDevices.existsDevCap()) {
			log.trace("existsDevCap");
			return ifEdgeBooklet;
		}
		log.debug("Exit isSupportedEdge");
		return exists;
	}
	
	
	private boolean isSupportedNupOrder(String attrValue) {
		boolean exists = true;

		log.debug("Enter isSupportedNupOrder");

		if (PrinterDevices.existsDevCap()) {
			log.trace("existsDevCap");

			exists = false;

			// If the device lookup throws, the order counts as unsupported.
			try {
				exists = PrinterDevices.containsValue("layout-nup-order", attrValue);
				log.debug("attrValue = " + attrValue + " exists = " + exists);
			} catch (Exception e) {
				log.error("Exception in isSupportedNupOrder : " + e);
			}
		}

		log.debug("Exit isSupportedNupOrder");

		return exists;
	}


	/**
	 * NotSet is always offered. Every other bind value is offered when supported. An unsupported
	 * value is kept only if the job already holds it, and then it is flagged invalid and written
	 * back to the ticket, so the current choice shows with a message instead of vanishing.
	 */
	private List<TicketAttributeValue> createBindValues() {
		log.debug("Enter createBindValues()");
		
		List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();
		TicketAttributeValue tmp = null;
		    
		// Starts empty rather than null so the equalsIgnoreCase checks below work when the ticket
		// has no bind value.
		String jobBindValue = "";
		
		tmp = ticketHolder.getAttributeValue(Attributes.ID_BIND);
		if (tmp != null) {
			jobBindValue = (String) tmp.getValue();
		}

		// Any exception, such as a missing resource key, is logged, and the values added up to
		// that point are returned.
		try{
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_Notset"),
				"Jtk.Bind.NotSet");
		list.add(tmp);

		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple"),
				"Jtk.Bind.1Staple");
		if (isSupportedBind("Jtk.Bind.1Staple")) {
			list.add(tmp);
		}
		else {
			// Without device capabilities an unsupported value is simply left out.
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.1Staple")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple")));
					list.add(tmp);
				// Replaces the ticket's bind value with the flagged copy, so the invalid marker
				// and message travel with the job.
				ticketHolder.setAttribute(Attributes.ID_BIND, tmp);
			}
		}
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple_Diag"),
				"Jtk.Bind.1StapleDiagonal");
		if (isSupportedBind("Jtk.Bind.1StapleDiagonal")) {
			list.add(tmp);
		}
		else {
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.1StapleDiagonal")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple_Diag")));
					list.add(tmp);
				ticketHolder.setAttribute(Attributes.ID_BIND, tmp);
			}
		}
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple_Horz"),
				"Jtk.Bind.1StapleHorizontal");
		if (isSupportedBind("Jtk.Bind.1StapleHorizontal")) {
			list.add(tmp);
		}
		else {
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.1StapleHorizontal")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple_Horz")));
					list.add(tmp);
				ticketHolder.setAttribute(Attributes.ID_BIND, tmp);
			}
		}
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple_Vert"),
				"Jtk.Bind.1StapleVertical");
		if (isSupportedBind("Jtk.Bind.1StapleVertical")) {
			list.add(tmp);
		}
		else {
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.1StapleVertical")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple_Vert")));
					list.add(tmp);
				ticketHolder.setAttribute(Attributes.ID_BIND, tmp);
			}
		}
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_2Staple"),
				"Jtk.Bind.2Staples");
		if (isSupportedBind("Jtk.Bind.2Staples")) {
			list.add(tmp);
		}
		else {
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.2Staples")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_2Staple")));
					list.add(tmp);
				ticketHolder.setAttribute(Attributes.ID_BIND, tmp);
			}
		}
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_Booklet"),
				"Jtk.Bind.Booklet");
		if (isSupportedBind("Jtk.Bind.Booklet")) {
			// Booklet support also makes the edge attribute count as supported.
			ifEdgeBooklet= true;
			list.add(tmp);
		}
		else {
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.Booklet")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_Booklet")));
					list.add(tmp);
				ticketHolder.setAttribute(Attributes.ID_BIND, tmp);
			}
		}
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_Perfect"),
				"Jtk.Bind.Perfect");
		// Perfect binding is gated by ifCoverApplication and not checked against device
		// capabilities.
		if (ifCoverApplication) {
			list.add(tmp);
		}
		else {
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.Perfect")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_Perfect")));
					list.add(tmp);
				ticketHolder.setAttribute(Attributes.ID_BIND, tmp);
			}
		}
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_Ring"),
				"Jtk.Bind.Ring");
		// Ring binding is gated by ifRingBinding and not checked against device capabilities.
		if (ifRingBinding) {
			list.add(tmp);
		}
		else {
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.Ring")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_Ring")));
					list.add(tmp);
				ticketHolder.setAttribute(Attributes.ID_BIND, tmp);
			}
	}
		}
		catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		
		log.debug("Exit createBindValues()");
		
		return list;
	}
}
