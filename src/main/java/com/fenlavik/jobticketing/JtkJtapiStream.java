/*
 * Converts job tickets between the jtapi job model and the ticket holder used by the job ticketing
 * UI, and builds the lists of values a user can pick for each attribute. Loading runs through
 * loadJdfTicket: the ticket is parsed into _ticketInfo and _job, attributes are read through
 * getAttribute and the get* overrides, inserts, substitutions and subset finishings are rebuilt as
 * exceptions, and initialize then fills handleMap with option lists. When printer device
 * capabilities exist, those lists are checked against them. Saving runs the other way:
 * setExceptions writes the holder's exceptions into _job, and getXMLStream serializes the ticket.
 * Static maps pair resource keys with jtapi enum values, and three instance flags carry device
 * binding results from the capability readers to the option builders.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.exceptions.Insert;
import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.exceptions.SubsetFinishing;
import com.fenlavik.jobticketing.exceptions.SubsetFinishingOptions;
import com.fenlavik.jobticketing.exceptions.Substitution;
import com.fenlavik.jobticketing.handlers.AttributeHandler;
import com.fenlavik.jobticketing.handlers.InsertHandler;
import com.fenlavik.jobticketing.handlers.InsertSheetTextHandler;
import com.fenlavik.jobticketing.handlers.JobHandler;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaCatalog;
import com.fenlavik.jobticketing.media.MediaColor;
import com.fenlavik.jobticketing.media.MediaContainer;
import com.fenlavik.jobticketing.media.MediaInputTray;
import com.fenlavik.jobticketing.media.MediaSize;
import com.fenlavik.jobticketing.media.MediaType;
import com.fenlavik.jobticketing.media.MediaWeight;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jobticketing.utils.Constants;
import com.fenlavik.jobticketing.utils.DoubleUtils;
import com.fenlavik.jobticketing.utils.FixedSizeList;
import com.fenlavik.jobticketing.utils.LastValues;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;
import com.fenlavik.jobticketing.utils.StringUtils;
import com.fenlavik.jtapi.JtDocument;
import com.fenlavik.jtapi.JtException;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtInsertSheetText;
import com.fenlavik.jtapi.JtJob;
import com.fenlavik.jtapi.JtJobTicketInfo;
import com.fenlavik.jtapi.JtMedia;
import com.fenlavik.jtapi.JtStartPage;
import com.fenlavik.jtapi.JtTrimming;
import com.fenlavik.jtapi.enums.EBinding;
import com.fenlavik.jtapi.enums.EColorRenderingIntent;
import com.fenlavik.jtapi.enums.EFont;
import com.fenlavik.jtapi.enums.EInputTrayName;
import com.fenlavik.jtapi.enums.EMediaColor;
import com.fenlavik.jtapi.enums.EMediaFeedEdge;
import com.fenlavik.jtapi.enums.EMediaType;
import com.fenlavik.jtapi.enums.EMediaUnits;
import com.fenlavik.jtapi.enums.ENumberUpDistribution;
import com.fenlavik.jtapi.enums.EOrientation;
import com.fenlavik.jtapi.enums.EPosition;
import com.fenlavik.jtapi.enums.EReferenceEdge;
import com.fenlavik.jtapi.enums.ERotation;
import com.fenlavik.jtapi.enums.ESeparatorSheet;
import com.fenlavik.jtapi.enums.ESheetSide;
import com.fenlavik.jtapi.enums.ESides;
import com.fenlavik.jtapi.enums.ETrimming;
import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;
import com.fenlavik.jtcommon.JtRange;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Extends JtkStream, whose inherited fields (_job, _ticketInfo, ticketHolder, handleMap, rb,
 * sideSaved and the static lookup maps) hold the state these methods share between loading, option
 * building and saving.
 */
public class JtkJtapiStream extends JtkStream {
	/**
	 * Rotation table for tab insert text, either the portrait or the landscape table, chosen by
	 * the job's layout orientation in setExceptions and loadInserts. createInsert and
	 * createInsertText read it, so one of those two choosers must run first; until then it is
	 * null.
	 */
	private Object[][] mapInsertTextOptions = null;
	private static Logger log = Logger.getLogger(JtkJtapiStream.class);
	/**
	 * Whether ring binding is offered. It starts true, and readRingBindCapabilities replaces it
	 * with whether the device reports a RING binding type. It gates the Ring entries in the bind,
	 * output bin and punch option lists.
	 */
	private boolean ifRingBinding = true;
	/**
	 * Whether perfect (cover) binding is offered. It starts true, and readCoverMediaCapabilities
	 * sets it from the device's SOFT_COVER binding type. It gates the Perfect bind and output bin
	 * entries and is passed to MediaCatalog.initializeMediaCatalog.
	 */
	private boolean ifCoverApplication = true;
	/**
	 * Set to true only by createBindValues and createOutputBinValues, when the device supports a
	 * booklet bind or a booklet output bin. isSupportedEdge returns it when device capabilities
	 * exist, so the booklet edge choice depends on those two builders running first.
	 */
	private boolean ifEdgeBooklet = false;

	// initialization
	static {
		// The static block fills inherited static lookup maps once, when the class loads. Each map
		// pairs a resource-bundle key, or a unit symbol, with its jtapi enum value, so a value can
		// be translated in either direction.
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
		// Media types that have no predefined EMediaType constant are created with
		// EMediaType.newValue from their extended name strings, so they can still be paired with
		// resource keys.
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
		// The NotSet key and the last two inserter tray keys are paired with values built by
		// newValue, not with predefined tray constants.
		hmMediaInputTrays.put("Media.InputTray.NotSet", EInputTrayName.newValue("Not set"));
		// readInputTrayCapabilities uses this map in reverse: a tray name reported by the device
		// is registered only if one of these enum values matches it and so yields a resource key.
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

		// The media and job rendering-intent maps hold the same four pairs.
		// getColorRenderingIntent looks up the job intents in hmJobRenderingIntent.
		hmMediaRenderingIntent = new BidirectionalHashMap();
		hmMediaRenderingIntent.put("Intents.Absolute", EColorRenderingIntent.ABSOLUTE_COLORIMETRIC);
		hmMediaRenderingIntent.put("Intents.Relative", EColorRenderingIntent.RELATIVE_COLORIMETRIC);
		hmMediaRenderingIntent.put("Intents.Perceptual", EColorRenderingIntent.PERCEPTUAL);
		hmMediaRenderingIntent.put("Intents.Saturation", EColorRenderingIntent.SATURATION);

		hmJobRenderingIntent = new BidirectionalHashMap();
		hmJobRenderingIntent.put("Intents.Absolute", EColorRenderingIntent.ABSOLUTE_COLORIMETRIC);
		hmJobRenderingIntent.put("Intents.Relative", EColorRenderingIntent.RELATIVE_COLORIMETRIC);
		hmJobRenderingIntent.put("Intents.Perceptual", EColorRenderingIntent.PERCEPTUAL);
		hmJobRenderingIntent.put("Intents.Saturation", EColorRenderingIntent.SATURATION);

		hmMediaUnits = new BidirectionalHashMap();
		// The keys are the same unit symbols that MeasurementUnits objects carry ("mm", "in",
		// "pts") and that setSubstitutionImageShift compares against.
		hmMediaUnits.put("mm", EMediaUnits.MILLIMETERS);
		hmMediaUnits.put("in", EMediaUnits.INCHES);
		hmMediaUnits.put("pts", EMediaUnits.POINTS);

		hmMediaFeedDirection = new BidirectionalHashMap();
		hmMediaFeedDirection.put("Media.FeedDirection.LongEdgeFeed", EMediaFeedEdge.LONG);
		hmMediaFeedDirection.put("Media.FeedDirection.ShortEdgeFeed", EMediaFeedEdge.SHORT);

		// Pairs each reference edge with the next one in a fixed cycle: LEFT to BOTTOM, BOTTOM to
		// RIGHT, RIGHT to TOP and TOP to LEFT. Each edge therefore appears once as a key and once
		// as a value, which keeps the bidirectional map consistent.
		hmEdgeMapping = new BidirectionalHashMap();
		hmEdgeMapping.put(EReferenceEdge.LEFT, EReferenceEdge.BOTTOM);
		hmEdgeMapping.put(EReferenceEdge.TOP, EReferenceEdge.LEFT);
		hmEdgeMapping.put(EReferenceEdge.BOTTOM, EReferenceEdge.RIGHT);
		hmEdgeMapping.put(EReferenceEdge.RIGHT, EReferenceEdge.TOP);
	}

	/**
	 * Rebuilds the option list for each selectable attribute and stores it in handleMap under its
	 * JTK_ key. Many builders read the holder's current attribute values and exceptions, so that
	 * an unsupported current choice stays in the list as a flagged entry. That is why
	 * loadJdfTicket calls this only after the attributes and exceptions are loaded.
	 */
	@Override
	protected void initialize() {
		log.info("Enter initialize()");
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
		// User names come from the LastValues backup. getAttribute later appends the ticket's own
		// user name to this same list when it is not already there.
		handleMap.put(Attributes.JTK_USERNAME, list);

		list = createPunchValues();
		handleMap.put(Attributes.JTK_PUNCH, list);

		list = createSubsetPunchValues();
		handleMap.put(Attributes.JTK_SUBSETPUNCH, list);

		try {
			// createBindValues catches and logs exceptions from its own option checks.
			list = createBindValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleMap.put(Attributes.JTK_BIND, list);
				
		list = createSubsetBindValues();
		handleMap.put(Attributes.JTK_SUBSETBIND, list);

		// Runs after createBindValues and createOutputBinValues, so ifEdgeBooklet already reflects
		// their booklet checks when isSupportedEdge reads it.
		list = createEdgeValues();
		handleMap.put(Attributes.JTK_EDGE, list);

		list = createSubsetEdgeValues();
		handleMap.put(Attributes.JTK_SUBSETEDGE, list);

		list = createCollateValues();
		handleMap.put(Attributes.JTK_COLLATE, list);

		list = createMeasurementUnitsValues();
		handleMap.put(Attributes.JTK_MEASUREMENTUNITS, list);

		// The trim size list includes any custom size that getTrimSize registered before this
		// runs.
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
	 * Starts from an empty job ticket built by clearJob.
	 */
	public JtkJtapiStream() {
		clearJob();
	}

	public JtkJtapiStream(TicketHolder holder) {
		// Each stream built with a holder resets the shared class logger's level from
		// LoggingService.
		log.setLevel(LoggingService.getLogLevel());
		// clearJob runs before the holder is stored below, so it cannot take a document file name
		// from this holder.
		clearJob();
		ticketHolder = holder;
	}

	/**
	 * Without device capabilities every output bin counts as supported. With them, the internal
	 * value is translated through OUTPUTBIN_OPTIONS, and the result is looked up among the
	 * device's job-output-bin-name values.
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

	/**
	 * Same pattern for hole counts, checked against the device's hole-making-count values. An
	 * exception during the lookup is logged and leaves the answer false.
	 */
	private boolean isSupportedHoleCount(String attrValue) {
		boolean exists = true;

		log.debug("Enter isSupportedHoleCount");

		if (PrinterDevices.existsDevCap()) {
			log.trace("existsDevCap");

			exists = false;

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
	 * Returns true without device capabilities. With them, the stitching type, angle and count are
	 * checked in that order, and each later check runs only if the earlier ones passed. Because
	 * exists starts false, a null value, or a value with no stitching-type mapping, is reported
	 * unsupported. A missing angle or count mapping only skips that check and keeps the earlier
	 * result.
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
	 * With device capabilities the booklet edge depends only on ifEdgeBooklet, which the earlier
	 * bind and output bin checks set. Without device capabilities the method returns true.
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
	
	
	/**
	 * Compares the value passed in directly with the device's layout-nup-order values, without a
	 * table translation. createLayoutNupOrderValues passes the string form of the BOOKLET
	 * distribution.
	 */
	private boolean isSupportedNupOrder(String attrValue) {
		boolean exists = true;

		log.debug("Enter isSupportedNupOrder");

		if (PrinterDevices.existsDevCap()) {
			log.trace("existsDevCap");

			exists = false;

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
	 * Builds the job bind choices. NotSet comes first, then each staple or booklet choice the
	 * device supports, then Perfect and Ring, which are gated by the capability flags. When device
	 * capabilities exist and the job's current bind value is a choice the device lacks, that
	 * choice is still listed, marked invalid with a message. The flagged entry is also written
	 * back to the holder, so the stored attribute carries the invalid mark.
	 */
	private List<TicketAttributeValue> createBindValues() {
		log.debug("Enter createBindValues()");
		
		List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();
		TicketAttributeValue tmp = null;
		    
		// Starts empty, so the case-insensitive comparisons below match nothing when the holder
		// has no bind attribute.
		String jobBindValue = "";
		
		tmp = ticketHolder.getAttributeValue(Attributes.ID_BIND);
		if (tmp != null) {
			jobBindValue = (String) tmp.getValue();
		}

		try{
		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_Notset"),
				"Jtk.Bind.NotSet");
		list.add(tmp);

		tmp = new TicketAttributeValue(Attributes.ID_BIND, rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple"),
				"Jtk.Bind.1Staple");
		// Example: with device capabilities, a job value of Jtk.Bind.1Staple and a device that
		// cannot staple, this entry is added with invalid set to TRUE. For any other job value the
		// unsupported entry is left out.
		if (isSupportedBind("Jtk.Bind.1Staple")) {
			list.add(tmp);
		}
		else {
			if (PrinterDevices.existsDevCap() && jobBindValue.equalsIgnoreCase("Jtk.Bind.1Staple")) {
					tmp.setInvalid(Boolean.TRUE);
					tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"), rb.getString("Finishing.Bind_1Staple")));
					list.add(tmp);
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
		// A supported booklet bind also enables the booklet edge option through ifEdgeBooklet.
		if (isSupportedBind("Jtk.Bind.Booklet")) {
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
		// Perfect and Ring are not checked against the stitching capabilities. They follow the
		// flags read from the device binding types, and both flags start true.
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

    //--------------------------------------------------------------------------
	// attributes
	


	
	//--------------------------------------------------------------------------
	// create attributes values
	
	private List<TicketAttributeValue> createSubsetBindValues()
	{
		// Builds the bind choices for subset finishing exceptions, taking the staple value of the
		// holder's subset finishing options as the current value. It follows createBindValues but
		// offers only NotSet, the single-staple variants and two staples. An unsupported current
		// value is flagged invalid but is not written back to the holder.
		log.debug("Enter createSubsetBindValues()");

		List<TicketAttributeValue> list = new ArrayList<>();
		TicketAttributeValue tmp = null;
		// Stays empty when there is no holder, exceptions list or subset options, in which case no
		// unsupported entry is kept.
		String _bindValue = "";

		if ((ticketHolder != null) && (ticketHolder.getExceptionsList() != null)
				&& (ticketHolder.getExceptionsList().getSubsetFinishingOptions() != null)) {

			_bindValue = ticketHolder.getExceptionsList().getSubsetFinishingOptions().getStaple();
			log.trace("subsetBindValue = " + _bindValue);
		}

 
		tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
			rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_Notset"),
			"Jtk.Bind.NotSet");
		list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_1Staple"),
			"Jtk.Bind.1Staple");
        if (isSupportedBind("Jtk.Bind.1Staple")) {
            list.add(tmp);
        } else {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.1Staple")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_1Staple")));
                    list.add(tmp);
                }
            }
        }

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_1Staple_Diag"),
			"Jtk.Bind.1StapleDiagonal");
        if (isSupportedBind("Jtk.Bind.1StapleDiagonal")) {
            list.add(tmp);
        } else {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.1StapleDiagonal")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_1Staple_Diag")));
                    list.add(tmp);
                }
            }
        }
		
		tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_1Staple_Horz"),
	        "Jtk.Bind.1StapleHorizontal");
        if (isSupportedBind("Jtk.Bind.1StapleHorizontal")) {
            list.add(tmp);
        } else {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.1StapleHorizontal")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_1Staple_Horz")));
                    list.add(tmp);
                }
            }
        }

		tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_1Staple_Vert"),
	        "Jtk.Bind.1StapleVertical");
        if (isSupportedBind("Jtk.Bind.1StapleVertical")) {
            list.add(tmp);
        } else  {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.1StapleVertical")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_1Staple_Vert")));
                    list.add(tmp);
                }
            }
        }

		tmp = new TicketAttributeValue(Attributes.ID_SUBSET_BIND,
	        rb.getString("Finishing.Bind"),
			rb.getString("Finishing.Bind_2Staple"),
			"Jtk.Bind.2Staples");
        if (isSupportedBind("Jtk.Bind.2Staples")) {
            list.add(tmp);
        } else {
            if (PrinterDevices.existsDevCap()) {
                if (_bindValue.equalsIgnoreCase("Jtk.Bind.2Staples")) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Bind"),rb.getString("Finishing.Bind_2Staple")));
                    list.add(tmp);
                }
            }
        }
		
		log.debug("Exit createSubsetBindValues()");

		return list;
	}


	private List<TicketAttributeValue> createSidesImagedValues()
	{
		// Lists the five sides-imaged choices in a fixed order, with no device check.
		log.debug("Enter createSidesImagedValues()");

		List<TicketAttributeValue> list = new ArrayList<>();
		TicketAttributeValue tmp = null;

		
		tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
			rb.getString("Layout.Sides_None"),
			"Jtk.SidesImaged.None");
		list.add(tmp);

		tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
			rb.getString("Layout.Sides_Left_Edge"),
			"Jtk.SidesImaged.LeftEdge");
		list.add(tmp);

		tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
			rb.getString("Layout.Sides_Top_Edge"),
			"Jtk.SidesImaged.TopEdge");
		list.add(tmp);

		tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
            rb.getString("Layout.Sides_Flip_Left_Edge"),
			"Jtk.SidesImaged.FlipLeftEdge");
		list.add(tmp);
		
        tmp = new TicketAttributeValue(Attributes.ID_SIDESIMAGED,
			rb.getString("Layout.Sides"),
            rb.getString("Layout.Sides_Flip_Top_Edge"),
			"Jtk.SidesImaged.FlipTopEdge");
		list.add(tmp);

		log.debug("Exit createSidesImagedValues()");

		return list;
	}

	private List<TicketAttributeValue> createOutputBinValues()
	{
		// Builds the output bin choices the same way as createBindValues. NotSet comes first, then
		// each bin the device lists under job-output-bin-name, and an unsupported current job
		// value is kept as an invalid entry and written back to the holder. Ring and Perfect also
		// need their capability flags, and a supported booklet bin sets ifEdgeBooklet. The whole
		// build runs inside one try, so a failure partway is logged and the entries gathered so
		// far are returned.
		log.debug("Enter createOutputBinValues()");

		List<TicketAttributeValue> list = new ArrayList<>();
		TicketAttributeValue tmp = null;
        String _jobOutputBinValue = "";

        // The current job output bin is compared case-insensitively with each internal value below
        // to decide whether an unsupported bin is kept.
        tmp = ticketHolder.getAttributeValue(Attributes.ID_OUTPUTBIN);
         if ((tmp != null)) {
            _jobOutputBinValue = (String) tmp.getValue();
        }

		try {

 
			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Notset"),
                "Jtk.OutputBin.NotSet");
				list.add(tmp);

            tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Mainbin"),
                "Jtk.OutputBin.MainBin");
            if (isSupportedOutputBin("Jtk.OutputBin.MainBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {

                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.MainBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Mainbin")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

                    }
                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Upperbin"),
                "Jtk.OutputBin.UpperBin");
			if (isSupportedOutputBin("Jtk.OutputBin.UpperBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.UpperBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Upperbin")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);
                    }

                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Stacker1_Main"),
				"Jtk.OutputBin.Stacker1MainBin");
			if (isSupportedOutputBin("Jtk.OutputBin.Stacker1MainBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Stacker1MainBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Stacker1_Main")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);
                    }
                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Stacker1_Proof"),
				"Jtk.OutputBin.Stacker1ProofBin");
			if (isSupportedOutputBin("Jtk.OutputBin.Stacker1ProofBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Stacker1ProofBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Stacker1_Proof")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

                    }
                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Stacker2_Main"),
				"Jtk.OutputBin.Stacker2MainBin");
			if (isSupportedOutputBin("Jtk.OutputBin.Stacker2MainBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Stacker2MainBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Stacker2_Main")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

                    }
                }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Stacker2_Proof"),
				"Jtk.OutputBin.Stacker2ProofBin");
			if (isSupportedOutputBin("Jtk.OutputBin.Stacker2ProofBin")) {
				list.add(tmp);
			} else {
                if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Stacker2ProofBin")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Stacker2_Proof")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

                    }
                }
			}

            tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                rb.getString("Finishing.Outputbin"),
				rb.getString("Finishing.Outputbin_Booklet"),
                "Jtk.OutputBin.Booklet");
			if (isSupportedOutputBin("Jtk.OutputBin.Booklet")) {
			    ifEdgeBooklet = true;
				list.add(tmp);
			}else{
		            if (PrinterDevices.existsDevCap()) {
                    if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Booklet")) {
                        tmp.setInvalid(Boolean.TRUE);
                        tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Booklet")));
                        list.add(tmp);
                        ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);
                    }
                }

			}
			
			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                    rb.getString("Finishing.Outputbin"),
					rb.getString("Finishing.Outputbin_Ring"),
                    "Jtk.OutputBin.Ring");
			// The flag and the device check must both pass. When ifRingBinding is false, the Ring
			// bin is left out even if the device lists it, unless it is the job's current value
			// and device capabilities exist.
			if (ifRingBinding && isSupportedOutputBin("Jtk.OutputBin.Ring")) {
					list.add(tmp);
			}else{
	            if (PrinterDevices.existsDevCap()) {
	                if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Ring")) {
	                    tmp.setInvalid(Boolean.TRUE);
	                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Ring")));
	                    list.add(tmp);
	                    ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

	                }
	            }
			}

			tmp = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,
                    rb.getString("Finishing.Outputbin"),
					rb.getString("Finishing.Outputbin_Perfect"),
                    "Jtk.OutputBin.Perfect");
			if (ifCoverApplication && isSupportedOutputBin("Jtk.OutputBin.Perfect")) {
					list.add(tmp);
			}else{
	            if (PrinterDevices.existsDevCap()) {
	                if (_jobOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Perfect")) {
	                    tmp.setInvalid(Boolean.TRUE);
	                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Outputbin"),rb.getString("Finishing.Outputbin_Perfect")));
	                    list.add(tmp);
	                    ticketHolder.setAttribute(Attributes.ID_OUTPUTBIN, tmp);

	                }
	            }
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		log.debug("Exit createOutputBinValues()");

		return list;
	}

	private List<TicketAttributeValue> createDeliveryValues()
	{
		// Four fixed delivery choices. getDelivery maps the ticket's hold settings onto these same
		// internal values.
		log.debug("Enter createDeliveryValues()");

		List<TicketAttributeValue> list = new ArrayList<>();
		TicketAttributeValue tmp = null;


		tmp = new TicketAttributeValue(Attributes.ID_DELIVERY,
			rb.getString("Print.Delivery.label"),
			rb.getString("Print.Delivery.Delivery_Print_Now"),
			"Jtk.Delivery.PrintNow");
		 list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_DELIVERY,
	        rb.getString("Print.Delivery.label"),
			rb.getString("Print.Delivery.Delivery_Print_Later"),
	        "Jtk.Delivery.PrintLater");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_DELIVERY,
	        rb.getString("Print.Delivery.label"),
			rb.getString("Print.Delivery.Delivery_Print_Now_And_Save"),
	        "Jtk.Delivery.PrintNowAndSave");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_DELIVERY,
	        rb.getString("Print.Delivery.label"),
			rb.getString("Print.Delivery.Delivery_Print_Later_And_Save"),
	        "Jtk.Delivery.PrintLaterAndSave");
        list.add(tmp);

        log.debug("Exit createDeliveryValues()");
		return list;
	}

    private List<TicketAttributeValue> createLastUserNameValues()
    {
        // Offers the user names remembered under the Constants.getUserName key, each used as both
        // label and value. Any failure, such as a missing last-values file, is logged as a
        // warning, and whatever was gathered is returned, possibly an empty list.
        log.debug("Enter createLastUserNameValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        try {
            LastValues lastValue = LastValues.getInstance();
            FixedSizeList valuesList = lastValue.getLastUserNameValues(Constants.getUserName());
            if (valuesList != null) {
                Iterator<Object> it = valuesList.getList().iterator();
                while (it.hasNext()) {
                    // Entries are cast to String, so the fixed-size list is expected to hold only
                    // names.
                    String value = (String) it.next();
                    tmp = new TicketAttributeValue(Attributes.ID_USERNAME,
                       rb.getString("Job.User_Name"),
                       value,
                       value);
                     list.add(tmp);
                }
            }
         } catch (Exception ex) {
            log.warn("Last values file doesn't exist!");
            log.trace(ex.getMessage(), ex);
        }

		log.debug("Exit createLastUserNameValues()");

		return list;
    }

    private List<TicketAttributeValue> createPunchValues() {
        // Builds the punch choices: NotSet, then 2, 3 and 4 holes when the device lists them under
        // hole-making-count, then Ring when ring binding is enabled and the device supports it. An
        // unsupported current job value is kept as an invalid entry and written back to the
        // holder.
        log.debug("Enter createPunchValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        String jobHoleMakingCount = "";

        log.trace("Enter createPunchValues()");

        // current job value, kept as an invalid entry if the device does not support it
        tmp = ticketHolder.getAttributeValue(Attributes.ID_PUNCH);
        if (tmp != null) {
            jobHoleMakingCount=(String) tmp.getValue();
        }

        try {
            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_Notset"),
                    "Jtk.Punch.NotSet");
            list.add(tmp);

            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_2Holes"), "Jtk.Punch.2Holes");
            if (isSupportedHoleCount("Jtk.Punch.2Holes")) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobHoleMakingCount.equalsIgnoreCase("Jtk.Punch.2Holes")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                        rb.getString("Finishing.Punch_2Holes")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_PUNCH,tmp);
            }

            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_3Holes"), "Jtk.Punch.3Holes");
            if (isSupportedHoleCount("Jtk.Punch.3Holes")) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobHoleMakingCount.equalsIgnoreCase("Jtk.Punch.3Holes")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                        rb.getString("Finishing.Punch_3Holes")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_PUNCH,tmp);
            }

            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_4Holes"), "Jtk.Punch.4Holes");
            if (isSupportedHoleCount("Jtk.Punch.4Holes")) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobHoleMakingCount.equalsIgnoreCase("Jtk.Punch.4Holes")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                        rb.getString("Finishing.Punch_4Holes")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_PUNCH,tmp);
            }

            tmp = new TicketAttributeValue(Attributes.ID_PUNCH,
                    rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_Ring"), "Jtk.Punch.Ring");
            if (ifRingBinding && isSupportedHoleCount("Jtk.Punch.Ring")) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobHoleMakingCount.equalsIgnoreCase("Jtk.Punch.Ring")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                        rb.getString("Finishing.Punch_Ring")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_PUNCH,tmp);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        log.debug("Exit createPunchValues()");
        return list;
    }

    private List<TicketAttributeValue> createSubsetPunchValues() {
        // Subset version of the punch choices, with the current value taken from the subset
        // finishing options. It has no Ring entry and does not write flagged entries back to the
        // holder.
        log.debug("Enter createPunchValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        String subsetPunchValue = "";

        // current subset value, kept as an invalid entry if the device does not support it
        if (ticketHolder != null && ticketHolder.getExceptionsList() != null && ticketHolder.getExceptionsList().getSubsetFinishingOptions() != null) {
            subsetPunchValue = ticketHolder.getExceptionsList().getSubsetFinishingOptions().getPunch();
        }

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH,
                rb.getString("Finishing.Punch"),
                rb.getString("Finishing.Punch_Notset"), "Jtk.Punch.NotSet");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH,
                rb.getString("Finishing.Punch"),
                rb.getString("Finishing.Punch_2Holes"), "Jtk.Punch.2Holes");
        if (isSupportedHoleCount("Jtk.Punch.2Holes")) {
            list.add(tmp);
        } else if (PrinterDevices.existsDevCap() && subsetPunchValue.equalsIgnoreCase("Jtk.Punch.2Holes")) {
            tmp.setInvalid(Boolean.TRUE);
            tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_2Holes")));
            list.add(tmp);
        }

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH,
                rb.getString("Finishing.Punch"),
                rb.getString("Finishing.Punch_3Holes"), "Jtk.Punch.3Holes");
        if (isSupportedHoleCount("Jtk.Punch.3Holes")) {
            list.add(tmp);
        } else if (PrinterDevices.existsDevCap() && subsetPunchValue.equalsIgnoreCase("Jtk.Punch.3Holes")) {
            tmp.setInvalid(Boolean.TRUE);
            tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_3Holes")));
            list.add(tmp);
        }

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH,
                rb.getString("Finishing.Punch"),
                rb.getString("Finishing.Punch_4Holes"), "Jtk.Punch.4Holes");
        if (isSupportedHoleCount("Jtk.Punch.4Holes")) {
            list.add(tmp);
        } else if (PrinterDevices.existsDevCap() && subsetPunchValue.equalsIgnoreCase("Jtk.Punch.4Holes")) {
            tmp.setInvalid(Boolean.TRUE);
            tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Punch"),
                    rb.getString("Finishing.Punch_4Holes")));
            list.add(tmp);
        }

        log.debug("Exit createPunchValues()");
        return list;
    }

    private List<TicketAttributeValue> createEdgeValues() {
        // Left and Top are listed unconditionally, and Booklet only when isSupportedEdge allows
        // it. Right and Bottom appear only when the job already uses them; with device
        // capabilities they are flagged invalid and written back to the holder.
        log.debug("Enter createEdgeValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        String jobEdgeValue="";
        
        // current job value, kept as an invalid entry if the device does not support it
        tmp = ticketHolder.getAttributeValue(Attributes.ID_EDGE);
        if (tmp != null) {
            jobEdgeValue = (String) tmp.getValue();
        }

        try {
            tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Left"), "Jtk.Edge.Left");
            list.add(tmp);

            tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Top"), "Jtk.Edge.Top");
            list.add(tmp);

            tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Booklet"), "Jtk.Edge.Booklet");
            if (isSupportedEdge()) {
                list.add(tmp);
            } else if (PrinterDevices.existsDevCap() && jobEdgeValue.equalsIgnoreCase("Jtk.Edge.Booklet")) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Booklet")));
                list.add(tmp);
                ticketHolder.setAttribute(Attributes.ID_EDGE,tmp);
            }

            if (jobEdgeValue.equalsIgnoreCase("Jtk.Edge.Right")) {
                tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                        rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Right"), "Jtk.Edge.Right");
                // Without device capabilities, an existing Right value is still listed, but as a
                // normal entry.
                if (PrinterDevices.existsDevCap()) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                            rb.getString("Finishing.Edge_Right")));
                    ticketHolder.setAttribute(Attributes.ID_EDGE,tmp);
                }
                list.add(tmp);
            }
            
            if (jobEdgeValue.equalsIgnoreCase("Jtk.Edge.Bottom")) {
                tmp = new TicketAttributeValue(Attributes.ID_EDGE,
                        rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Bottom"), "Jtk.Edge.Bottom");
                if (PrinterDevices.existsDevCap()) {
                    tmp.setInvalid(Boolean.TRUE);
                    tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                            rb.getString("Finishing.Edge_Bottom")));
                    ticketHolder.setAttribute(Attributes.ID_EDGE,tmp);
                }
                list.add(tmp);
            }
            
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }

        log.debug("Exit createEdgeValues()");
        return list;
    }

    private List<TicketAttributeValue> createSubsetEdgeValues() {
        // Same rules for the subset edge list, but without a Booklet entry and without writing
        // anything to the holder.
        log.debug("Enter createSubsetEdgeValues()");

        List<TicketAttributeValue> list = new ArrayList<>();

        TicketAttributeValue tmp = null;
        String subsetEdgeValue=""; // default the value to empty

        // current subset value, kept as an invalid entry if the device does not support it
        if (ticketHolder != null && ticketHolder.getExceptionsList() != null 
                && ticketHolder.getExceptionsList().getSubsetFinishingOptions() != null) {
                subsetEdgeValue = ticketHolder.getExceptionsList().getSubsetFinishingOptions().getEdge();
            }
            
        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_EDGE,
                rb.getString("Finishing.Edge"),
                rb.getString("Finishing.Edge_Left"), "Jtk.Edge.Left");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_SUBSET_EDGE,
                rb.getString("Finishing.Edge"),
                rb.getString("Finishing.Edge_Top"), "Jtk.Edge.Top");
        list.add(tmp);

        if (subsetEdgeValue.equalsIgnoreCase("Jtk.Edge.Right")) {
            tmp = new TicketAttributeValue(Attributes.ID_SUBSET_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Right"), "Jtk.Edge.Right");
            if (PrinterDevices.existsDevCap()) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Right")));
            }
            list.add(tmp);
        }
        
        if (subsetEdgeValue.equalsIgnoreCase("Jtk.Edge.Bottom")) {
            tmp = new TicketAttributeValue(Attributes.ID_SUBSET_EDGE,
                    rb.getString("Finishing.Edge"),
                    rb.getString("Finishing.Edge_Bottom"), "Jtk.Edge.Bottom");
            if (PrinterDevices.existsDevCap()) {
                tmp.setInvalid(Boolean.TRUE);
                tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Finishing.Edge"),
                        rb.getString("Finishing.Edge_Bottom")));
            }
            list.add(tmp);
        }

        log.debug("Exit createSubsetEdgeValues()");
        return list;
    }

    private List<TicketAttributeValue> createCollateValues() {
        // CollateJog is listed first and NotSet last. getCollate falls back to Jtk.Collate.NotSet
        // when the ticket has no collate value, so that entry matches the default.
        log.debug("Enter createCollateValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        tmp = new TicketAttributeValue(Attributes.ID_COLLATE,
                rb.getString("Print.Collate"),
                rb.getString("Print.Collate_Jog"), "Jtk.Collate.CollateJog");
        list.add(tmp);
        tmp = new TicketAttributeValue(Attributes.ID_COLLATE,
                rb.getString("Print.Collate"),
                rb.getString("Print.Collate"), "Jtk.Collate.Collate");
        list.add(tmp);
        tmp = new TicketAttributeValue(Attributes.ID_COLLATE,
                rb.getString("Print.Collate"),
                rb.getString("Print.Collate_None"), "Jtk.Collate.NotSet");
        list.add(tmp);

        log.debug("Exit createCollateValues()");
        return list;
    }

    private List<TicketAttributeValue> createMeasurementUnitsValues() {
        // Each unit carries its factor to millimetres as the third argument: 1.0 for mm, INCH2MM
        // for inches, and 1 / MM2PTS for points, which is millimetres per point. For example, n
        // points convert to n × (1 / MM2PTS) mm.
        log.debug("Enter createMeasurementUnitsValues()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        tmp = new TicketAttributeValue(Attributes.ID_MEASUREMENT_UNITS,
                rb.getString("MeasurementUnits.Label"),
                rb.getString("MeasurementUnits.Millimeters"),
                new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1.0d)));
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_MEASUREMENT_UNITS,
                rb.getString("MeasurementUnits.Label"),
                rb.getString("MeasurementUnits.Inches"),
                new MeasurementUnits("MeasurementUnits.Inches", "in", MeasurementUnits.INCH2MM));
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_MEASUREMENT_UNITS,
                rb.getString("MeasurementUnits.Label"),
                rb.getString("MeasurementUnits.Points"),
                new MeasurementUnits("MeasurementUnits.Points", "pts",
                        Double.valueOf(1.0 / MeasurementUnits.MM2PTS.doubleValue())));
        list.add(tmp);

        log.debug("Exit createMeasurementUnitsValues()");
        return list;
    }

    private List<TicketAttributeValue> createTrimSizes() {
        // Adds one entry per registered media size, using the size object itself as the value, so
        // a selection carries its dimensions and unit.
        log.debug("Enter createTrimSizes()");

        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        AbstractProperty mediaSize = null;
        List<AbstractProperty> tmpSizes = MediaSize.getAll();

        Iterator<AbstractProperty> iterator = tmpSizes.iterator();

        while (iterator.hasNext()) {
            // Every element from MediaSize.getAll is cast to MediaSize, so that list is expected
            // to hold only sizes.
            mediaSize = (MediaSize) iterator.next();
            tmp = new TicketAttributeValue(Attributes.ID_TRIM_SIZE,
                    rb.getString("Finishing.Trim_Size"),
                    mediaSize.getLabel(),
                    mediaSize);
            list.add(tmp);
            log.trace("list add : " + tmp);
        }

        log.debug("Exit createTrimSizes()");
        return list;
    }

    private List<TicketAttributeValue> createLayoutOrientationValues() {
        log.debug("Enter createLayoutOrientationValues()");
        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ORIENTATION,
                rb.getString("Layout.Orientation"),
                rb.getString("Layout.Orientation.Portrait"),
                "Jtk.Layout.Orientation.Portrait");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ORIENTATION,
                rb.getString("Layout.Orientation"),
                rb.getString("Layout.Orientation.Landscape"),
                "Jtk.Layout.Orientation.Landscape");
        list.add(tmp);

        log.debug("Exit createLayoutOrientationValues()");
        return list;
    }

    private List<TicketAttributeValue> createLayoutRotationValues() {
        log.debug("Enter createLayoutRotationValues()");
        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ROTATION,
                rb.getString("Layout.Rotation"),
                rb.getString("Layout.Rotation.0"),
                "Jtk.Layout.Rotation.0");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ROTATION,
                rb.getString("Layout.Rotation"),
                rb.getString("Layout.Rotation.90"),
                "Jtk.Layout.Rotation.90");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ROTATION,
                rb.getString("Layout.Rotation"),
                rb.getString("Layout.Rotation.180"),
                "Jtk.Layout.Rotation.180");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_ROTATION,
                rb.getString("Layout.Rotation"),
                rb.getString("Layout.Rotation.270"),
                "Jtk.Layout.Rotation.270");
        list.add(tmp);

        log.debug("Exit createLayoutRotationValues()");
        return list;
    }

    private List<TicketAttributeValue> createLayoutNupOrderValues() {
        // Normal and SideBySideCopies are listed unconditionally. Booklet depends on the device's
        // layout-nup-order values, and an unsupported Booklet is kept, flagged invalid, only when
        // the job's current order already is Booklet. The current order comes from the LayoutNup
        // value that getLayoutNup builds from the ticket.
        log.debug("Enter createLayoutNupOrderValues()");
        List<TicketAttributeValue> list = new ArrayList<>();
        TicketAttributeValue tmp = null;
        String jobNupOrderValue = "";

        tmp = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_NUP);
        if (tmp != null) {
            LayoutNup layoutNup = (LayoutNup) tmp.getValue();
            if (layoutNup != null) {
                jobNupOrderValue = layoutNup.getOrder();
            }
        }

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUP_ORDER,
                rb.getString("Layout.Nup.Order"),
                rb.getString("Layout.Nup.Order.Normal"),
                "Jtk.Layout.Nup.Order.Normal");
        list.add(tmp);

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUP_ORDER,
                rb.getString("Layout.Nup.Order"),
                rb.getString("Layout.Nup.Order.Booklet"),
                "Jtk.Layout.Nup.Order.Booklet");
        // The device is asked about the jtapi booklet distribution string, while the job's current
        // order is compared with the internal Booklet value.
        if (isSupportedNupOrder(ENumberUpDistribution.BOOKLET.toString())) {
            list.add(tmp);
        } else if (PrinterDevices.existsDevCap() && jobNupOrderValue != null && jobNupOrderValue.equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet")) {
            tmp.setInvalid(Boolean.TRUE);
            tmp.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(rb.getString("Layout.Nup.Order"),
                    rb.getString("Layout.Nup.Order.Booklet")));
            list.add(tmp);
        }

        tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUP_ORDER,
                rb.getString("Layout.Nup.Order"),
            	rb.getString("Layout.Nup.Order.SideBySideCopies"),
                "Jtk.Layout.Nup.Order.SideBySideCopies");
        list.add(tmp);

        log.debug("Exit createLayoutNupOrderValues()");
        return list;
    }

  /**
   * Method createLayoutNumberOfUpsValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createLayoutNumberOfUpsValues()
  {
    // Offers the 1, 2, 4, 9 and 16 number-of-ups values, with no device check.
    log.debug("Enter createLayoutNumberOfUpsValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.1"),
        "Jtk.Layout.NumberOfUps.1");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.2"),
        "Jtk.Layout.NumberOfUps.2");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.4"),
        "Jtk.Layout.NumberOfUps.4");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.9"),
        "Jtk.Layout.NumberOfUps.9");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_LAYOUT_NUMBER_OF_UPS, rb
        .getString("Layout.NumberOfUps"), rb.getString("Layout.NumberOfUps.16"),
        "Jtk.Layout.NumberOfUps.16");
    list.add(tmp);

    log.debug("Exit createLayoutNumberOfUpsValues()");

    return list;
  }

  /**
   * Method createColorModeValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorModeValues()
  {
    // Two fixed colour modes. getColorMode uses Color when the ticket has none.
    log.debug("Enter createColorModeValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_MODE, rb.getString("Color.Mode"),
        rb.getString("Color.Mode.Color"), "Jtk.Color.Mode.Color");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_MODE, rb.getString("Color.Mode"),
        rb.getString("Color.Mode.Monochrome"), "Jtk.Color.Mode.Monochrome");
    list.add(tmp);

    log.debug("Exit createColorModeValues()");

    return list;
  }

  /**
   * Method createColorBlackGrayReproductionValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorBlackGrayReproductionValues()
  {
    // Off is the first entry and also the default that getColorBlackGrayReproduction returns.
    log.debug("Enter createColorBlackGrayReproductionValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION, rb
        .getString("Color.BlackGrayReproduction"), rb.getString("Color.BlackGrayReproduction.Off"),
        "Jtk.Color.BlackGrayReproduction.Off");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION, rb
        .getString("Color.BlackGrayReproduction"), rb
        .getString("Color.BlackGrayReproduction.ForceKBlackGray"),
        "Jtk.Color.BlackGrayReproduction.ForceKBlackGray");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION, rb
        .getString("Color.BlackGrayReproduction"), rb
        .getString("Color.BlackGrayReproduction.PreserveKBlackGray"),
        "Jtk.Color.BlackGrayReproduction.PreserveKBlackGray");
    list.add(tmp);

    log.debug("Exit createColorBlackGrayReproductionValues()");

    return list;
  }

  /**
   * Method createColorHalftoneScreenValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorHalftoneScreenValues()
  {
    // NotSet plus four screen values. getColorHalftoneScreen uses NotSet when the ticket has none.
    log.debug("Enter createColorHalftoneScreenValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.NotSet"), "Jtk.Color.HalftoneScreen.NotSet");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.200dot"), "Jtk.Color.HalftoneScreen.200dot");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.200line"), "Jtk.Color.HalftoneScreen.200line");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.106dot"), "Jtk.Color.HalftoneScreen.106dot");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_COLOR_HALFTONE_SCREEN, rb.getString("Color.HalftoneScreen"),
        rb.getString("Color.HalftoneScreen.150dot"), "Jtk.Color.HalftoneScreen.150dot");
    list.add(tmp);

    log.debug("Exit createColorHalftoneScreenValues()");

    return list;
  }

  /**
   * Method createColorCMYKProfileValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorCMYKProfileValues()
  {
    // Lists every registered CMYK profile. The CMYK, RGB and gray lists all use the
    // ID_COLOR_INPUT_PROFILE type and differ only in label and handleMap key. Their contents
    // depend on what getColorInputProfile and readProfilesDeviceCapabilities registered before
    // initialize runs.
    log.debug("Enter createColorCMYKProfileValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object
    AbstractProperty CMYKProfile = null;
    List<AbstractProperty> tmpCMYKProfiles = CMYKProfiles.getAll();
    Iterator<AbstractProperty> iterator = tmpCMYKProfiles.iterator();

    while (iterator.hasNext())
    {
      CMYKProfile = (CMYKProfiles) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, rb.getString("Profiles.CMYKProfile"),
          CMYKProfile.getLabel(), CMYKProfile);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }

    log.debug("Exit createColorCMYKProfileValues()");

    return list;
  }

  /**
   * Method createColorRGBProfileValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorRGBProfileValues()
  {
    // Same construction as the CMYK list, for registered RGB profiles.
    log.debug("Enter createColorRGBProfileValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null;
    AbstractProperty RGBProfile = null;
    List<AbstractProperty> tmpRGBProfiles = RGBProfiles.getAll();
    Iterator<AbstractProperty> iterator = tmpRGBProfiles.iterator();

    while (iterator.hasNext())
    {
      RGBProfile = (RGBProfiles) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, rb.getString("Profiles.RGBProfile"),
          RGBProfile.getLabel(), RGBProfile);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }

    log.debug("Exit createColorRGBProfileValues()");

    return list;
  }

  /**
   * Method createColorGrayProfileValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorGrayProfileValues()
  {
    // Same construction as the CMYK list, for registered gray profiles.
    log.debug("Enter createColorGrayProfileValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object
    AbstractProperty GrayProfile = null;
    List<AbstractProperty> tmpGrayProfiles = GrayProfiles.getAll();
    Iterator<AbstractProperty> iterator = tmpGrayProfiles.iterator();

    while (iterator.hasNext())
    {
      GrayProfile = (GrayProfiles) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, rb.getString("Profiles.GrayProfile"),
          GrayProfile.getLabel(), GrayProfile);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }

    log.debug("Exit createColorGrayProfileValues()");

    return list;
  }

  /**
   * Method createColorOutputProfileValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorOutputProfileValues()
  {
    // Lists the registered output profiles under ID_COLOR_PRINTER_PROFILE. getColorPrinterProfile
    // and readProfilesDeviceCapabilities add to that registry.
    log.debug("Enter createColorOutputProfileValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object
    AbstractProperty outputProfile = null;
    List<AbstractProperty> tmpOutputProfiles = OutputProfiles.getAll();
    Iterator<AbstractProperty> iterator = tmpOutputProfiles.iterator();

    while (iterator.hasNext())
    {
      outputProfile = (OutputProfiles) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_PRINTER_PROFILE, rb.getString("Profiles.OutputProfile"),
          outputProfile.getLabel(), outputProfile);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }

    log.debug("Exit createColorOutputProfileValues()");

    return list;
  }

  /**
   * Method createColorRenderingIntentValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createColorRenderingIntentValues()
  {
    // Lists every registered Intents value. getColorRenderingIntent registers any intent read from
    // a ticket that is not yet known, so ticket values appear here.
    log.debug("Enter createColorRenderingIntentValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object
    AbstractProperty intents = null;

    List<AbstractProperty> tmpRenderingIntent = Intents.getAll();
    Iterator<AbstractProperty> iterator = tmpRenderingIntent.iterator();

    while (iterator.hasNext())
    {
      intents = (Intents) iterator.next();
      tmp = new TicketAttributeValue(Attributes.ID_COLOR_RENDERING_INTENT, rb.getString("RenderingIntent"),
          intents.getLabel(), intents);
      list.add(tmp);
      log.trace("list add :" + tmp);
    }
    log.trace("list add :" + tmp);

    return list;
  }

  /**
   * Method createStackOutputValues
   * 
   * @return List
   */
  private List<TicketAttributeValue> createStackOutputValues()
  {
    // FaceDown comes first, matching the default that getStackOutput uses.
    log.debug("Enter createStackOutputValues()");

    List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();

    TicketAttributeValue tmp = null; // temporary TicketAttributeValue object

    tmp = new TicketAttributeValue(Attributes.ID_STACK_OUTPUT, rb.getString("Print.StackOutput"), rb
        .getString("Print.StackOutput.FaceDown"), "Jtk.StackOutput.FaceDown");
    list.add(tmp);

    tmp = new TicketAttributeValue(Attributes.ID_STACK_OUTPUT, rb.getString("Print.StackOutput"), rb
        .getString("Print.StackOutput.FaceUp"), "Jtk.StackOutput.FaceUp");
    list.add(tmp);

    log.debug("Exit createStackOutputValues()");

    return list;
  }


  /**
   * Method setExceptions
   * 
   */
  @Override
  protected void setExceptions()
  {
    // Writes the holder's exceptions into _job for saving. Tab positions are calculated first,
    // then each Insert or InsertTab exception becomes an insert sheet in a new job-insert-sheets
    // attribute that replaces any earlier one. setSubstitutions and setSubsetFinishing then fill
    // job-page-ranges in that order, because subset finishing appends to the page ranges that
    // substitutions have just set.
    log.info("Enter setExceptions()");

    ticketHolder.calculateTabsPositions();
    List<JtkException> list = ticketHolder.getJtkExceptions();

    Iterator<JtkException> i = list.iterator();
    JtkException me = null;

    JtAttribute attrInserts = new JtAttribute("job-insert-sheets", null);

    String type = null;
    JtObject ins = null;

    TicketAttributeValue tav = getAttribute(Attributes.ID_LAYOUT_ORIENTATION);

    // Portrait is the default table; only an explicit Landscape orientation switches it.
    // createInsert reads this field to rotate tab text.
    mapInsertTextOptions = JtapiMaps.INSERT_TEXT_ROTATION_PORTRAIT_OPTIONS;

    if (null != tav)
    {
      String orient = (String) tav.getValue();
      log.trace("orient = " + orient);
      if (orient.equals("Jtk.Layout.Orientation.Landscape"))
      {
        mapInsertTextOptions = JtapiMaps.INSERT_TEXT_ROTATION_LANDSCAPE_OPTIONS;
      }
    }

    while (i.hasNext())
    {
      me = i.next();

      // Null entries and exception types other than the two insert kinds are skipped here.
      // Substitutions and subset finishings are handled by the calls below.
      if (null != me)
      {
        type = me.getType();

        if (type.equals("Insert") || type.equals("InsertTab"))
        {
          ins = createInsert(me, type);
          attrInserts.addValue(ins);
        }
      }
    }
    _job.set(attrInserts);
    setSubstitutions();
    setSubsetFinishing();
    log.info("Exit setExceptions()");
  }

  /**
   * Method setSubsetFinishing
   * 
   */

  private void setSubsetFinishing()
  {
    // Adds one page range per SubsetFinishing exception to job-page-ranges. When _job already
    // holds page ranges, namely the substitutions just written, the same attribute is extended;
    // otherwise a new one is started. The call therefore adds to what setSubstitutions wrote
    // rather than replacing it.
    log.info("Enter setSubsetFinishing(");

    List<Object> list = ticketHolder.getExceptions();
    Iterator<Object> i = list.iterator();
    Object me = null;

    JtAttribute attrSubsetFinishings = _job.get("job-page-ranges");

    // hasNext reports whether the job-page-ranges attribute read from _job already holds values.
    if (!attrSubsetFinishings.hasNext())
    {
      attrSubsetFinishings = new JtAttribute("job-page-ranges", null);
    }

    while (i.hasNext())
    {
      me = i.next();

      if (null != me && me instanceof SubsetFinishing)
      {
        JtObject sub = null;
        sub = createSubsetFinishing((SubsetFinishing) me);
        attrSubsetFinishings.addValue(sub);
      }
    }
    _job.set(attrSubsetFinishings);
    log.info("Exit setSubsetFinishing()");
  }

  /**
   * Method setSubstitutions
   * 
   */

  private void setSubstitutions()
  {
    // Settles the substitution sides image before writing. Booklet binding wins, then a booklet
    // nup order, and either one forces Jtk.SidesImaged.TopEdge; otherwise
    // checkSubstitutionSidesImage receives the inherited sideSaved value. Each Substitution
    // exception then becomes a page range in a fresh job-page-ranges attribute and a start page in
    // job-start-pages, replacing any earlier values of both.
    log.info("Enter setSubstitutions()");

    boolean ifSidesWasSet = false;
    TicketAttributeValue tavBind = ticketHolder.getAttributeValue(Attributes.ID_BIND);
    if (null != tavBind)
    {
      String bindValue = (String) tavBind.getValue();
      if ((bindValue != null) && (bindValue.equals("Jtk.Bind.Booklet")))
      {
        ticketHolder.getExceptionsList().setSubstitutionSidesImage("Jtk.SidesImaged.TopEdge");
        ifSidesWasSet = true;
      }
    }

    if (!ifSidesWasSet)
    {
      TicketAttributeValue tavLayoutNup = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_NUP);
      if (tavLayoutNup != null)
      {
        LayoutNup layoutNup = (LayoutNup) tavLayoutNup.getValue();
        if (layoutNup != null)
        {
          if ((layoutNup.getOrder() != null) && (layoutNup.getOrder().equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet")))
          {
            ticketHolder.getExceptionsList().setSubstitutionSidesImage("Jtk.SidesImaged.TopEdge");
            ifSidesWasSet = true;
          }
        }
      }
    }

    if (!ifSidesWasSet)
    {
      ticketHolder.getExceptionsList().checkSubstitutionSidesImage(sideSaved);
    }

    List<Object> list = ticketHolder.getExceptions();
    Iterator<Object> i = list.iterator();
    Object me = null;
    JtAttribute attrSubstitutions = new JtAttribute("job-page-ranges", null);
    JtAttribute attrChapterStart = new JtAttribute("job-start-pages", null);
    while (i.hasNext())
    {
      me = i.next();

      if (null != me && me instanceof Substitution)
      {
        JtObject sub = null;
        sub = createSubstitution((Substitution) me);

        JtStartPage chs = null;
        chs = createChapterStart((Substitution) me);

        attrSubstitutions.addValue(sub);
        attrChapterStart.addValue(chs);
      }
    }
    _job.set(attrSubstitutions);
    _job.set(attrChapterStart);
    log.info("Exit setSubstitutions()");
  }

  /**
   * Method createChapterStart
   * 
   * @param subst
   * @return JTAPI start page
   */
  private JtStartPage createChapterStart(Substitution subst)
  {
    // Returns a front-side start page at the substitution's first page, shifted from 1-based to
    // 0-based; a chapter starting on page 5 gives start page 4. A null substitution, or one that
    // is not a chapter start, gives null.
    log.debug("Enter createChapterStart()");

    JtStartPage startPage = null;

    if (null != subst)
    {
      if (subst.getChapterStart())
      {
        startPage = new JtStartPage((subst.getRange().getLower().intValue()-1), ESheetSide.FRONT);
      }
    }
    log.debug("Exit createChapterStart()");

    return startPage;
  }

  /**
   * Method createSubsetFinishing
   * 
   * @param subset
   * @return JTAPI subset finishing
   */
  private JtObject createSubsetFinishing(SubsetFinishing subset)
  {
    // Builds the page-range object for one subset finishing: its pages, then stitching and hole
    // making when each is set to something other than NotSet, both using the subset's edge. The
    // range starts as 0..0 and is replaced by page-range-pages when the subset has a range.
    log.debug("Enter createSubsetFinishing()");

    JtObject sub = JtFactory.newPageRange(new JtRange(0L, 0L));
    JtAttribute attr = null;

    if (subset.getRange() != null)
    {
      long lower = subset.getRange().getLower().intValue();
      long upper = subset.getRange().getUpper().intValue();
      // Ticket pages are 1-based and the range written here is 0-based, so each bound is
      // decremented except -1, which is kept. Example: pages 3 to 5 become 2 to 4, and a range 3
      // to -1 becomes 2 to -1.
      if (-1 != lower)
      {
        lower--;
      }
      if (-1 != upper)
      {
        upper--;
      }
      JtRange range = new JtRange(lower, upper);
      attr = new JtAttribute("page-range-pages", range);
      sub.set(attr);
    }

    // Stitching
    if (null != subset.getOptions())
    {
      SubsetFinishingOptions options = subset.getOptions();
      String edge = options.getEdge();
      if (null != options.getStaple() && !options.getStaple().equals("Jtk.Bind.NotSet"))
      {
        JtObject stitch = JtFactory.newStitching();
        String val = options.getStaple();
        setStapleAttributes(stitch, val, edge);

        attr = new JtAttribute("page-range-stitching", stitch);
        sub.set(attr);
      }

      // Hole Making
      if (null != options.getPunch() && !options.getPunch().equals("Jtk.Punch.NotSet"))
      {
        JtObject holeMaking = JtFactory.newHoleMaking();
        String val = options.getPunch();
        setPunchAttributes(holeMaking, val, edge);

        attr = new JtAttribute("page-range-hole-making", holeMaking);
        sub.set(attr);
      }
    }

    log.debug("Exit createSubsetFinishing(");
    return sub;
  }

  /**
   * Method createSubstitution
   * 
   * @param subst
   * @return JTAPI substitution
   */
  private JtObject createSubstitution(Substitution subst)
  {
    // Builds the page-range object for one substitution. The media is always written, converted by
    // setMediaProperties. The pages get the same 1-based to 0-based shift as subset finishing.
    // Sides, rotation and image shift are written only when the layout has a non-empty id and that
    // value is set.
    log.debug("Enter createSubstitution()");

    // these variables used in many blocks
    JtObject sub = JtFactory.newPageRange(new JtRange(0L, 0L));
    JtAttribute attr = null;

    // Media
    Media media = subst.getMedia();
    JtObject jtMedia = setMediaProperties(media);
    attr = new JtAttribute("page-range-media", jtMedia);
    sub.set(attr);

    if (subst.getRange() != null)
    {
      long lower = subst.getRange().getLower().intValue();
      long upper = subst.getRange().getUpper().intValue();
      if (-1 != lower)
      {
        lower--;
      }
      if (-1 != upper)
      {
        upper--;
      }
      JtRange range = new JtRange(lower, upper);
      attr = new JtAttribute("page-range-pages", range);
      sub.set(attr);
    }

    // Layout: 1. Sides
    // 2. Rotation
    // 3. Image shift

    if (subst.getLayout() != null)
    {
      Layout layout = subst.getLayout();

      // A layout whose id is empty writes no sides, rotation or image shift.
      if ((null != layout) && (!layout.getId().equals("")))
      {
        // Sides (one-sided or 2 sided)
        if (null != layout.getSides())
        {
          // The internal sides and rotation values are translated through their JtapiMaps tables,
          // at index 1, into the objects written to the page range.
          Object option = getOption(JtapiMaps.SIDES_OPTIONS, layout.getSides(), 1);
          JtAttribute attrib = new JtAttribute("page-range-sides", option);
          sub.set(attrib);
        }

        // Rotation
        if (null != layout.getRotation())
        {
          Object option = getOption(JtapiMaps.LAYOUT_ROTATION_OPTIONS, layout.getRotation(), 1);
          attr = new JtAttribute("page-range-page-rotation", option);
          sub.set(attr);
        }

        // Image Shift
        if (null != layout.getImageShift())
        {
          setSubstitutionImageShift(layout.getImageShift(), sub, subst);
        }
      }
    }
    log.trace("sub = " + sub);
    log.debug("Exit createSubstitution()");
    return sub;
  }

	/**
	 * 
	 * This method sets the image shift values in the substitution.
	 * @param value
	 * @param jtsubs - this is the result substitution
	 * @param subs
	 */
	protected void setSubstitutionImageShift(ImageShift value,JtObject jtsubs, Substitution subs){

		// Converts the shift values to points and writes them only for the sides the layout prints
		// on. A millimetre unit multiplies by MM2PTS and an inch unit by INCH2PTS; a points unit,
		// an unknown symbol or no unit leave the factor at 1. For example, a 10 mm front x shift
		// is written as 10 × MM2PTS.
		log.debug("Enter setSubstitutionImageShift()");

		MeasurementUnits unit = null != value ? value.getUnit() : null;
		double coefficient = 1;

		if( null != unit){
			if(unit.getSymbol().equalsIgnoreCase("mm")){
				// this is the conversion from millimeters to points
				coefficient = MeasurementUnits.MM2PTS;
			}else{
				if(unit.getSymbol().equalsIgnoreCase("in")){
					coefficient = MeasurementUnits.INCH2PTS;
				}else{
					// point, do nothing.
					if(unit.getSymbol().equalsIgnoreCase("pts")){
						coefficient = 1;
					}
				}
			}
		}
		// front image shifts

		if(null != value ){

			log.trace("value = " + value);

			JtAttribute attrib = null;

			// Sets front image shifts
			if( null != subs.getLayout() &&
					!subs.getLayout().getId().equals("")){

				String sideValue = subs.getLayout().getSides();

				if( null != sideValue){

					// Front shifts are written for None, LeftEdge and TopEdge; back shifts for
					// both Flip values and for LeftEdge and TopEdge. So LeftEdge and TopEdge get
					// all four shifts, None only the front ones, and the Flip values only the back
					// ones.
					if(sideValue.equals("Jtk.SidesImaged.None") || sideValue.equals("Jtk.SidesImaged.LeftEdge") ||
							sideValue.equals("Jtk.SidesImaged.TopEdge") ) {

						if( null != value.getXfront()){
							attrib = new JtAttribute("page-range-image-shift-front-x", new Double(coefficient*value.getXfront().doubleValue()));
							jtsubs.set(attrib);
						}

						if(null != value.getYfront() ){
							attrib = new JtAttribute("page-range-image-shift-front-y", new Double(coefficient*value.getYfront().doubleValue()));
							jtsubs.set(attrib);
						}

					}

					// back image shifts
					if(sideValue.equals("Jtk.SidesImaged.FlipLeftEdge") || sideValue.equals("Jtk.SidesImaged.FlipTopEdge") 
							|| sideValue.equals("Jtk.SidesImaged.LeftEdge") || sideValue.equals("Jtk.SidesImaged.TopEdge") ){

						if( null != value.getXback()){
							attrib = new JtAttribute("page-range-image-shift-back-x", new Double(coefficient*value.getXback().doubleValue()));
							jtsubs.set(attrib);
						}

						if(null != value.getYback() ){
							attrib = new JtAttribute("page-range-image-shift-back-y", new Double(coefficient*value.getYback().doubleValue()));
							jtsubs.set(attrib);
						}

					}

				}else{
					log.warn("null == sideValue");
				}

			}else{
				log.warn("null == imgSides");
			}
		}

		log.debug("Exit setSubstitutionImageShift()");

	}
	/**
	 * Creates an insert sheet object for an insert or a tab insert exception.
	 * @param insert
	 * @param type - "Insert" or "InsertTab"
	 * @return the insert sheet object
	 */
	private JtObject createInsert(JtkException insert, String type) {
		// Turns an insert or tab insert exception into an insert sheet. Position true means
		// BEFORE; anything else means AFTER. After the last-page convention is replaced by -1, the
		// page string is decoded, and a positive page is shifted to 0-based, so page 5 becomes 4,
		// while 0 and -1 pass through unchanged. Plain inserts carry copies and media; tab inserts
		// carry media and a text object with placement, rotation, orientation and font.
		EPosition pos = EPosition.AFTER;
		TicketAttributeValue tav = null;
		if(type.equals("Insert")) {
			tav = insert.getAttribute(Attributes.ID_INSERTCONTROL);
		}else {
			tav = insert.getAttribute(Attributes.ID_TABINSERTCONTROL);
		}
		InsertPage tmpInsertPage = null;
		Boolean position = null;
		Integer valuePage = new Integer(0);
		String page = "1";
		// Without an insert control value the defaults stand: the "1" page string is not decoded,
		// valuePage stays 0, and the range written is "0", placed AFTER.
		if (tav != null) {
			tmpInsertPage = (InsertPage) tav.getValue();
		}					
				
		if(tmpInsertPage != null) {
			position = tmpInsertPage.getPosition();
			page = tmpInsertPage.getRange();
			if(page.equalsIgnoreCase(ExceptionsList.lastPageConvention))
				page="-1";
			// Integer.decode also accepts hexadecimal, and reads a leading zero as octal, so a
			// page stored as "010" decodes to 8.
			valuePage = Integer.decode(page);			
		}
		if (position != null && position.equals(new Boolean(true))){
			pos= EPosition.BEFORE;
		}
		List<JtRange> pages = new Vector<JtRange>();
		
		JtRange pageRange= null;
		if (valuePage.intValue() > 0){
			valuePage = new Integer(valuePage.intValue()-1);
		}
		page =  valuePage.toString();
		pageRange = new JtRange(page);
		pages.add(pageRange);
		JtObject ins = JtFactory.newInsertSheet(pos, pages);
		if(type.equals("Insert")) {	
			// Plain inserts are expected to carry ID_INSERTNUMBER and ID_INSERTMEDIA values.
			tav = insert.getAttribute(Attributes.ID_INSERTNUMBER);
			Integer copies = (Integer) tav.getValue();
			JtAttribute attr = new JtAttribute("insert-sheet-copies", copies);
			// Copies are written only when there are more than one, so a single copy leaves the
			// attribute out.
			if(copies.intValue() > 1){
				ins.set(attr);
			}
			tav = insert.getAttribute(Attributes.ID_INSERTMEDIA);
			Media media = (Media) tav.getValue();
			JtObject jtMedia = setMediaProperties(media);
			attr = new JtAttribute("insert-sheet-media", jtMedia);
			ins.set(attr);
		}
		if(type.equals("InsertTab")) {
			tav = insert.getAttribute(Attributes.ID_TABMEDIA);
			Media media = (Media) tav.getValue();
			JtObject jtMedia = setMediaProperties(media);
			JtAttribute attr = new JtAttribute("insert-sheet-media", jtMedia);
			ins.set(attr);
			
			tav = insert.getAttribute(Attributes.ID_TABTEXT);
			String text = (String) tav.getValue();
			// The text object is created with 0.0 coordinates; the stored X and Y placements are
			// then set on it as attributes.
			JtInsertSheetText insText = JtFactory.newInsertSheetText(text, 0.0, 0.0);
			TicketAttributeValue tavPlacementX = insert.getAttribute(Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTX);
			TicketAttributeValue tavPlacementY = insert.getAttribute(Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTY);					
			attr = new JtAttribute("insert-sheet-text-placement-x", tavPlacementX.getValue());
			insText.set(attr);
			attr = new JtAttribute("insert-sheet-text-placement-y", tavPlacementY.getValue());
			insText.set(attr);
			tav = insert.getAttribute(Attributes.ID_TABPLACEMENT);
			TabPlacement tb = (TabPlacement)tav.getValue();
			Object option;
			if (null != tb) {
			// Index 1 of the orientation-specific table gives the text rotation for the tab's
			// direction, and index 2 gives the text orientation.
			option  = this.getOption(this.mapInsertTextOptions, tb.getDirection(), 1);
			attr = new JtAttribute("insert-sheet-text-rotation", option);
			insText.set(attr);
			option = getOption(this.mapInsertTextOptions, tb.getDirection(), 2);
			attr = new JtAttribute("insert-sheet-text-orientation", option);
			insText.set(attr);
			}
			setFontName(insert, insText);

			ins.set(new JtAttribute("insert-sheet-insert-sheet-text", insText));
		}				
		return ins;
	}

	/**
	 * Writes the font and size when the tab has a font. The [name, style] pair is looked up in
	 * FONT_OPTIONS from index 0 to index 2 to get the EFont; createInsertText makes the reverse
	 * lookup from index 2.
	 */
	private void setFontName(JtkException insert, JtObject insText) {
		//set font name
		TicketAttributeValue tav = insert.getAttribute(Attributes.ID_TABFONT);
		if(null != tav && null != tav.getValue()) {
			TabFont font = (TabFont)tav.getValue();
			List<Object> list = new ArrayList<Object>();
			list.add(font.getName());
			list.add(font.getStyle());
			EFont value =(EFont)this.getCorrespondent(JtapiMaps.FONT_OPTIONS, list, 0, 2);
			JtAttribute attr = new JtAttribute("insert-sheet-text-font", value);
			insText.set(attr);
			Integer size = font.getSize();
			attr = new JtAttribute("insert-sheet-text-font-size", size);
			insText.set(attr);
		}
		
	}

	/**
	 * Wraps one media in an insert sheet placed after page "1". createMediaCatalogFile stores
	 * catalog media this way, and loadMediaCatalogTicket reads them back from job-insert-sheets.
	 */
	private JtObject createInsertWithMedia(Media media) {
		EPosition pos = EPosition.AFTER;			
		List<JtRange> pages = new Vector<JtRange>();
		JtRange pageRange= null;						
		pageRange = new JtRange("1");
		pages.add(pageRange);
		JtObject ins = JtFactory.newInsertSheet(pos, pages);					
		JtObject jtMedia = this.setMediaProperties(media);
		JtAttribute attr = new JtAttribute("insert-sheet-media", jtMedia);
		ins.set(attr);
		return ins;
	}

	@Override
	public void getXMLStream(OutputStream out)throws IOException, JtException{

		// setAllAtributes copies the holder's values into the ticket before it is serialized to
		// out.
		log.trace("Enter getXMLStream()");
		this.setAllAtributes();
		if (this._ticketInfo !=null && null !=this._ticketInfo.getJob()){
			log.debug("before writeJobTicketStream " + this._ticketInfo.getJob().toString());
		}
		this._ticketInfo.writeJobTicketStream(out);				
		log.trace("Exit getXMLStream()");
	}
	
	/**
	 * Any layout other than 1-up clears the use-default flag on the job media object that
	 * getAttribute returns, so that media counts as explicitly chosen.
	 */
	private void setJobMediaToSelected() {
		TicketAttributeValue tavNup = this.getAttribute(Attributes.ID_LAYOUT_NUP);
		TicketAttributeValue tavJobMedia = this.getAttribute(Attributes.ID_JOBMEDIA);
		if(null != tavNup && null != tavJobMedia) {
			LayoutNup nupVal = (LayoutNup)tavNup.getValue();
			if(!"Jtk.Layout.NumberOfUps.1".equals(nupVal.getNumberOfUps())) {
				Media jobMedia = (Media)tavJobMedia.getValue();
				jobMedia.setUseDefault(Boolean.FALSE);
			}
		}
	}

	
	/**
	 * Stores each document's file name in the holder in turn, so with several documents the last
	 * name read remains.
	 */
	protected void loadDocuments(JtJob job){
		if (null != job){
			List<JtDocument> docList = job.getDocuments();
			if (null != docList && docList.size()>0 ){
				Iterator<JtDocument>it = docList.iterator();
				while(it.hasNext()){
					loadDocument(it.next());
				}
			}
		}
	}
	protected void loadDocument(JtDocument doc){
		
		if (null != doc ){
			String fileName = (String) this.getObjectValue(doc, "document-filename");
			ticketHolder.setDocFileName(fileName);
		}
	}
	
	/**
	 * Replaces the Jtk.Edge.Notset value that getEdge returns for a ticket without an edge: Left
	 * by default, or Top when the sides imaged are TopEdge or FlipTopEdge. The holder then
	 * refreshes the label. Other edge values are left alone. The comparison is case-sensitive, so
	 * it relies on getEdge's exact spelling.
	 */
	private void checkEdge(){
		
		TicketAttributeValue edgeVal = ticketHolder.getAttributeValue(Attributes.ID_EDGE);
		TicketAttributeValue sidesVal = ticketHolder.getAttributeValue(Attributes.ID_SIDESIMAGED);
		
		if(null != edgeVal && null != sidesVal){
			String edge = (String)edgeVal.getValue();
			String sides = (String)sidesVal.getValue();
			
			if(null != edge && null != sides){
				if(edge.equals("Jtk.Edge.Notset")){
					edge = "Jtk.Edge.Left";
					
					if(sides.equals("Jtk.SidesImaged.FlipTopEdge") ||
						sides.equals("Jtk.SidesImaged.TopEdge") ){
						
						edge = "Jtk.Edge.Top";
					}
					
					edgeVal.setValue(edge);
					
					ticketHolder.setLabels(edgeVal);
					
				}
			}
		}
	}
	
	protected void loadJobTicketInfo(JtJobTicketInfo ticket){
		this._ticketInfo = ticket;
	}
	
	/**
	 * Accepts a file path, an input stream or a ready ticket info object, and sets _ticketInfo and
	 * _job from it. Only a path records the full ticket file name, which getJobName falls back to.
	 * Any other object type leaves both fields unchanged.
	 */
	private void loadAll(Object object) throws FileNotFoundException, JtException {
		if (null !=object){
		if (object instanceof java.lang.String){
			FileInputStream fis = new FileInputStream((String) object);
			this._ticketInfo = JtFactory.newJobTicketInfo(fis);
			ticketHolder.setFullTicketFileName((String) object);
			this._job =this._ticketInfo.getJob();
		}

		if (object instanceof java.io.InputStream){
			InputStream fis = (InputStream)object;
			this._ticketInfo = JtFactory.newJobTicketInfo(fis);
			this._job =this._ticketInfo.getJob();
		}
		
		if(object instanceof com.fenlavik.jtapi.JtJobTicketInfo){
			this._ticketInfo =(JtJobTicketInfo)object;
			this._job =this._ticketInfo.getJob();
		}
		
		}else{
			log.error("object is null in loadAll method");
		}
	}
	
	@Override
	protected void loadJdfTicket(Object fileName) throws FileNotFoundException, JtException {
		
		// Loads a ticket and rebuilds all state from it, and the order matters. Attributes are
		// read before checkEdge, the media selection and the image shift refresh, which all use
		// them. Exceptions are loaded before initialize, because the subset option lists read
		// them. The remembered media weights, sizes, colours and types are registered last.
		log.info("Enter loadTicket() fileName = " + fileName);
		
			this.loadAll(fileName); 
			

			if (null !=this._job){
			log.debug("after newJobTicketInfo " + this._job.toString());
			}

		LastValues last5Values = LastValues.getInstance();
		if(last5Values != null) {
			// Clearing first keeps values remembered from an earlier ticket apart from those
			// reloaded below. A missing user name backup file is only logged.
			last5Values.clearLastValuesMaps();
		}
		try{
			String lastValuesFile = Constants.getUserDir() + File.separator + "lastUserNameValues.bkp";
			FileInputStream input = new FileInputStream(lastValuesFile);
			LastValues lastValue = LastValues.getInstance();	
			lastValue.doLoadUserNames(input);

		}catch (FileNotFoundException ex) {
			log.info("Last values file doesn't exist!");
		}
		
	
		loadAllJobAttributes();

		//should check the edge
		this.checkEdge();

		// should set the job media to selected.
		setJobMediaToSelected();

		loadDocuments(this._job);

		// Gives the image shift read from the ticket the job media's unit, because getImageShift
		// leaves the unit null.
		refreshImageShiftsValues();

		loadExceptions();

		initialize();
		
		//read media weight, size, color, type saved in previous executions
		try {
			// Each of the four blocks below reads one backup file from the user directory, and
			// only a missing file is tolerated. The entries remembered under the current user key
			// are added to the matching registry, so they appear in later option lists.
			String lastMediaWeightValuesFile = Constants.getUserDir() + File.separator + "lastMediaWeightValues.bkp";
			FileInputStream input = new FileInputStream(lastMediaWeightValuesFile);
			LastValues lastValue = LastValues.getInstance();
			lastValue.doLoadMediaWeight(input);
			FixedSizeList mediaWeightList = lastValue.getLastMediaWeight(Constants.getUserName());
			if(mediaWeightList != null ) {
				Iterator<Object> iteratorList = mediaWeightList.getList().iterator();
				MediaWeight tmpWeight;
				while(iteratorList.hasNext()) {
					tmpWeight = (MediaWeight)iteratorList.next();
					MediaWeight.addObject(tmpWeight, false);
				}			
			}
		}catch (FileNotFoundException ex) {
			log.info("Media weight file doesn't exist!");
		}
		
		try {
			String lastMediaSizeValuesFile = Constants.getUserDir() + File.separator + "lastMediaSizeValues.bkp";
			FileInputStream input = new FileInputStream(lastMediaSizeValuesFile);
			LastValues lastValue = LastValues.getInstance();
			lastValue.doLoadMediaSize(input);
			FixedSizeList mediaSizeList = lastValue.getLastMediaSize(Constants.getUserName());
			if(mediaSizeList != null ) {
				Iterator<Object> iteratorList = mediaSizeList.getList().iterator();
				MediaSize tmpSize; 
				while(iteratorList.hasNext()) {
					tmpSize = (MediaSize)iteratorList.next();
					MediaSize.addObject(tmpSize, false);
				}			
			}
		}catch (FileNotFoundException ex) {
			log.info("Media size file doesn't exist!");
		}	
		
		try {
			String lastMediaColorValuesFile = Constants.getUserDir() + File.separator + "lastMediaColorValues.bkp";
			FileInputStream input = new FileInputStream(lastMediaColorValuesFile);
			LastValues lastValue = LastValues.getInstance();
			lastValue.doLoadMediaColor(input);
			FixedSizeList mediaColorList = lastValue.getLastMediaColor(Constants.getUserName());
			if(mediaColorList != null ) {
				Iterator<Object> iteratorList = mediaColorList.getList().iterator();
				MediaColor tmpColor;
				while(iteratorList.hasNext()) {
					tmpColor = (MediaColor)iteratorList.next();
					MediaColor.addObject(tmpColor, false);
				}			
			}
		}catch (FileNotFoundException ex) {
			log.info("Media color file doesn't exist!");
		}
		
		try {
			String lastMediaTypeValuesFile = Constants.getUserDir() + File.separator + "lastMediaTypeValues.bkp";
			FileInputStream input = new FileInputStream(lastMediaTypeValuesFile);
			LastValues lastValue = LastValues.getInstance();
			lastValue.doLoadMediaType(input);
			FixedSizeList mediaTypeList = lastValue.getLastMediaType(Constants.getUserName());
			if(mediaTypeList != null ) {
				Iterator<Object> iteratorList = mediaTypeList.getList().iterator();
				MediaType tmpType;
				while(iteratorList.hasNext()) {
					tmpType = (MediaType)iteratorList.next();
					MediaType.addObject(tmpType, false);
				}			
			}
		}catch (FileNotFoundException ex) {
			log.info("Media type file doesn't exist!");
		}
	}
	
	@Override
	protected void loadMediaCatalogTicket(Object catalog) throws FileNotFoundException, JtException {
		// Loads media from a catalog given as a path, a stream or a ticket info object. Each
		// insert sheet's media that getMediaAttributes accepts is added to MediaCatalog as driver
		// media. Any failure is logged and caught. If the catalog size is unchanged afterwards,
		// the cover capability is read when device capabilities exist, and the internal catalog is
		// initialized with ifCoverApplication.
		log.debug("Enter loadMediaCatalogTicket");
				
		JtJobTicketInfo ticketInfo = null;
		FileInputStream fis = null;
		int medCatSizeBefore = 0;
		
		try {
			medCatSizeBefore = MediaCatalog.getCatalog().size();
			log.debug("medCatSizeBefore = " + medCatSizeBefore);
			if (null !=catalog){
				if (catalog instanceof java.lang.String){
					fis = new FileInputStream((String) catalog);
					ticketInfo = JtFactory.newJobTicketInfo(fis);
					// Only the stream opened here from a path is closed; a stream passed in is
					// left for the caller to close.
					fis.close();
				}
				if (catalog instanceof java.io.InputStream){
					ticketInfo = JtFactory.newJobTicketInfo((InputStream)catalog);
				}
				
				if(catalog instanceof com.fenlavik.jtapi.JtJobTicketInfo){
					ticketInfo =(JtJobTicketInfo)catalog;

				}
				JobHandler jh = new JobHandler();				
				// JobHandler turns the ticket into handlers, and job-insert-sheets yields the
				// InsertHandler list that loadMediaFromInserts expects.
				jh.load(ticketInfo);
				
				List<Object> listInserts = jh.getJtApiValue("job-insert-sheets");				
				loadMediaFromInserts(listInserts);
			}else {
				log.warn("media catalog object is null!!");
			}
		}catch(Exception e) {
			e.printStackTrace();
			log.warn("media catalog could not be loaded...");
			log.warn(e.getMessage(), e);
		}
		
		int medCatSizeAfter = MediaCatalog.getCatalog().size();
		log.trace("medCatSizeAfter = " + medCatSizeAfter);
		// The fallback also runs when loading failed, because the exception above is caught before
		// this point.
		if(medCatSizeBefore == medCatSizeAfter) {		
			log.debug("load internal catalog if media catalog from driver is empty");
			//read media devcap in driver, if exists
			if(PrinterDevices.existsDevCap()) {
				readCoverMediaCapabilities();
			}	
			MediaCatalog.initializeMediaCatalog(ifCoverApplication);
		}
		
		log.debug("Exit loadMediaCatalogTicket");
	}
	protected void loadMediaCatalogTicket_n(String fileName) throws FileNotFoundException, JtException {
		// Takes media from the device's job-media capability instead of a file. Accepted media are
		// added as driver media together with their jtapi object. The capability is then removed
		// from the device list, and the same empty-catalog fallback follows. The elapsed time is
		// logged.
		log.info("Enter loadMediaCatalogTicket!");
		long startTime = new Date().getTime();
		int medCatSizeBefore = 0;		
		medCatSizeBefore = MediaCatalog.getCatalog().size();
		log.trace("medCatSizeBefore = " + medCatSizeBefore);
		
		List<Object> jtMediaList = PrinterDevices.getCapabilities("job-media");
		if(jtMediaList != null) {
			Iterator<Object> iterator = jtMediaList.iterator();
			while(iterator.hasNext()) {
				Media media = null;
				JtMedia mediaObj = (JtMedia)iterator.next();
				if (null !=mediaObj){					
					media = new Media();
					boolean bMediaUsed = this.getMediaAttributes(mediaObj, media);
					if(bMediaUsed) {
						media.setMediaCatalogDriver(new Boolean(true));
						// The jtapi media object is stored with the media, so that
						// createMediaCatalogFile_n can reuse it.
						MediaCatalog.addObject(media, mediaObj);
					}
				}
			}
			//remove jtMediaList from devCap list
			PrinterDevices.remove("job-media");				
		}
		
		int medCatSizeAfter = MediaCatalog.getCatalog().size();
		log.trace("medCatSizeAfter = " + medCatSizeAfter);
		if(medCatSizeBefore == medCatSizeAfter) {
			log.debug("load internal catalog if media catalog from driver is empty");
			//read media devcap in driver, if exists
			if(PrinterDevices.existsDevCap()) {
				readCoverMediaCapabilities();
			}	
			MediaCatalog.initializeMediaCatalog(ifCoverApplication);
		}
		
		long endTime = new Date().getTime();
		long time = endTime - startTime;
		log.debug("loadMediaCatalogTicket= " + time);

		log.info("Exit loadMediaCatalogTicket!");
	}

    private void createInsertObject( InsertHandler ih, Insert exception )
    {
        // Fills an Insert exception from an insert-sheet handler, the reverse of createInsert.
        // Missing or rejected media becomes an empty-id media before size switching and catalog
        // registration. BEFORE maps to position true. A 0-based page is shifted up by one, so 4
        // becomes 5, while a negative page such as -1 is kept. Copies default to 1, and a text
        // object turns the insert into a tab insert.
        List<Object> list = ih.getJtApiValue("insert-sheet-media");
        Media media = null;    
        if(list.size()>0)
        {
            AttributeHandler mh = (AttributeHandler)list.get(0);
            Object mediaObj = mh.getJtApiObject();
            if(null!=mediaObj)
            {
                media = new Media();
                boolean bMediaUsed = getMediaAttributes((com.fenlavik.jtcommon.JtObject)mediaObj, media);
                if(!bMediaUsed) media = null;
            }
        }
        
        // If insert-sheet-media doesnt exist then use a fake media
        if(null==media)
        {
            media = new Media();
            media.setId(EMPTY_STRING);
        }
        
        media = switchOverSizes( media , null );
        media = MediaCatalog.addObject(media, null);
        exception.setMedia(media);
        
        // insert-sheet-position and insert-sheet-pages are read with get(0), so the handler must
        // carry both.
        EPosition pos = (EPosition)ih.getJtApiValue("insert-sheet-position").get(0);
        Boolean val = Boolean.TRUE;
        if(pos.equals(EPosition.AFTER)) val=Boolean.FALSE;
        exception.setPosition(val);
        AttributeHandler rh = (AttributeHandler)ih.getJtApiValue("insert-sheet-pages").get(0);
        JtRange rng = (JtRange)rh.getJtApiObject();
        int intVal = (int)rng.getLower();
        if(intVal >= 0)
            exception.setPage(new Integer(intVal+1));
        else
            exception.setPage(new Integer(intVal));
        
        list = ih.getJtApiValue("insert-sheet-copies");
        Integer copies = new Integer(1);
        if(list.size()>0)
            copies = (Integer)list.get(0);
        exception.setCopies(copies);
        
        List<Object> listInsertText = ih.getJtApiValue("insert-sheet-insert-sheet-text");
        if(listInsertText.size()>0)
        {
            AttributeHandler istxt = (AttributeHandler)listInsertText.get(0);
            if(null!=istxt)
                createInsertText((InsertSheetTextHandler)istxt, exception);
        }
    }
    
    protected void createInsertText(InsertSheetTextHandler isth, Insert insert)
    {
        // Copies the text, size and placement, then recovers the direction by looking up the
        // [rotation, orientation] pair in mapInsertTextOptions from index 1 to index 0. A missing
        // orientation counts as HORIZONTAL, and an unmatched pair gives Jtk.Direction.Normal. Font
        // name and style come from FONT_OPTIONS indexes 0 and 1 for the EFont at index 2.
        // loadInserts must choose the table first.
        insert.setType(Attributes.ID_INSERTTAB);
        // Text, size, both placements and rotation are read with get(0), so the text handler must
        // carry each of them.
        String text = (String)isth.getJtApiValue("insert-sheet-text-text").get(0);
        insert.setText(text);
        Integer size = (Integer)isth.getJtApiValue("insert-sheet-text-font-size").get(0);
        insert.setFontSize(size);
        Double xPos = (Double)isth.getJtApiValue("insert-sheet-text-placement-x").get(0);
        Double yPos = (Double)isth.getJtApiValue("insert-sheet-text-placement-y").get(0);
        insert.setXPosition(xPos);
        insert.setYPosition(yPos);
        
        ERotation rot = (ERotation)isth.getJtApiValue("insert-sheet-text-rotation").get(0);
        List<Object> list = new ArrayList<Object>();
        list.add( rot );
        List<Object> listOrientation = isth.getJtApiValue("insert-sheet-text-orientation");
        EOrientation orient = null;
        if(listOrientation.size()>0)
            orient = (EOrientation)isth.getJtApiValue("insert-sheet-text-orientation").get(0);
        if(null==orient) orient=EOrientation.HORIZONTAL;
        list.add( orient );
        Object opt = getCorrespondent(mapInsertTextOptions, list, 1, 0);
        if(null==opt) opt = "Jtk.Direction.Normal";
        insert.setDirection((String)opt);
        list = isth.getJtApiValue("insert-sheet-text-font");
        if(list.size()>0)
        {
            EFont font = (EFont)list.get(0);
            list = new ArrayList<Object>();
            list.add(font);
            opt = getCorrespondent(JtapiMaps.FONT_OPTIONS, list, 2, 0);
            insert.setFontName((String)opt);
            opt = getCorrespondent(JtapiMaps.FONT_OPTIONS, list, 2, 1);
            insert.setFontStyle((String)opt);
        }
    }
    
    
    
    protected void loadMediaFromInserts( List<Object> inserts)
    {
        // Registers as driver media the media of each insert sheet that getMediaAttributes
        // accepts. Inserts with no media, or with rejected media, are skipped.
        InsertHandler ih = null;
        if(null!=inserts)
        {
            Iterator<Object> it = inserts.iterator();
            while( it.hasNext() )
            {
                ih = (InsertHandler)it.next();
                List<Object> list = ih.getJtApiValue("insert-sheet-media");
                Media media = null;
                if(list.size()>0)
                {
                    AttributeHandler mh = (AttributeHandler)list.get(0);
                    Object mediaObj = mh.getJtApiObject();
                    if(null!=mediaObj)
                    {
                        media = new Media();
                        boolean bMediaUsed = getMediaAttributes((com.fenlavik.jtcommon.JtObject)mediaObj, media);
                        if(bMediaUsed)
                        {
                            media.setMediaCatalogDriver( new Boolean(true));
                            MediaCatalog.addObject( media, mediaObj );
                        }
                    }
                }
            }
        }
    }
    
    protected void loadSubstitutions( List<Object> substitutions)
    {
        // Turns page-range exceptions into substitutions and subset finishings in the holder. Each
        // gets an id from the current time plus a counter shared by both kinds, so two items
        // loaded in the same millisecond still differ: Exception#<ms>_1, then Exception#<ms>_2.
        // Every id is also recorded as preserved.
        log.debug("Enter loadSubstituions!");
        Substitution subst = null;
        SubsetFinishing subset;
        Object exception = null;
        if(null!=substitutions)
        {
        	boolean ifResetSides = false;            

        	/*
        	 * Booklet binding or booklet layout nup order forces the sides imaged
        	 * of substitution layouts to left edge
        	 */

        	TicketAttributeValue tavBind = this.getAttribute(Attributes.ID_BIND);
        	if (tavBind != null)
        	{
        		String bindValue = (String) tavBind.getValue();
        		if (bindValue != null && bindValue.equals("Jtk.Bind.Booklet"))
        		{
        			ifResetSides = true;
        		}     
        	}
        	if (!ifResetSides)
        	{
        		TicketAttributeValue tavLayoutNup = this.getAttribute( Attributes.ID_LAYOUT_NUP );
        		if (tavLayoutNup != null)
        		{
        			LayoutNup layoutNup = (LayoutNup) tavLayoutNup.getValue();       		
	        		if (layoutNup != null && layoutNup.getOrder() != null && layoutNup.getOrder().equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet"))
	        		{
	        			ifResetSides = true;
	        		}
        		}
        	}
        	
            Iterator<Object> it = substitutions.iterator();
            int i=1;
            while( it.hasNext())
            {
                exception = it.next();
                
                //handle substitutions
                if( (null != ((PageRange)exception).getSubstitution()) )
                {
                    subst = ((PageRange)exception).getSubstitution();
                    
                    // Assign a unique id to the exception
                    long time = new Date().getTime();
                    subst.setId("Exception#"+time+"_"+i);
                    Media media = subst.getMedia();
                    // Sizes are switched and the media is registered in the catalog; the media
                    // that MediaCatalog.addObject returns replaces the one from the ticket.
                    media = switchOverSizes(media, null );
                    media = MediaCatalog.addObject(media, null);
                    // If there is no media in an exception create a dummy media with
                    // empty id and the job media unit
                    if (media == null)
                    {
                        media = new Media();
                        media.setId( "" );
                        TicketAttributeValue jobMediaTav = ticketHolder.getAttributeValue(Attributes.ID_JOBMEDIA);
                        if (jobMediaTav != null)
                        {
                            Media jobMedia = (Media) jobMediaTav.getValue();
                            if (jobMedia != null)
                            {
                                // The empty-id media takes the job media's unit, so the image
                                // shift below can still be rescaled to it.
                                media.getMediaSize().setUnit( jobMedia.getMediaSize().getUnit());
                            }
                        }
                    }
                    subst.setMedia( media );
                    
                    // Image shifts are rescaled only for layouts with a non-empty id. The shift
                    // takes the media's unit, and refreshValues is called with that same unit.
                    if (subst.getLayout() != null && subst.getLayout().getImageShift() != null && media != null &&
                    		media.getMediaSize() != null && media.getMediaSize().getUnit() != null && !subst.getLayout().getId().equalsIgnoreCase(""))
                    {
                    	subst.getLayout().getImageShift().setUnit(media.getMediaSize().getUnit());
                    	subst.getLayout().getImageShift().refreshValues(media.getMediaSize().getUnit());                    	
                    	if (ifResetSides == true)
                    	{
                    		subst.getLayout().setSides("Jtk.SidesImaged.LeftEdge");
                    	}
                    }                  
                    
                    ticketHolder.addToPreservedExceptionsIDs(subst.getId());
                    ticketHolder.addJtException( subst ,false ,true);
                    i++;
                }

                // A page range may carry both a substitution and a subset; each is added
                // separately with its own id and counter value.
                subset = ((PageRange)exception).getSubset();
                
                //handle SubsetFinishings
                if( null != subset )
                {
                    long time = new Date().getTime();
                    subset.setId("Exception#"+time+"_"+i);
                    ticketHolder.addToPreservedExceptionsIDs(subset.getId());
                    ticketHolder.addJtException(subset ,false ,true);
                    i++;
                }
            }
        }
        log.debug("Exit loadSubstituions!");
    }
    
    protected void loadInserts( List<Object> inserts )
    {
        // Chooses the portrait or landscape text table first, because createInsertObject reads it
        // through createInsertText. Each insert handler becomes an Insert exception with an id
        // built like the substitution ids. When catalog registration yields null, the insert gets
        // an empty-id media.
        InsertHandler ih = null;
        if(null!=inserts)
        {
            Iterator<Object> it = inserts.iterator();
            int i=1;
            TicketAttributeValue tav = this.getAttribute(Attributes.ID_LAYOUT_ORIENTATION );
            mapInsertTextOptions = JtapiMaps.INSERT_TEXT_ROTATION_PORTRAIT_OPTIONS;
            if( null!=tav )
            {
                String orient = (String)tav.getValue();
                log.trace("orient=" + orient);
                if(orient.equals("Jtk.Layout.Orientation.Landscape")) mapInsertTextOptions = JtapiMaps.INSERT_TEXT_ROTATION_LANDSCAPE_OPTIONS;
            }
            
            while( it.hasNext() )
            {
                ih = (InsertHandler)it.next();
                Insert exception = new Insert();
                // Assign a unique id to the exception
                long time = new Date().getTime();
                createInsertObject(ih, exception);
                exception.setId("Exception#"+time+"_"+i);
                Media media = exception.getMedia();
                media = switchOverSizes( media, null );
                media = MediaCatalog.addObject(media, null);
                // If there is no media in an exception create a dummy media with empty id
                if (media == null)
                {
                	media = new Media();
                	media.setId("");
                }                                                 
                exception.setMedia(media);
                log.trace("loadInserts: exception = " + exception );
                ticketHolder.addJtException( exception, false, true );
                i++;
            }
        }
    }
    
    
    /**
     * Load exceptions including substitutions and inserts
     */
    protected void loadExceptions()
    {
        // The holder's exception list is cleared first, so reloading a ticket does not duplicate
        // exceptions. Inserts load before page exceptions, and chapter starts are merged into the
        // page exceptions before loadSubstitutions runs.
        JobHandler jh = new JobHandler();
        jh.load( _ticketInfo );
        List<JtkException> list = ticketHolder.getJtkExceptions();
        if(null!=list) list.clear();
        List<Object> listInserts = jh.getJtApiValue("job-insert-sheets");
        loadInserts( listInserts );
        List<Object> listPageException = jh.getAttributeValue(Attributes.ID_PAGEEXCEPTION);
        List<Object> listChapterStart = jh.getAttributeValue(Attributes.ID_SUBSTITUTION_CHAPTERSTART);
        mergeChapterStart(listPageException, listChapterStart);
        loadSubstitutions( listPageException );
    }
    
    private void mergeChapterStart( List<Object> listSubstitutions, List<Object> listChapterStart )
    {
        // Marks chapter starts on the substitution list, which it changes in place. For each
        // chapter-start substitution, the first substitution with the same lower page gets its
        // chapter-start flag set; if none matches, the chapter start itself is flagged and
        // appended as a new page range. Example: a chapter start at page 7 and a substitution for
        // pages 7 to 9 merge into one flagged substitution, while a chapter start at page 12 with
        // no match becomes its own entry.
        Iterator<Object> iteratorSubst = listSubstitutions.iterator();
        Iterator<Object> iteratorChapt = listChapterStart.iterator();
        Substitution chStart = null;
        Substitution subst = null;
        boolean bNotSet = true;
        Object exception1; //first exception
        Object exception2; //second exception
        while( iteratorChapt.hasNext() )
        {
            exception1 = iteratorChapt.next();
        
            //handle substitutions
            if( (null != ((PageRange)exception1).getSubstitution()) )
            {
                chStart = ((PageRange)exception1).getSubstitution();
                long page = chStart.getRange().getLower().intValue();
                // The substitution iterator restarts for each chapter start and sees entries
                // appended earlier, so a later chapter start with the same page matches the one
                // appended before it.
                iteratorSubst = listSubstitutions.iterator();
                bNotSet = true;
                if(listSubstitutions.size()>0)
                {
                    while( iteratorSubst.hasNext() && bNotSet)
                    {
                        exception2 = iteratorSubst.next();
                        if( (null != ((PageRange)exception2).getSubstitution()) )
                        {
                            subst = ((PageRange)exception2).getSubstitution();
                            if(page==subst.getRange().getLower().intValue())
                            {
                                bNotSet = false;
                                subst.setChapterStart(Boolean.TRUE);
                            }
                        }
                    }    
                }
                if(bNotSet)
                {   
                    chStart.setChapterStart(Boolean.TRUE);
                    PageRange newPageRange = new PageRange();
                    newPageRange.setSubstitution(chStart);
                    listSubstitutions.add( newPageRange );
                }
            }
        }
    }

    @Override
    protected String getJobName(Object job)
    {
        // Falls back to the file name of the loaded ticket path when the ticket has no job name,
        // then trims the result to JOB_NAME_SIZE.
        String jobName = super.getJobName(job);
        if(jobName==null)
            jobName = StringUtils.extractFileName(ticketHolder.getFullTicketFileName(),log);
        jobName = StringUtils.trimString(jobName, StringUtils.JOB_NAME_SIZE);
        return jobName;
    }
    
    /**
     * Will return NOT_SET postfix which corresponds to the DEFAULT value
     */
    @Override
    protected String getCollate( Object job )
    {
        String value = super.getCollate(job);
        if(null==value) value = "Jtk.Collate.NotSet";
        return value;
    }
    
    /**
     * Will return NOT_SET postfix which corresponds to the DEFAULT value
     */
    @Override
    protected String getOutputBin( Object job )
    {
        String value = super.getOutputBin(job);
        if(null==value) value = "Jtk.OutputBin.NotSet";
        return value;
    }

    
    
    /**
     *  This method returns TicketAttributeValue for the passed attribute name.
     */
    @Override
    protected TicketAttributeValue getAttribute( String attrName )
    {
        // Builds a fresh attribute value for one attribute id by calling the matching reader on
        // _job; an id not listed gives a null value. Some readers call back into this method, as
        // getSidesImaged does for orientation, bind and nup, and asking for the orientation also
        // records it in the exceptions list. Header sheets, slip sheets, cover media and job media
        // register their media in the matching list.
        TicketAttributeValue tav = new TicketAttributeValue();
        Object buff = null;

        if( Attributes.ID_PUNCH.equals(attrName) )
            buff = getPunch( _job );

        if( Attributes.ID_JOB_NAME.equals(attrName) )
            buff = getJobName( _job );

        if( Attributes.ID_JOB_DESCRIPTION.equals(attrName) )
            buff = getJobDescription( _job );

        if( Attributes.ID_JOB_SPECIAL_INSTRUCTIONS.equals(attrName) )
            buff = getJobSpecialInstructions( _job );

        if( Attributes.ID_JOB_DESTINATION_NAME.equals(attrName) )
            buff = getJobDestinationName( _job );

        if( Attributes.ID_JOB_DESTINATION_MODEL.equals(attrName) )
            buff = getJobDestinationModel( _job );

        if( Attributes.ID_JOB_DESTINATION_MANUFACTURER.equals(attrName) )
            buff = getJobDestinationManufacturer( _job );

        if( Attributes.ID_JOB_CREATE_DATE_TIME.equals(attrName) )
            buff = getJobCreateDateTime( _job );

        if( Attributes.ID_COPIES.equals(attrName) )
            buff = getCopies( _job );

        if( Attributes.ID_DELIVERY.equals(attrName) )
            buff = getDelivery( _job );

        if( Attributes.ID_STACK_OUTPUT.equals(attrName) )
            buff = getStackOutput( _job );

        if( Attributes.ID_COLLATE.equals(attrName) )
            buff = getCollate( _job );

        if( Attributes.ID_USERNAME.equals(attrName) )
            buff = getUserName( _job );
        
        if( Attributes.ID_HEADERSHEET.equals(attrName) )
        {
            buff = getSheet( _job, ESeparatorSheet.BEFORE_JOB);
            if(null != buff) ((Media)buff).updateList(Attributes.ID_HEADERSHEET,true,0);
        }
       
        if( Attributes.ID_SIDESIMAGED.equals(attrName) )
            buff = getSidesImaged( _job );
        
        if( Attributes.ID_IMAGESHIFT.equals(attrName) )
            buff = getImageShift(_job);
                 
        // The bind value comes from getStaple. loadSubstitutions compares it with
        // "Jtk.Bind.Booklet".
        if( Attributes.ID_BIND.equals(attrName) )
            buff = getStaple( _job );
        
        if( Attributes.ID_EDGE.equals(attrName) )
            buff = getEdge( _job );
        
        if( Attributes.ID_OUTPUTBIN.equals(attrName) )
            buff = getOutputBin( _job );
        
        if( Attributes.ID_SLIPSHEETS.equals(attrName) )
        {
            buff = getSheet( _job, ESeparatorSheet.BETWEEN_JOB_COPIES);
            if(null != buff) ((Media)buff).updateList(Attributes.ID_SLIPSHEETS,true,0);
        }
        
        if( Attributes.ID_TRIM_SIZE.equals(attrName) )
            buff = getTrimSize( _job );
        
        if( Attributes.ID_COVER_MEDIA.equals(attrName) )
        {
            buff = getCoverMedia( _job );
            if(null != buff) ((Media)buff).updateList(Attributes.ID_COVER_MEDIA,true,0);
        }
        
        if( Attributes.ID_LAYOUT_ORIENTATION.equals(attrName) )
       	{ 
            buff = getLayoutOrientation( _job );
            ticketHolder.getExceptionsList().setJobOrientation((String)buff);
        }
        
        if( Attributes.ID_LAYOUT_ROTATION.equals(attrName) )
            buff = getLayoutRotation( _job );
              
        if( Attributes.ID_LAYOUT_NUP.equals(attrName) )
            buff = getLayoutNup( _job );
        
        if( Attributes.ID_COLOR_MODE.equals(attrName) )
            buff = getColorMode( _job );
        
        if( Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION.equals(attrName) )
            buff = getColorBlackGrayReproduction( _job );
        
        if( Attributes.ID_COLOR_HALFTONE_SCREEN.equals(attrName) )
            buff = getColorHalftoneScreen( _job );
        
        if( Attributes.ID_COLOR_INPUT_PROFILE.equals(attrName) )
            buff = getColorInputProfile( _job );
        
        if( Attributes.ID_COLOR_PRINTER_PROFILE.equals(attrName) )
            buff = getColorPrinterProfile( _job );
        
        if( Attributes.ID_COLOR_RENDERING_INTENT.equals(attrName) )
            buff = getColorRenderingIntent( _job );
        
        if( Attributes.ID_JOBMEDIA.equals(attrName) )
        {
            buff = getMedia( _job, "job-media" );
            
            // A missing job media, or one with an empty id, is replaced by the catalog default
            // media with use-default TRUE; any other media gets use-default FALSE.
            if( null == buff )
            {
                buff = MediaCatalog.getDefaultMedia();
                ((Media)buff).setUseDefault( Boolean.TRUE);
            }
            else{
                // A media with an empty id falls back to the default media
                if(((Media)buff).getId()!=null && ((Media)buff).getId().equalsIgnoreCase(EMPTY_STRING))
                {
                    buff = MediaCatalog.getDefaultMedia();
                    ((Media)buff).setUseDefault(Boolean.TRUE);
                } else {
                    ((Media)buff).setUseDefault(Boolean.FALSE);
                }
            }
            if(null!=buff) ((Media)buff).updateList(Attributes.ID_JOBMEDIA,true,0);
            log.trace( "Media = " + buff );
        }
        
        log.trace( "attrName=" + attrName + " buff=" + buff);

        tav.setType(attrName);
        tav.setValue(buff);
        ticketHolder.setLabels( tav );
    
        if( Attributes.ID_USERNAME.equals(attrName) )
        {
            List<TicketAttributeValue> userList = handleMap.get(Attributes.JTK_USERNAME);
            if(null==userList)
            {
                userList = new ArrayList<TicketAttributeValue>();
                userList.add( tav );
                handleMap.put(Attributes.JTK_USERNAME,userList);
            }
            else
            {
                boolean ifValueExist = false;
                Iterator<TicketAttributeValue> iteratorList = userList.iterator();
                while (iteratorList.hasNext())
                {
                    TicketAttributeValue tmpValue = iteratorList.next();
                    // The user name list may already hold names from LastValues, so a name is
                    // appended only if no entry matches it ignoring case.
                    if (((String)tmpValue.getValue()).equalsIgnoreCase((String)tav.getValue()))
                        ifValueExist = true;
                }
                if ( !ifValueExist )
                    userList.add( tav );
            }
        }

        return tav; 
    }
    
    /**
     * Will return NOT_SET
     */
    @Override
    protected String getPunch( Object job )
    {
        String value = super.getPunch(job);
        if(null==value) value = "Jtk.Punch.NotSet";
        return value;
    }
    
    /**
     * Will return NOT_SET
     */
    @Override
    protected String getStaple( Object obj )
    {
        String value = super.getStaple(obj);
        if(null==value) value = "Jtk.Bind.NotSet";
        return value;
    }
    
    /**
     * Will return NOT_SET
     */
    @Override
    protected String getEdge( Object obj )
    {
        String value = super.getEdge(obj);
        // The spelling Jtk.Edge.Notset is what checkEdge compares against exactly.
        if(value==null) value = "Jtk.Edge.Notset"; 
        log.trace("getEdge returned :"+value);
        return value;
    }
    
    /**
     * Save user name to LastValues
     */
    @Override
    protected String getUserName( Object job )
    {
        // A non-blank name is remembered under the current user key before it is trimmed, so the
        // stored value keeps its full length. Only "" and a single space count as blank.
        String userName = super.getUserName(job);
        if(null==userName) userName = ""; 
        
        // Remember a non-blank user name as the last used one
        if(!((userName.equals(""))||(userName.equals(" "))))
        {
            LastValues lastValue = LastValues.getInstance();
            lastValue.setLastUserNameValue(Constants.getUserName(),userName);
        }
        userName = StringUtils.trimString(userName, StringUtils.USER_NAME_SIZE);
        return userName;
    }
    
    /**
     * Returns Delivery = PrintNow when no hold action and no hold are set
     * or when the values cannot be converted
     */
    protected String getDelivery(Object job)
    {
        String value = null;
        Object hold_action = getObjectValue( (com.fenlavik.jtcommon.JtObject)job, "job-hold-action" );
        Object hold = getObjectValue( (com.fenlavik.jtcommon.JtObject)job, "job-hold");
        // A missing job-hold counts as false, so a ticket with neither a hold action nor a hold
        // goes straight to PrintNow without a conversion.
        if(null==hold)
            hold = Boolean.FALSE;
        if(null==hold_action && Boolean.FALSE.equals(hold))
            value = "Jtk.Delivery.PrintNow";
        else 
        {
            value = convertToInternal(hold_action, hold);
            if(null==value)
            {
                log.warn("Delivery unknown value!!!");
                value = "Jtk.Delivery.PrintNow";
            }
        }
        
        return value;
    }

	@Override
	protected String getLayoutOrientation(Object job) {
		log.debug("Enter getLayoutOrientation()");
		String value = super.getLayoutOrientation(job);
		if (value == null) {
			value = "Jtk.Layout.Orientation.Portrait";
		}
		log.debug("Exit getLayoutOrientation()");
		return value;
	}

	@Override
	protected String getLayoutRotation(Object job) {
		String value = super.getLayoutRotation(job);
		if (value == null) {
			value = "Jtk.Layout.Rotation.0";
		}
		return value;
	}

	/**
	 * Reads number-up, number-up-distribution and number-up-copies and passes the three values
	 * together to getCorrespondent on LAYOUT_OPTIONS. Index 2 to index 0 gives the internal number
	 * of ups, and index 2 to index 1 gives the order. A field with no match keeps its LayoutNup
	 * default, and the method returns a new object even when nothing matches.
	 */
	protected LayoutNup getLayoutNup(Object obj){
		LayoutNup value = new LayoutNup();
		Object option = null;
		Object numberUp = getObjectValue((JtObject) obj, "number-up");
		Object numberUpDistribution = getObjectValue((JtObject) obj, "number-up-distribution");
		Object numberUpCopies = getObjectValue((JtObject) obj, "number-up-copies");

		List<Object> list = new ArrayList<>();
		list.add(numberUp);
		list.add(numberUpDistribution);
		list.add(numberUpCopies);

		option = getCorrespondent(JtapiMaps.LAYOUT_OPTIONS, list, 2, 0);
		if (null != option) {
			value.setNumberOfUps((String) option);
		}
		option = getCorrespondent(JtapiMaps.LAYOUT_OPTIONS, list, 2, 1);
		if (null != option) {
			value.setOrder((String) option);
		}
		return value;
	}

	@Override
	protected String getColorMode(Object obj) {
		String value = super.getColorMode(obj);
		if (value == null) {
			value = "Jtk.Color.Mode.Color";
		}
		return value;
	}

	@Override
	protected String getColorBlackGrayReproduction(Object job) {
		String ret = super.getColorBlackGrayReproduction(job);
		if(ret == null){
			ret = "Jtk.Color.BlackGrayReproduction.Off";
		}
		return ret;
	}

	@Override
	protected String getColorHalftoneScreen(Object obj) {
		String value = super.getColorHalftoneScreen(obj);
		if (value == null) {
			value = "Jtk.Color.HalftoneScreen.NotSet";
		}
		return value;
	}

	@Override
	protected String getStackOutput(Object obj) {
		String value = super.getStackOutput(obj);
		if (value == null) {
			log.warn("Stack Output value unknown!");
			value = "Jtk.StackOutput.FaceDown";
		}
		return value;
	}

	@Override
	protected Media getMedia(JtObject pObject, String pAttrName) {
		// Reads the media object for the attribute name. A missing media becomes an empty-id
		// media, which getAttribute turns into the default media, while a media that
		// getMediaAttributes rejects becomes null. The result then goes through switchOverSizes
		// and is registered with MediaCatalog, and the caller gets the media that addObject
		// returns.
		Object mediaObj = super.getMedia(pObject, pAttrName);
		Media media = null;
		boolean bMediaUsed = false;

		if (null != mediaObj) {
			media = new Media();
			bMediaUsed = getMediaAttributes((JtObject) mediaObj, media);
			if (!bMediaUsed) {
				media = null;
			}
		} else {
			media = new Media();
			media.setId(EMPTY_STRING);
			log.trace("do not have a media object , so the media used will be job media");
		}

		media = switchOverSizes(media, pAttrName);
		media = MediaCatalog.addObject(media, null);

		log.debug("getMedia returns :" + media);
		return media;
	}

	/**
	 * Reads the four shifts from the job, or from the first page cell when job-page-cells holds
	 * one, using the page-cell attribute names. Missing values default to 0.0. The unit is left
	 * null for refreshImageShiftsValues to set.
	 */
	protected ImageShift getImageShift(Object job) {
		String imgFrX = "job-image-shift-front-x";
		String imgFrY = "job-image-shift-front-y";
		String imgBcX = "job-image-shift-back-x";
		String imgBcY = "job-image-shift-back-y";

		String attrName = "job-page-cells";
		Object pageCell = ((JtObject) job).get(attrName);
		if ((null != pageCell) && (((JtAttribute) pageCell).hasNext())) {
			job = ((JtAttribute) pageCell).next();
			imgFrX = "page-cell-image-shift-front-x";
			imgFrY = "page-cell-image-shift-front-y";
			imgBcX = "page-cell-image-shift-back-x";
			imgBcY = "page-cell-image-shift-back-y";
		}

		Double dbValueXF = getDoubleValue((JtObject) job, imgFrX, 0.0d);
		Double dbValueYF = getDoubleValue((JtObject) job, imgFrY, 0.0d);
		Double dbValueXB = getDoubleValue((JtObject) job, imgBcX, 0.0d);
		Double dbValueYB = getDoubleValue((JtObject) job, imgBcY, 0.0d);

		return new ImageShift(dbValueXF, dbValueYF, dbValueXB, dbValueYB, null);
	}

	@Override
	protected String getSidesImaged(Object job) {
		// Starts from the ticket's sides, or ONE_SIDED_FRONT when there are none, and swaps the
		// axis for landscape. It then forces TWO_SIDED_FLIP_Y for booklet binding, or failing that
		// for a booklet nup order. Example: a landscape ticket with booklet binding ends as
		// TWO_SIDED_FLIP_Y whatever the swap produced. A value that cannot be converted falls back
		// to Jtk.SidesImaged.None.
		String value = null;
		TicketAttributeValue tav = null;
		Object sides = super.getSidesImaged(job);
		if (null == sides) {
			sides = ESides.ONE_SIDED_FRONT;
		}
		// Each getAttribute call here builds its value anew from _job rather than reading the
		// holder.
		if ((tav = getAttribute(Attributes.ID_LAYOUT_ORIENTATION)) != null) {
			String or = (String) tav.getValue();
			if (or.equals("Jtk.Layout.Orientation.Landscape"))
				sides = switchSidesAxe((ESides) sides);
		}
		boolean ifSidesWasSet = false;
		TicketAttributeValue tavBind = getAttribute(Attributes.ID_BIND);
		if (tavBind != null) {
			String bindValue = (String) tavBind.getValue();
			if (bindValue != null && bindValue
					.equals("Jtk.Bind.Booklet")) {
				sides = ESides.TWO_SIDED_FLIP_Y;
				ifSidesWasSet = true;
			}
		}
		if (!ifSidesWasSet) {
			TicketAttributeValue tavLayoutNup = getAttribute(Attributes.ID_LAYOUT_NUP);
			if (tavLayoutNup != null) {
				LayoutNup layoutNup = (LayoutNup) tavLayoutNup.getValue();
				if (layoutNup != null && layoutNup.getOrder() != null &&
						layoutNup.getOrder().equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet")) {
					sides = ESides.TWO_SIDED_FLIP_Y;
				}
			}
		}

		value = convertToInternal(sides, new Boolean(false));

		if (value == null) {
			log.warn("Sides image unknown value:" + value);
			value = "Jtk.SidesImaged.None";
		}
		return value;
	}

	@Override
	protected Media getCoverMedia(Object obj) {
		// A ticket without cover media yields an empty-id media instead of null.
		Media media = super.getCoverMedia(obj);
		if (null == media) {
			media = new Media();
			media.setId("");
		}
		return media;
	}

	protected MediaSize getTrimSize(Object obj) {

		// Converts job-trimming into a MediaSize. Trimming type NONE gives the TrimSizeNotSet
		// size. Otherwise the width and height, in points, are rounded and joined with the job
		// media's unit symbol into an id such as 612x792mm. A registered size with that id is
		// used, unless it equals the job media size, in which case it is replaced by an empty-id
		// size. An unknown size is built in the job unit and registered. Without job-trimming the
		// method returns null.
		MediaSize tmpMediaSize = null;
		Double width = null;
		Double height = null;
		Integer iWidthInPoints = null;
		Integer iHeightInPoints = null;
		String tmpID = null;

		Object objTrimming = getObjectValue((JtObject) obj, "job-trimming");

		if (objTrimming != null) {
			JtTrimming trimming = (JtTrimming) objTrimming;
			ETrimming trimType = (ETrimming) getObjectValue(trimming, "trimming-type");
			if (trimType.equals(ETrimming.NONE)) {
				tmpMediaSize = new MediaSize();
				tmpMediaSize.setId("TrimSizeNotSet");
				// The NotSet size gets a points unit whose millimetre factor is 1 / MM2PTS, the
				// same points unit that createMeasurementUnitsValues builds.
				tmpMediaSize.setUnit(new MeasurementUnits("MeasurementUnits.Points", "pts", 1 / MeasurementUnits.MM2PTS));
			} else {

				width = getDoubleValue(trimming, "trimming-width", 0d);
				height = getDoubleValue(trimming, "trimming-height", 0d);

				// The inner Math.round returns a long; the outer call takes it as a float and
				// returns an int, which fits the Integer variables.
				iWidthInPoints = (Math.round(Math.round((double) width)));
				iHeightInPoints = (Math.round(Math.round((double) height)));

				// The job media must already be set in the holder when a trim size is read,
				// because its unit builds the id and the label.
				TicketAttributeValue value = ticketHolder.getAttributeValue(Attributes.ID_JOBMEDIA);
				Media jobMedia = (Media) value.getValue();
				MediaSize jobMediaSize = jobMedia.getMediaSize();

				tmpID = iWidthInPoints.toString() + "x" + iHeightInPoints.toString() + jobMediaSize.getUnit().getSymbol();

				tmpMediaSize = (MediaSize) MediaSize.getById(tmpID);

				if (null == tmpMediaSize) { // if this is a custom size not existing in Media Catalogue
					// Create a complete name based on job media size
					double xDim = width;
					double yDim = height;

					// The point sizes are converted to the job unit and formatted. A whole result
					// such as 210.0 becomes "210", while 8.5 keeps its decimals: the internal text
					// uses a dot, and the label uses the locale separator, giving 8,5 where that
					// separator is a comma.
					xDim = MeasurementUnits.convertFromPoints(xDim, jobMediaSize.getUnit().getSymbol());
					yDim = MeasurementUnits.convertFromPoints(yDim, jobMediaSize.getUnit().getSymbol());

					String localDecimalSeparator = StringUtils.getDecimalSeparator();

					xDim = DoubleUtils.getCustomFormat(xDim);
					String sXDim = null, sXDimLabel = null;
					double decVal = xDim - (int) xDim;
					if (decVal == 0) {
						// sXDim is to be used internally
						sXDim = "" + (int) xDim;
						// sXDimLabel is to be visible on the UI
						sXDimLabel = "" + (int) xDim;
					} else {
						// sXDim is to be used internally (with '.' as decimal separator)
						sXDim = "" + xDim;
						// sXDimLabel is to be visible on the UI (with the locale's decimal separator)
						sXDimLabel = ("" + xDim).replace(".", localDecimalSeparator);
					}

					yDim = DoubleUtils.getCustomFormat(yDim);
					String sYDim = null, sYDimLabel = null;
					decVal = yDim - (int) yDim;
					if (decVal == 0) {
						// sYDim is to be used internally
						sYDim = "" + (int) yDim;
						// sYDimLabel is to be visible on the UI
						sYDimLabel = "" + (int) yDim;
					} else {
						// sYDim is to be used internally (with '.' as decimal separator)
						sYDim = "" + yDim;
						// sYDimLabel is to be visible on the UI (with the locale's decimal separator)
						sYDimLabel = ("" + yDim).replace(".", localDecimalSeparator);
					}

					// The label uses the unit's NLS symbol for display, while the internal id uses
					// the plain symbol, for example 8.5 X 11 in for an inch unit.
					String sizeLabel = sXDimLabel + " X " + sYDimLabel + " " + jobMediaSize.getUnit().getNLSSymbol();
					tmpMediaSize = new MediaSize(new Double(xDim), new Double(yDim), jobMediaSize.getUnit(), sizeLabel);
					String sizeGenID = sXDim + " X " + sYDim + " " + jobMediaSize.getUnit().getSymbol();
					tmpMediaSize.setInternalId(sizeGenID);
					MediaSize.addObject(tmpMediaSize, false);

				} else {
					// if the trim matches the job size we have to flag
					if (tmpMediaSize.getId().equalsIgnoreCase(jobMediaSize.getId())) {
						tmpMediaSize = new MediaSize();
						tmpMediaSize.setId("");
						tmpMediaSize.setUnit(new MeasurementUnits("MeasurementUnits.Points", "pts", 1 / MeasurementUnits.MM2PTS));
					}
				}
			}
		}
		return tmpMediaSize;
	}

	protected InputProfile getColorInputProfile(Object job) {
		log.debug("Enter getColorInputProfile");
		// Reads the six input profile names: CMYK, RGB and gray, each for images and for text. An
		// empty name stands for the pass-through profile. Each profile reuses a registered one
		// with the same id, or registers the new one with a flag for whether device capabilities
		// exist, so initialize's profile lists include ticket profiles. resetSameInputProfile runs
		// last, after all six are set.
		InputProfile inputProfile = new InputProfile();

		String cmykImageProfile = null;
		String cmykTextProfile = null;
		String rgbImageProfile = null;
		String rgbTextProfile = null;
		String grayImageProfile = null;
		String grayTextProfile = null;
		cmykImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-cmyk-image");
		cmykTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-cmyk-text");
		rgbImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-rgb-image");
		rgbTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-rgb-text");
		grayImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-gray-image");
		grayTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-input-gray-text");

		// CMYK
		if (cmykImageProfile != null) {
			CMYKProfiles newCMYKProfile = null;
			if (cmykImageProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newCMYKProfile = new CMYKProfiles("Profiles.PassThrough");
			} else {
				newCMYKProfile = new CMYKProfiles(cmykImageProfile);
			}
			CMYKProfiles existCMYKProfile = (CMYKProfiles) CMYKProfiles.getById(newCMYKProfile.getId());
			if (null == existCMYKProfile) { // if this profile is not registered yet
				existCMYKProfile = newCMYKProfile;
				CMYKProfiles.addObject(existCMYKProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setCmykImagesProfile(existCMYKProfile);
		}

		if (cmykTextProfile != null) {
			CMYKProfiles newCMYKProfile = null;
			if (cmykTextProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newCMYKProfile = new CMYKProfiles("Profiles.PassThrough");
			} else {
				newCMYKProfile = new CMYKProfiles(cmykTextProfile);
			}
			CMYKProfiles existCMYKProfile = (CMYKProfiles) CMYKProfiles.getById(newCMYKProfile.getId());
			if (null == existCMYKProfile) { // if this profile is not registered yet
				existCMYKProfile = newCMYKProfile;
				CMYKProfiles.addObject(existCMYKProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setCmykTextProfile(existCMYKProfile);
		}
		// RGB
		if (rgbImageProfile != null) {
			RGBProfiles newRGBProfile = null;
			if (rgbImageProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newRGBProfile = new RGBProfiles("Profiles.PassThrough");
			} else {
				newRGBProfile = new RGBProfiles(rgbImageProfile);
			}
			RGBProfiles existRGBProfile = (RGBProfiles) RGBProfiles.getById(newRGBProfile.getId());
			if (null == existRGBProfile) { // if this profile is not registered yet
				existRGBProfile = newRGBProfile;
				RGBProfiles.addObject(existRGBProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setRgbImagesProfile(existRGBProfile);
		}

		if (rgbTextProfile != null) {
			RGBProfiles newRGBProfile = null;
			if (rgbTextProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newRGBProfile = new RGBProfiles("Profiles.PassThrough");
			} else {
				newRGBProfile = new RGBProfiles(rgbTextProfile);
			}
			RGBProfiles existRGBProfile = (RGBProfiles) RGBProfiles.getById(newRGBProfile.getId());
			if (null == existRGBProfile) { // if this profile is not registered yet
				existRGBProfile = newRGBProfile;
				RGBProfiles.addObject(existRGBProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setRgbTextProfile(existRGBProfile);
		}
		// GRAY
		if (grayImageProfile != null) {
			GrayProfiles newGrayProfile = null;
			if (grayImageProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newGrayProfile = new GrayProfiles("Profiles.PassThrough");
			} else {
				newGrayProfile = new GrayProfiles(grayImageProfile);
			}
			GrayProfiles existGrayProfile = (GrayProfiles) GrayProfiles.getById(newGrayProfile.getId());
			if (null == existGrayProfile) { // if this profile is not registered yet
				existGrayProfile = newGrayProfile;
				GrayProfiles.addObject(existGrayProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setGrayImagesProfile(existGrayProfile);
		}

		if (grayTextProfile != null) {
			GrayProfiles newGrayProfile = null;
			if (grayTextProfile.equalsIgnoreCase(EMPTY_STRING)) {
				newGrayProfile = new GrayProfiles("Profiles.PassThrough");
			} else {
				newGrayProfile = new GrayProfiles(grayTextProfile);
			}
			GrayProfiles existGrayProfile = (GrayProfiles) GrayProfiles.getById(newGrayProfile.getId());
			if (null == existGrayProfile) { // if this profile is not registered yet
				existGrayProfile = newGrayProfile;
				GrayProfiles.addObject(existGrayProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setGrayTextProfile(existGrayProfile);
		}
		inputProfile.resetSameInputProfile();
		log.debug("Exit getColorInputProfile");
		return inputProfile;
	}

	protected PrinterProfile getColorPrinterProfile(Object job) {
		log.debug("Enter getColorPrinterProfile");
		// Same scheme for the four output profiles (front and back, images and text), except that
		// an empty name is not turned into pass-through.
		PrinterProfile printerProfile = new PrinterProfile();

		String frontImageProfile = null;
		String frontTextProfile = null;
		String backImageProfile = null;
		String backTextProfile = null;
		frontImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-output-image-front");
		frontTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-output-text-front");
		backImageProfile = (String) getObjectValue((JtObject) job, "job-color-profile-output-image-back");
		backTextProfile = (String) getObjectValue((JtObject) job, "job-color-profile-output-text-back");

		// front images
		if (frontImageProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(frontImageProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) { // if this profile is not registered yet
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setFrontImagesPrinterProfile(existOutputProfile);
		}

		// front text
		if (frontTextProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(frontTextProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) { // if this profile is not registered yet
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setFrontTextPrinterProfile(existOutputProfile);
		}

		// back images
		if (backImageProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(backImageProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) { // if this profile is not registered yet
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setBackImagesPrinterProfile(existOutputProfile);
		}

		// back text
		if (backTextProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(backTextProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) { // if this profile is not registered yet
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setBackTextPrinterProfile(existOutputProfile);
		}
		printerProfile.resetSameImagesSidesProfile();
		log.debug("Exit getColorPrinterProfile");
		return printerProfile;
	}

    /**
     * Compute the job-color-rendering-intent values and place them into a new structure
     * @param obj - structure that contains content of a stream
     * @return RenderingIntent
     */
    protected RenderingIntent getColorRenderingIntent(Object obj)
    {
        // A single job-color-rendering-intent value sets both the images and text intents and the
        // same-intent flag. Otherwise the image and text intents are read separately, each
        // becoming NotSet when missing or unmapped, and the flag is set when both report the same
        // value. Each enum is turned into a resource key by looking up its key in
        // hmJobRenderingIntent and is registered if new.
        RenderingIntent renderingIntent = new RenderingIntent();
        
        EColorRenderingIntent jobColorRend = (EColorRenderingIntent)getObjectValue((JtObject)obj, "job-color-rendering-intent");
        if (null != jobColorRend)
        {
            renderingIntent.setSameRenderingIntent(true);
            
            String sColorRend = (String)hmJobRenderingIntent.get(jobColorRend, false);
            if (null == sColorRend)
                sColorRend = "Intents.NotSet";
            Intents rendTemp = new Intents(sColorRend);
            Intents rendering = (Intents)Intents.getById(rendTemp.getId());
            if (null == rendering)
            {
                rendering = rendTemp;
                Intents.addObject(rendering, false);
            }
            renderingIntent.setImagesRenderingIntent(rendering);
            renderingIntent.setTextRenderingIntent(rendering);
            
            log.trace("color same rendering intent = " + jobColorRend);
        }
        else
        {
            renderingIntent.setSameRenderingIntent(false);
        }
        
        if (!renderingIntent.getSameRenderingIntent())
        {
            EColorRenderingIntent jobColorImgRend = (EColorRenderingIntent)getObjectValue((JtObject)obj, "job-color-rendering-intent-image");
            if (null != jobColorImgRend)
            {
            	String sColorImgRend = (String)hmJobRenderingIntent.get(jobColorImgRend, false);
            	if (null == sColorImgRend)
            		sColorImgRend = "Intents.NotSet";
            	Intents rendImgTemp = new Intents(sColorImgRend);
            	Intents renderingImg = (Intents)Intents.getById(rendImgTemp.getId());
            	if (null == renderingImg)
                {
                	renderingImg = rendImgTemp;
                	Intents.addObject(renderingImg, false);
                }
            	
            	renderingIntent.setImagesRenderingIntent(renderingImg);
            	log.trace("color images rendering intent = " + jobColorImgRend);
            }
            else
            {
            	renderingIntent.setImagesRenderingIntent(new Intents("Intents.NotSet"));
            }
            

            EColorRenderingIntent jobColorTxtRend = (EColorRenderingIntent)getObjectValue((JtObject)obj, "job-color-rendering-intent-text");
            if (null != jobColorTxtRend)
            {
            	String sColorTxtRend = (String)hmJobRenderingIntent.get(jobColorTxtRend, false);
            	if (null == sColorTxtRend)
            		sColorTxtRend = "Intents.NotSet";
            	
            	Intents rendTxtTemp = new Intents(sColorTxtRend);
            	Intents renderingTxt = (Intents)Intents.getById(rendTxtTemp.getId());
            	if (null == renderingTxt)
            	{
            		renderingTxt = rendTxtTemp;
            		Intents.addObject(renderingTxt, false);
            	}
            	
            	renderingIntent.setTextRenderingIntent(renderingTxt);
            	log.trace("color text rendering intent = " + jobColorTxtRend);
            }
            else
            {
            	renderingIntent.setTextRenderingIntent(new Intents("Intents.NotSet"));
            }
            
            if (renderingIntent.getTextRenderingIntent().getValue() == renderingIntent.getImagesRenderingIntent().getValue())
            {
            	renderingIntent.setSameRenderingIntent(new Boolean(true));
            }
        }
        return renderingIntent;
    }
    
        
    /**
     * Clear content of _ticketInfo and reset it to be empty
     */
    @Override
    protected void clearJob()
    {
        // Replaces the job and ticket info with empty ones. When the holder has a non-empty
        // document file name, that document is added, so a cleared ticket still names it.
        _job = JtFactory.newJob();
        if (null != ticketHolder && null != ticketHolder.getDocFileName()
                && ticketHolder.getDocFileName().length() > 0)
        {
            JtDocument doc = JtFactory.newDocument(ticketHolder.getDocFileName());
            _job.addDocument(doc);
        }
        _ticketInfo = JtFactory.newJobTicketInfo(_job);
    }
    
    @Override
    public void createMediaCatalogFile (OutputStream os) throws IOException, JtException
    {
    	// Writes a separate ticket whose job holds one insert sheet per catalog media that is in
    	// use or came from the driver catalog; the current _job is left as it is.
    	log.info("Enter createMediaCatalogFile()");
    	
    	JtJob job       = null;
    	JtJobTicketInfo ticketInfo = null;
        job = JtFactory.newJob();

        ticketInfo =  JtFactory.newJobTicketInfo(job);
        
        List<Media> list = MediaCatalog.getCatalog();
        Iterator<Media> i = list.iterator();
        JtAttribute attr = new JtAttribute("job-insert-sheets", null);
        
        while (i.hasNext())
        {
        	Media media = i.next();
        	// Only media that are in use or came from the driver catalog are written, so other
        	// internal catalog entries stay out of the file.
        	if (media.getMediaUsed() == true || media.getMediaCatalogDriver() == true)
        	{
        		JtObject insert = createInsertWithMedia(media);
        		attr.addValue(insert);
        	}
        }
        job.set(attr);
        ticketInfo.writeJobTicketStream (os);
        
        log.info("Exit createMediaCatalogFile()");
    }
  
    public void createMediaCatalogFile_n (OutputStream os) throws IOException, JtException
    {
    	// Device version of the catalog writer: it collects the same media as jtapi media objects,
    	// reusing the stored object when a container has one and converting the media otherwise,
    	// then hands the list to PrinterDevices.writeMediaCatalog.
    	List<JtObject> mediaList = new ArrayList<JtObject>();
    	List<MediaContainer> list = MediaCatalog.getMediaContainerList();
    	
        Iterator<MediaContainer> i = list.iterator();
        while (i.hasNext())
        {
        	MediaContainer mediaContainer = i.next();
        	if (mediaContainer.getMedia().getMediaUsed() == true || mediaContainer.getMedia().getMediaCatalogDriver() == true)
        	{
        		JtObject jtMedia = null;
        		if (mediaContainer.getJtMedia() != null)
        			jtMedia = mediaContainer.getJtMedia();
        		else
        			jtMedia = setMediaProperties(mediaContainer.getMedia());
        	
        		mediaList.add(jtMedia);
        	}
        }
        PrinterDevices.writeMediaCatalog(mediaList);
	}
    
    
    public void refreshImageShiftsValues()
    {
    	// Gives the job image shift a unit: the job media's size unit, or, when there is none, a
    	// locale default of inches for the US or Canada and millimetres elsewhere. Both holder
    	// attributes must be set, and refreshValues is then called with that unit.
    	TicketAttributeValue tmpAttrMedia = ticketHolder.getAttributeValue(Attributes.ID_JOBMEDIA);
    	TicketAttributeValue tmpAttrImgShift = ticketHolder.getAttributeValue(Attributes.ID_IMAGESHIFT);
    	Media tmpMedia = (Media)tmpAttrMedia.getValue();
    	MediaSize tmpMediaSize = null;
    	MeasurementUnits tmpMU = null;
    	
    	if (tmpMedia != null)
    		tmpMediaSize = tmpMedia.getMediaSize();
    	
    	if (tmpMediaSize != null)
    		tmpMU = tmpMediaSize.getUnit();
    	
    	if (tmpMU == null)
    	{
    		// set default units
			if (ResourceBundlesUtils.getLocale().getCountry().equalsIgnoreCase(Locale.US.getCountry()) || ResourceBundlesUtils.getLocale().getCountry().equalsIgnoreCase(Locale.CANADA.getCountry()))
				tmpMU  = new MeasurementUnits("MeasurementUnits.Inches", "in", MeasurementUnits.INCH2MM);
			else
				tmpMU = new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1));
    	}
    	
    	ImageShift tmpImgShift = (ImageShift)tmpAttrImgShift.getValue();
    	tmpImgShift.refreshValues(tmpMU);
    }
    
    @Override
    public void readDeviceCapabilities()
    {
    	// Resets the holder's static lists according to whether device capabilities exist. Only
    	// when they do, it registers device profiles, sets the ring and cover flags and registers
    	// input trays. Without device capabilities the ring and cover flags keep their current
    	// values.
    	log.info("Enter readDeviceCapabilities");
    	boolean isDevCap = PrinterDevices.existsDevCap();
    	log.debug("Exists device capabiliies = " + isDevCap);
    	
    	ticketHolder.resetStaticLists(isDevCap);
    	
    	if (isDevCap)
    	{
    		readProfilesDeviceCapabilities();
    		readRingBindCapabilities();
    		readCoverMediaCapabilities();
    		readInputTrayCapabilities();
    	}
    	log.info("Exit readDeviceCapabilities");
    }
    
    private void readRingBindCapabilities()
    {
    	// Ring binding is turned on only when binding-type lists RING; a missing or empty list
    	// turns it off.
    	List<Object> devBinding = PrinterDevices.getCapabilities("binding-type");
    	
    	if (devBinding != null && devBinding.size() > 0)
    	{
    		if (devBinding.contains(EBinding.RING.toString()))
    			this.setIfRingBinding(Boolean.TRUE);
    		else
    			this.setIfRingBinding(Boolean.FALSE);
    	}
    	else
    		this.setIfRingBinding(Boolean.FALSE);
    }
    private void readCoverMediaCapabilities()
    {
    	// Cover application is turned on only when binding-type lists SOFT_COVER; a missing or
    	// empty list turns it off.
    	List<Object> devBinding = PrinterDevices.getCapabilities("binding-type");
    	
    	if (devBinding != null && devBinding.size() > 0)
    	{
    		if (devBinding.contains(EBinding.SOFT_COVER.toString()))
    			this.setIfCoverApplication(Boolean.TRUE);
    		else
    			this.setIfCoverApplication(Boolean.FALSE);
    	}
    	else
    		this.setIfCoverApplication(Boolean.FALSE);
    }
    
    private void readInputTrayCapabilities()
    {
    	// Registers each device tray name that parses to an EInputTrayName and has a resource key
    	// in hmMediaInputTrays; other names are skipped. The second addObject argument is true
    	// here, unlike the false used for values taken from tickets.
    	List<Object> devInputTray = PrinterDevices.getCapabilities("media-input-tray-name");
    	if (devInputTray != null && devInputTray.size() > 0)
    	{
    		Iterator<Object> iter = devInputTray.iterator();
    		String crtValue = null;
    		while (iter.hasNext())
    		{
    			crtValue = (String)iter.next();
    			EInputTrayName eInputTrayName = EInputTrayName.fromString(crtValue);
    			if (eInputTrayName != null)
    			{
    				String sInputTray = (String)hmMediaInputTrays.get(eInputTrayName, false);
    				if (sInputTray != null)
    				{
    					MediaInputTray newInputTray = new MediaInputTray(sInputTray);
    					MediaInputTray.addObject(newInputTray, true);
    				}
    			}
    		}
    	}
    }
    
    private void readProfilesDeviceCapabilities() 
    {
    	// For each colour space, the image and text capability lists are merged and every value is
    	// registered as a profile; output profiles merge all four front and back lists. A name
    	// present in two lists is passed to addObject twice.
    	List<Object> devCapCMYKImageProfile = PrinterDevices.getCapabilities("job-color-profile-input-cmyk-image");
    	List<Object> devCapCMYKTextProfile = PrinterDevices.getCapabilities("job-color-profile-input-cmyk-text");
    	List<Object> devCapCMYKProfile = new ArrayList<Object>();
    	if (devCapCMYKImageProfile != null && devCapCMYKImageProfile.size() > 0)
    		devCapCMYKProfile.addAll(devCapCMYKImageProfile);
    	if (devCapCMYKTextProfile != null && devCapCMYKTextProfile.size() > 0)
    		devCapCMYKProfile.addAll(devCapCMYKTextProfile);
    	
    	Iterator<Object> iter = devCapCMYKProfile.iterator();
    	String crtValue = null;
    	while (iter.hasNext())
    	{
    		crtValue = (String)iter.next();
    		CMYKProfiles newCMYKProfiles = new CMYKProfiles(crtValue);
    		CMYKProfiles.addObject(newCMYKProfiles, false, false);
    	}
    	
    	List<Object> devCapRGBImageProfile = PrinterDevices.getCapabilities("job-color-profile-input-rgb-image");
    	List<Object> devCapRGBTextProfile = PrinterDevices.getCapabilities("job-color-profile-input-rgb-text");
    	List<Object> devCapRGBProfile = new ArrayList<Object>();
    	if (devCapRGBImageProfile != null && devCapRGBImageProfile.size() > 0)
    		devCapRGBProfile.addAll(devCapRGBImageProfile);
    	if (devCapRGBTextProfile != null && devCapRGBTextProfile.size() > 0)
    		devCapRGBProfile.addAll(devCapRGBTextProfile);
    	
    	iter = devCapRGBProfile.iterator();
    	crtValue = null;
    	while (iter.hasNext())
    	{
    		crtValue = (String)iter.next();
    		RGBProfiles newRGBProfiles = new RGBProfiles(crtValue);
    		RGBProfiles.addObject(newRGBProfiles, false, false);
    	}
    	
    	List<Object> devCapGrayImageProfile = PrinterDevices.getCapabilities("job-color-profile-input-gray-image");
    	List<Object> devCapGrayTextProfile = PrinterDevices.getCapabilities("job-color-profile-input-gray-text");
    	List<Object> devCapGrayProfile = new ArrayList<Object>();
    	if (devCapGrayImageProfile != null && devCapGrayImageProfile.size() > 0)
    		devCapGrayProfile.addAll(devCapGrayImageProfile);
    	if (devCapGrayTextProfile != null && devCapGrayTextProfile.size() > 0)
    		devCapGrayProfile.addAll(devCapGrayTextProfile);
    	
    	iter = devCapGrayProfile.iterator();
    	crtValue = null;
    	while (iter.hasNext())
    	{
    		crtValue = (String)iter.next();
    		GrayProfiles newGrayProfiles = new GrayProfiles(crtValue);
    		GrayProfiles.addObject(newGrayProfiles, false, false);
    	}

    	List<Object> devCapPrinterTextFrontProfile = PrinterDevices.getCapabilities("job-color-profile-output-text-front");
    	List<Object> devCapPrinterTextBackProfile = PrinterDevices.getCapabilities("job-color-profile-output-text-back");
    	List<Object> devCapPrinterImageFrontProfile = PrinterDevices.getCapabilities("job-color-profile-output-image-front");
    	List<Object> devCapPrinterImageBackProfile = PrinterDevices.getCapabilities("job-color-profile-output-image-back");
    	List<Object> devCapOutputProfile = new ArrayList<Object>();
    	if (devCapPrinterTextFrontProfile != null && devCapPrinterTextFrontProfile.size() > 0)
    		devCapOutputProfile.addAll(devCapPrinterTextFrontProfile);
    	if (devCapPrinterTextBackProfile != null && devCapPrinterTextBackProfile.size() > 0)
    		devCapOutputProfile.addAll(devCapPrinterTextBackProfile);
    	if (devCapPrinterImageFrontProfile != null && devCapPrinterImageFrontProfile.size() > 0)
    		devCapOutputProfile.addAll(devCapPrinterImageFrontProfile);
    	if (devCapPrinterImageBackProfile != null && devCapPrinterImageBackProfile.size() > 0)
    		devCapOutputProfile.addAll(devCapPrinterImageBackProfile);
    	
    	iter = devCapOutputProfile.iterator();
    	crtValue = null;
    	while (iter.hasNext())
    	{
    		crtValue = (String)iter.next();
    		OutputProfiles newOutputProfiles = new OutputProfiles(crtValue);
    		OutputProfiles.addObject(newOutputProfiles, false, false);
    	}
    }

	/**
	 * @return the ifRingBinding
	 */
	public boolean isIfRingBinding() {
		return ifRingBinding;
	}

	/**
	 * @param ifRingBinding the ifRingBinding to set
	 */
	public void setIfRingBinding(boolean ifRingBinding) {
		this.ifRingBinding = ifRingBinding;
	}

	/**
	 * @return the ifCoverApplication
	 */
	public boolean isIfCoverApplication() {
		return ifCoverApplication;
	}

	/**
	 * @param ifCoverApplication the ifCoverApplication to set
	 */
	public void setIfCoverApplication(boolean ifCoverApplication) {
		this.ifCoverApplication = ifCoverApplication;
	}
}
