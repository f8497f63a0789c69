/*
 * Translates between a print ticket's internal values and Jtapi job objects. Internal values are
 * Jtk.* strings and Media, ImageShift, LayoutNup and profile objects held by a TicketHolder. The
 * setters are reached through setAttribute or setAllAtributes and write onto the shared _job,
 * often reading other current ticket values such as edge, orientation, bind, n-up and color mode.
 * The getters read a Jtapi job back and turn its enums into internal strings through
 * convertToInternal. Both directions rely on the JtapiMaps option tables, via getOption and
 * getCorrespondent, and on static two-way maps for media names and landscape edge swaps. The
 * ticket holder, the job and those static maps must all be set before any conversion runs.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaColor;
import com.fenlavik.jobticketing.media.MediaFeedDirection;
import com.fenlavik.jobticketing.media.MediaImageShifts;
import com.fenlavik.jobticketing.media.MediaInputTray;
import com.fenlavik.jobticketing.media.MediaSize;
import com.fenlavik.jobticketing.media.MediaType;
import com.fenlavik.jobticketing.media.MediaWeight;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jobticketing.utils.Constants;
import com.fenlavik.jobticketing.utils.DoubleUtils;
import com.fenlavik.jobticketing.utils.LastValues;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;
import com.fenlavik.jobticketing.utils.StringUtils;
import com.fenlavik.jtapi.JtBinding;
import com.fenlavik.jtapi.JtException;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtFolding;
import com.fenlavik.jtapi.JtHoleMaking;
import com.fenlavik.jtapi.JtJob;
import com.fenlavik.jtapi.JtJobTicketInfo;
import com.fenlavik.jtapi.JtMedia;
import com.fenlavik.jtapi.JtScreening;
import com.fenlavik.jtapi.JtStitching;
import com.fenlavik.jtapi.enums.EBinding;
import com.fenlavik.jtapi.enums.ECollate;
import com.fenlavik.jtapi.enums.EColorRenderingIntent;
import com.fenlavik.jtapi.enums.EFitPolicy;
import com.fenlavik.jtapi.enums.EFolding;
import com.fenlavik.jtapi.enums.EHoldAction;
import com.fenlavik.jtapi.enums.EInputTrayName;
import com.fenlavik.jtapi.enums.EJogOffset;
import com.fenlavik.jtapi.enums.EMediaColor;
import com.fenlavik.jtapi.enums.EMediaColorDetails;
import com.fenlavik.jtapi.enums.EMediaFeedEdge;
import com.fenlavik.jtapi.enums.EMediaName;
import com.fenlavik.jtapi.enums.EMediaStock;
import com.fenlavik.jtapi.enums.EMediaType;
import com.fenlavik.jtapi.enums.EMediaUnits;
import com.fenlavik.jtapi.enums.EOutputBin;
import com.fenlavik.jtapi.enums.EPageDelivery;
import com.fenlavik.jtapi.enums.EProcessColorModel;
import com.fenlavik.jtapi.enums.EReferenceEdge;
import com.fenlavik.jtapi.enums.ERotation;
import com.fenlavik.jtapi.enums.EScreeningFamily;
import com.fenlavik.jtapi.enums.ESeparatorSheet;
import com.fenlavik.jtapi.enums.ESides;
import com.fenlavik.jtapi.enums.EStitchType;
import com.fenlavik.jtapi.enums.ETrimming;
import com.fenlavik.jtapi.impl.IBinding;
import com.fenlavik.jtapi.impl.IHoleMaking;
import com.fenlavik.jtapi.impl.IPageCell;
import com.fenlavik.jtapi.impl.IScreening;
import com.fenlavik.jtapi.impl.IStitching;
import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;
import com.fenlavik.jtcommon.JtRange;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Provides an abstract layer for JtkStream business data for input and output
 * methods.
 */

public abstract class JtkStream {

	/**
	 * The Jtapi job that every setter writes to. It must be non-null before setAttribute runs,
	 * since the setters call _job.set without checking it.
	 */
	protected JtJob _job = null;
	/**
	 * Receives only the agent name and version, through setAgentName and setAgentVersion.
	 */
	protected JtJobTicketInfo _ticketInfo = null;
	

	/**
	 * One logger shared by all instances; its level is fixed once when the class loads.
	 */
	private static Logger log = Logger.getLogger(JtkStream.class);

		static {
			// The level comes from LoggingService in this static block, so changing the service
			// level afterwards does not affect this class.
			if(log !=null) {		
				log.setLevel(LoggingService.getLogLevel());
			}
		}
	
	
	/**
	 * Static two-way maps shared by all instances. The code calls get(x, true) to turn an internal
	 * string into a Jtapi value, and get(x, false) to turn a Jtapi value back into a string. Each
	 * starts null, so they must be filled before setMediaProperties, getMediaAttributes,
	 * setColorRenderingIntent or switchForLanscape runs.
	 */
	protected static BidirectionalHashMap hmMediaColors = null;
	protected static BidirectionalHashMap hmMediaTypes = null;
	protected static BidirectionalHashMap hmMediaInputTrays = null;
	protected static BidirectionalHashMap hmMediaRenderingIntent = null;
	protected static BidirectionalHashMap hmJobRenderingIntent = null;
	protected static BidirectionalHashMap hmMediaUnits = null;
	protected static BidirectionalHashMap hmMediaFeedDirection = null;
	/**
	 * Maps reference edges for landscape pages. switchForLanscape passes true when writing a
	 * ticket and false when reading one, so the two directions cancel and an edge survives a round
	 * trip.
	 */
	protected static BidirectionalHashMap hmEdgeMapping = null;
	
	protected ResourceBundle rb = null;
	
	
	/**
	 * Internal sides value, converted back from the final job-sides option in setSidesImaged, so
	 * it reflects the landscape swap and the booklet rules.
	 */
	protected String sideSaved = null;
	/**
	 * Set true only by switchOverSizes when it turns wide job media into landscape.
	 * getLayoutOrientation then takes the ticket holder's orientation instead of the job's
	 * orientation hint.
	 */
	private boolean wasSetJobOrientation = false;

	/**
	 * Selectors passed to convertToEdge to say which finishing object (stitching, hole making or
	 * binding) an edge is read from.
	 */
	private int FROM_STITCH = 1;
	private int FROM_HOLEMAKING = 2;
	private int FROM_BIND = 3;

	/**
	 * Serves two purposes: it is the value written for a pass-through color profile, and a media
	 * id equal to it means no media.
	 */
	protected String EMPTY_STRING = "";

	/**
	 * Keys of attributes that can hold several selectable values. Each starts with a null list;
	 * getTAVFromMap searches a list once it has been filled. getHandleMap and
	 * getAllMultipleAtributeValues both return this same map object, not a copy.
	 */
	protected final Map<String, List<TicketAttributeValue>> handleMap = new HashMap<String, List<TicketAttributeValue>>()
    {
		{
			put(Attributes.JTK_USERNAME, null);
			put(Attributes.JTK_SIDESIMAGED, null);
			put(Attributes.JTK_PUNCH, null);
			put(Attributes.JTK_SUBSETPUNCH, null);
			put(Attributes.JTK_OUTPUTBIN, null);
			put(Attributes.JTK_DELIVERY, null);
			put(Attributes.JTK_BIND, null);
			put(Attributes.JTK_SUBSETBIND, null);
			put(Attributes.JTK_EDGE, null);
			put(Attributes.JTK_SUBSETEDGE, null);
			put(Attributes.JTK_COLLATE, null);
			put(Attributes.JTK_MEASUREMENTUNITS, null);
			put(Attributes.JTK_TRIMSIZE, null);
			put(Attributes.JTK_LAYOUTORIENTATION, null);
			put(Attributes.JTK_LAYOUTROTATION, null);
			put(Attributes.JTK_LAYOUTNUPORDER, null);
			put(Attributes.JTK_LAYOUTNUMBEROFUPS, null);
			put(Attributes.JTK_COLORMODE, null);
			put(Attributes.JTK_COLORBLACKGRAYREPRODUCTION, null);
			put(Attributes.JTK_COLORHALFTONESCREEN, null);
			put(Attributes.JTK_COLORCMYKPROFILE, null);
			put(Attributes.JTK_COLORRGBPROFILE, null);
			put(Attributes.JTK_COLORGRAYPROFILE, null);
			put(Attributes.JTK_COLOROUTPUTPROFILE, null);
			put(Attributes.JTK_RENDERINGINTENTS, null);
			put(Attributes.JTK_STACKOUTPUT, null);

		}
    };
    
	/**
	 * Source of the current ticket values the setters consult for cross-attribute rules: edge,
	 * orientation, bind, n-up, color mode and job media. Neither constructor sets it, so
	 * setTicketHolder must be called first.
	 */
	protected TicketHolder ticketHolder;

	/**
	 * Default empty constructor
	 */
	protected JtkStream() {
	}

	/**
	 * Construct an empty JtkStream object.
	 */
	protected JtkStream(TicketHolder th) {
	}

	/**
	 * Supplies a subclass's current value for one attribute name. setSidesImaged, setCoverMedia
	 * and loadAllJobAttributes read values through it instead of through the ticket holder.
	 */
	protected abstract TicketAttributeValue getAttribute(String attrName); 

	/**
	 * Loads business data from a JDF ticket.
	 * 
	 * @param jdfTicket
	 *            The source containing data from a JDF file.
	 */
	protected abstract void loadJdfTicket(Object jdfTicket)
			throws FileNotFoundException, JtException;

	/**
	 * Loads business data from a MediaCatalog ticket.
	 * 
	 * @param mediaCatalogTicket
	 *            The source containing data from a MediaCatalog file.
	 */
	protected abstract void loadMediaCatalogTicket(Object mediaCatalogTicket)
			throws FileNotFoundException, JtException;

	/**
	 * Deletes all instance data in a JtkStream object.
	 */
	protected abstract void clearJob();

	/**
	 * Converts the JtkStream business data to XML and writes it to the supplied
	 * stream.
	 */
	protected abstract void getXMLStream(OutputStream streamOut) throws IOException, JtException;

	/**
	 * Generates a MediaCatalog ticket from a JtkStream object.
	 * 
	 * @param osMediaCatalog
	 *            Reference to the XML MediaCatalog stream.
	 */
	protected abstract void createMediaCatalogFile(OutputStream osMediaCatalog) throws IOException, JtException;

	/**
	 * Reads the device capabilities.
	 */
	protected abstract void readDeviceCapabilities();
	
	/**
	 * Sets initial values for Jtk atributes maps
	 */
	protected abstract void initialize();
	
	/**
	 * Sets specific exception rules for Jtk Atributes
	 */
	protected abstract void setExceptions();
	
	/**
	 * Sets the punch data in JtkStream. Punch is a job attribute.
	 */
	protected void setPunch(String value) {
		log.debug("Enter setPunch(), value = " + value);
		// Jtk.Punch.NotSet writes nothing, so any job-hole-making attribute already on the job is
		// left as it is.
		if (!"Jtk.Punch.NotSet".equals(value)) {
			JtObject object = JtFactory.newHoleMaking();
			// setAttribute has no branch for the edge type, so the edge reaches the job only
			// through punch, staple and cover media, which each read it from the ticket holder
			// like this.
			TicketAttributeValue edge = ticketHolder.getAttributeValue(Attributes.ID_EDGE);
			String edge_value = null;
			if (null != edge) {
				edge_value = (String) edge.getValue();
			}
			setPunchAttributes(object, value, edge_value);
			 
			JtAttribute attrib = new JtAttribute("job-hole-making", object);
			_job.set(attrib);
		}
		log.debug("Exit setPunch()");
	}
	
	protected void setPunchAttributes(Object obj, String attrValue,
			String edge) {
		log.debug("Enter setPunchAttributes(), attrValue = " + attrValue);
		Object option = null;
		// Column 1 of the PUNCH_OPTIONS row keyed by the internal value is the hole count.
		// convertToPunch later matches that count in column 1 to recover column 0. An unknown key
		// yields null, and the null is still written.
		option = getOption(JtapiMaps.PUNCH_OPTIONS, attrValue, 1);
		JtAttribute attr = new JtAttribute("hole-making-count", option);
		((JtObject) obj).set(attr);
		
		// A missing or Booklet edge writes no reference edge. Otherwise the EDGE_OPTIONS row gives
		// the edge in column 1. In landscape that edge is swapped through hmEdgeMapping, and
		// convertToEdge applies the reverse swap when reading.
		if (null != edge && !edge.equals("Jtk.Edge.Booklet")) {
			option = getOption(JtapiMaps.EDGE_OPTIONS, edge, 1);
			TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
			if (null != tav) {			
			String or = (String) tav.getValue();
				if (or.equals("Jtk.Layout.Orientation.Landscape")) {
					option = switchForLanscape((EReferenceEdge)option, true);
				}
			}
				
			attr = new JtAttribute("hole-making-reference-edge", option); 
			((JtObject) obj).set(attr);
		}
		log.debug("Exit setPunchAttributes()");
	}

	/**
	 * Set the staple to Jtapi
	 */
	protected void setStaple(String value) {
		log.debug("Enter setStaple(), value = " + value);
		// The edge is read before the NotSet check because it forms the second half of the
		// STITCH_OPTIONS key paired with the bind value.
		TicketAttributeValue tavalue = ticketHolder.getAttributeValue(Attributes.ID_EDGE);					
		
		// Every value except Jtk.Bind.NotSet, including Booklet, Ring and Perfect, goes through
		// the stitching table. A pair that matches no row gives null stitching attributes.
		if (!"Jtk.Bind.NotSet".equals(value)) {
			setStapleToJtapi(_job, value, (String) tavalue.getValue());
		}
		// Folding and binding are rewritten on every non-null call. Booklet gets a saddle-down
		// fold and every other value an explicit no-fold. Ring writes ring binding; Perfect leaves
		// job-binding alone for setCoverMedia to fill; anything else writes no binding.
		if (null != value) {
			if (value.equals("Jtk.Bind.Booklet")) {
				setFoldingAttributes(_job, true);

			} else {
				setFoldingAttributes(_job, false);
			}

			if (value.equals("Jtk.Bind.Ring")) {
				setBindingAttributes(_job, "Jtk.Bind.Ring");
			} else if (value.equals("Jtk.Bind.Perfect")) {
				setBindingAttributes(_job, "Jtk.Bind.Perfect");
			} else {
				setBindingAttributes(_job, "Jtk.Bind.NotSet");
			}
		}
		log.debug("Exit setStaple()");
	}		

	protected void setStapleAttributes(Object obj, String attrValue,
			String stapledEdge) {
		log.debug("Enter setStapleAttributes(), attrValue = " + attrValue + " Edge = " + stapledEdge);
		Object option = null;
		JtAttribute attr = null;
		// The pair (bind value, edge) is matched against columns 0 and 1 of STITCH_OPTIONS.
		// Columns 4, 3, 5 and 2 of that same row supply stitch type, angle, count and reference
		// edge. For a matching row {bind, edge, LEFT, angle, type, count}, portrait output gets
		// stitching-reference-edge LEFT. A null bind value writes nothing at all.
		if (null != attrValue) {
			List<Object> list = new ArrayList<Object>();
			list.add(attrValue);
			list.add(stapledEdge);
			option = getCorrespondent(JtapiMaps.STITCH_OPTIONS, list, 0, 4);
			attr = new JtAttribute("stitching-type", option);
			((JtObject) obj).set(attr);
			
			
			option = getCorrespondent(JtapiMaps.STITCH_OPTIONS, list, 0, 3);
			
			attr = new JtAttribute("stitching-angle", option);
			((JtObject) obj).set(attr);
			
			option = getCorrespondent(JtapiMaps.STITCH_OPTIONS, list, 0, 5);
			
			attr = new JtAttribute("stitching-count", option);
			((JtObject) obj).set(attr);
			
			// The reference edge gets the same landscape swap as the punch edge. convertToStaple
			// and convertToEdge swap it back before matching, so the table always holds portrait
			// edges.
			option = getCorrespondent(JtapiMaps.STITCH_OPTIONS, list, 0, 2);
			TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
			if (null != tav) {			
			String or = (String) tav.getValue();
				if (or.equals("Jtk.Layout.Orientation.Landscape")) {
					option = switchForLanscape((EReferenceEdge)option, true);
				}
			}
			
			attr = new JtAttribute("stitching-reference-edge", option);
			((JtObject) obj).set(attr);
			
		}
		log.debug("Exit setStapleAttributes()");
	}

	/**
	 * Set the staple to the correct Jtapi objects.
	 * 
	 * @param value
	 *            The staple value.
	 */
	private void setStapleToJtapi(JtObject obj, String value, String edge) {
		log.debug("Enter setStapleToJtapi() value = " + value + " edge = "
				+ edge);

		// A new stitching object is built on every call and then stored under job-stitching on the
		// given object, so no attribute of an earlier stitching object is carried into it.
		JtObject object = JtFactory.newStitching();
		setStapleAttributes(object, value, edge);
		JtAttribute attrib = new JtAttribute("job-stitching", object);
		obj.set(attrib);
		log.debug("Exit setStapleToJtapi()");
	}

	private void setFoldingAttributes(Object obj, boolean booklet) {
		JtObject folding = null;
		// A null target is ignored. Booklet binding is expressed as a saddle-down fold; every
		// other bind value writes an explicit NONE fold object.
		if (null != obj) {
			if (booklet) {				
				folding = JtFactory.newFolding(EFolding.SADDLE_DOWN);				
			} else {
				folding = JtFactory.newFolding(EFolding.NONE);
			}
			setObjectAttribute((JtObject) obj, "folding", folding);
		}
	}

	private void setBindingAttributes(Object obj, String jtkValue) {
		log.debug("Enter setBindingAttributes()");
		JtObject binding = null;
		if (null != obj) {
			// Ring, and any value other than Perfect, each produce a binding object. Perfect
			// leaves binding null so nothing is written, which keeps a soft-cover binding built by
			// setCoverMedia.
			if (jtkValue.equals("Jtk.Bind.Ring")) {
				binding = JtFactory.newBinding(EBinding.RING);
			} else if (!jtkValue.equals("Jtk.Bind.Perfect"))
			{
				binding = JtFactory.newBinding(EBinding.NONE);
			}
			if (binding!=null)
			{
				setObjectAttribute((JtObject) obj, "job-binding", binding);
			}
		}
		log.debug("Exit setBindingAttributes()");
	}

	/**
	 * Set the job name.
	 */
	protected void setJobName(String value) {
		log.debug("Enter setJobName(), value = " + value);

		// An empty name is treated like a missing one. Both fall back to the file name extracted
		// from the ticket holder's full ticket path.
		if (null != value && value.equals("")) {
			value = null;
		}
		if (null == value) {
			value = StringUtils.extractFileName(ticketHolder
					.getFullTicketFileName(), log);
		}

		// If no file name can be extracted either, job-name is left unset.
		if (null != value) {
			JtAttribute attrib = new JtAttribute("job-name",
					value);
			_job.set(attrib);
		}
		log.debug("Exit setJobName()");

	}

	/**
	 * Set the job description.
	 */
	protected void setJobDescription(String value) {
		log.debug("Enter setJobDescription(), value = " + value);
		// Null or empty text is skipped so the job never carries an empty comment.
		// getJobDescription trims the text to JOB_DESCRIPTION_SIZE when reading it back.
		if (null != value && !value.equals("")) {
			JtAttribute attrib = new JtAttribute("job-comment",
					value);
			_job.set(attrib);
		}
		log.debug("Exit setJobDescription()");
	}
	
	/**
	 * Set the job special instructions.
	 */
	protected void setJobSpecialInstructions(String value) {
		log.debug("Enter setJobSpecialInstructions(), value = " + value);
		// Same empty-skip rule as the description. getJobSpecialInstructions trims the text to
		// JOB_SPECIAL_INSTRUCTION_SIZE when reading it back.
		if (null != value && !value.equals("")) {
			JtAttribute attrib = new JtAttribute("job-processing-information",
					value);
			_job.set(attrib);
		}
		log.debug("Exit setJobSpecialInstructions()");
	}

	/**
	 * Set the job destination name.
	 */
	protected void setJobDestinationName(String value) {
		log.debug("Enter setJobDestinationName(), value = " + value);
		// Empty destination names are skipped; getJobDestinationName returns the stored string
		// unchanged.
		if (null != value && !value.equals("")) {
			JtAttribute attrib = new JtAttribute("job-destination-name",
					value);
			_job.set(attrib);
		}
		log.debug("Exit setJobDestinationName()");
	}

	/**
	 * Set the job destination manufacturer.
	 */
	protected void setJobDestinationManufacturer(String value) {
		log.debug("Enter setJobDestinationManufacturer(), value = " + value);
		// Empty manufacturers are skipped, as for the other destination fields.
		if (null != value && !value.equals("")) {
			JtAttribute attrib = new JtAttribute("job-destination-manufacturer",
					value);
			_job.set(attrib);
		}
		log.debug("Exit setJobDestinationManufacturer()");
	}

	/**
	 * Set the job destination model.
	 */
	protected void setJobDestinationModel(String value) {
		log.debug("Enter setJobDestinationModel(), value = " + value);
		// Empty models are skipped, as for the other destination fields.
		if (null != value && !value.equals("")) {
			JtAttribute attrib = new JtAttribute("job-destination-model",
					value);
			_job.set(attrib);
		}
		log.debug("Exit setJobDestinationModel()");
	}

	/**
	 * Set the job create date time.
	 */
	protected void setJobCreateDateTime(Calendar value) {
		log.debug("Enter setJobCreateDateTime(), value = " + value);
		// A null calendar is skipped; getJobCreateDateTime returns the same Calendar read back
		// from the job.
		if (null != value) {			
			JtAttribute attrib = new JtAttribute("job-create-date-time",
					value);
			_job.set(attrib);
		}
		log.debug("Exit setJobCreateDateTime()");
	}
	
	/**
	 * Sets the copies per set data in a JtkStream object. Copies is a job
	 * attribute.
	 */
	protected void setCopies(String value) {
		log.debug("Enter setCopies(), value = " + value);

		// The text is parsed as a decimal integer, which is why setAttribute passes toString() of
		// whatever was stored. A non-numeric string makes the Integer constructor throw
		// NumberFormatException.
		JtAttribute attrib = new JtAttribute("job-copies", new Integer(value));
		_job.set(attrib);
		log.debug("Exit setCopies()");
	}
	
	/**
	 * Sets the delivery data in a JtkStream object. Delivery is a job
	 * attribute.
	 */
	protected void setDelivery(String value) {
		log.debug("Enter setDelivery(), value = " + value);

		// DELIVERY_OPTIONS rows hold the internal key in column 0, the hold flag in column 1 and
		// the hold action in column 2. convertToDelivery matches (flag, action) starting at column
		// 1 to go back.
		Object option = getOption(JtapiMaps.DELIVERY_OPTIONS, value, 1);
		JtAttribute attrib = new JtAttribute("job-hold",
				option);
		_job.set(attrib);

		option = getOption(JtapiMaps.DELIVERY_OPTIONS, value, 2);
		// job-hold is always written, even as null for an unknown key, but job-hold-action only
		// when the row provides one.
		if (null != option) {
			attrib = new JtAttribute("job-hold-action",
					option);
			_job.set(attrib);
		}
		log.debug("Exit setDelivery()");
	}
	
	/**
	 * Sets the stack output data in a JtkStream object. 
	 */
	protected void setStackOutput(String value) {
		log.debug("Enter setStackOutput(), value = " + value);
		// Column 1 of STACKOUTPUT_OPTIONS is the page-delivery value; convertToStackOutput matches
		// the same column to return the key.
		Object option = getOption(JtapiMaps.STACKOUTPUT_OPTIONS, value, 1);
		JtAttribute attrib = new JtAttribute("job-page-delivery", option);
		_job.set(attrib);
		log.debug("Exit setStackOutput()");
	}
	
	/**
	 * Sets the collate data in a JtkStream object. Collate is a job
	 * attribute.
	 */
	protected void setCollate(String value) {
		log.debug("Enter setCollate(), value = " + value);

		// One COLLATE_JOG_OPTIONS row supplies both collate (column 1) and jog offset (column 2).
		// getCollate reads both back and convertToCollate matches them as a pair, so neither value
		// can be changed on its own.
		Object option = getOption(JtapiMaps.COLLATE_JOG_OPTIONS,
				value, 1);
		JtAttribute attrib = new JtAttribute("job-collate",
				option);
		_job.set(attrib);

		option = getOption(JtapiMaps.COLLATE_JOG_OPTIONS,
				value, 2);
		attrib = new JtAttribute("job-jog-offset",
				option);
		_job.set(attrib);
		log.debug("Exit setCollate()");
	}

	/**
	 * Sets the UserName data in a JtkStream object. UserName is a job
	 * attribute.
	 */
	protected void setUsername(String value) {
		log.debug("Enter setUsername(), value = " + value);
		// Empty and single-space names are skipped; via setAttribute a space-only name already
		// arrives trimmed to empty. A kept name is also stored in LastValues under the current
		// user name from Constants.
		if (!value.equals("") && !value.equals(" ")) {
			JtAttribute attrib = new JtAttribute("job-created-by", value);
			_job.set(attrib);			
			LastValues.getInstance().setLastUserNameValue(Constants.getUserName(), value);
		}
		log.debug("Exit setUsername() ");
	}

	/**
	 * Sets the Output Bin data in a JtkStream object. Output Bin is a job
	 * attribute.
	 */
	protected void setOutputBin(String value) {
		log.info("Enter setOutputBin(), value = " + value);
		// Column 1 of OUTPUTBIN_OPTIONS gives the bin name; an unknown key writes a null bin name.
		Object option = getOption(JtapiMaps.OUTPUTBIN_OPTIONS, value, 1);
		JtAttribute attrib = new JtAttribute("job-output-bin-name", option);
		_job.set(attrib);
	}

	/**
	 * Sets the Sides Imaged data in a JtkStream object. Sides Imaged is a job
	 * attribute.
	 */
	protected void setSidesImaged(String value) {
		
		log.debug("Enter setSidesImaged(), value = " + value);	
			
		// Order matters here. The landscape swap runs first and the booklet rules run after it, so
		// booklet output always ends as TWO_SIDED_FLIP_X whatever the orientation.
		Object option = getOption(JtapiMaps.SIDES_OPTIONS, value, 1);				
		// Orientation and bind are read through the subclass's getAttribute, while n-up is read
		// from the ticket holder.
		TicketAttributeValue tav = getAttribute(Attributes.ID_LAYOUT_ORIENTATION);
		if (null != tav) {
			String or = (String) tav.getValue();
			if (or.equals("Jtk.Layout.Orientation.Landscape")) {
				
				// In landscape the flip axis is swapped, e.g. TWO_SIDED_FLIP_X becomes
				// TWO_SIDED_FLIP_Y.
				option = switchSidesAxe((ESides)option);			
			}
		}
		// Either a Booklet bind or an n-up order of Booklet, compared ignoring case, forces
		// two-sided flip-x. The n-up test runs only when the bind has not already forced it.
		boolean ifSidesWasSet = false;
		TicketAttributeValue tavBind = getAttribute(Attributes.ID_BIND);
		if (null != tavBind) {
			String bindValue = (String) tavBind.getValue();
			if (bindValue != null && bindValue.equals("Jtk.Bind.Booklet")) {
				option =ESides.TWO_SIDED_FLIP_X;
				ifSidesWasSet = true;
			}
		}
		if (!ifSidesWasSet) {
			TicketAttributeValue tavLayoutNup = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_NUP);
			if (tavLayoutNup != null) {
				LayoutNup layoutNup = (LayoutNup) tavLayoutNup.getValue();
				if (layoutNup != null && layoutNup.getOrder() != null && layoutNup.getOrder().equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet"))
				{
					option =ESides.TWO_SIDED_FLIP_X;
				}				
			}
		}
		
		// Stores the internal name of the option finally written, e.g. the landscape flip-y value
		// after the swap, or the booklet value.
		sideSaved = convertToInternal(option, new Boolean(false));
		
		JtAttribute attrib = new JtAttribute("job-sides", option);
		_job.set(attrib);

		log.debug("Exit setSidesImaged()");
	}
	
	/**
	 * Sets the ImageShift data on the given job or page cell.
	 */
	protected void setImageShiftToJtapi(ImageShift value, Object obj, String sideValue) {
		log.debug("Enter setImageShiftToJtapi()");
		// Job-level attribute names are the default. A page-cell target switches to the page-cell
		// names, so one method serves both levels.
		String imgFrX = "job-image-shift-front-x";
		String imgFrY = "job-image-shift-front-y";
		String imgBcX = "job-image-shift-back-x";
		String imgBcY = "job-image-shift-back-y";
		if (obj instanceof IPageCell) {
			imgFrX = "page-cell-image-shift-front-x";
			imgFrY = "page-cell-image-shift-front-y";
			imgBcX = "page-cell-image-shift-back-x";
			imgBcY = "page-cell-image-shift-back-y";
		}
		MeasurementUnits unit = value.getUnit();		
		double ratio = 0;
		JtObject jtObj = (JtObject) obj;
		// Shifts are converted to points: millimetres and inches are multiplied by their
		// MeasurementUnits factors, and points are used as they are. For example, a 2 mm shift is
		// written as 2 × MM2PTS points.
		if (unit.getSymbol().equalsIgnoreCase("mm")) {
			ratio = MeasurementUnits.MM2PTS;
		} else if (unit.getSymbol().equalsIgnoreCase("in")) {
			ratio = MeasurementUnits.INCH2PTS;
		} else if (unit.getSymbol().equalsIgnoreCase("pts")){
			ratio = 1.0;
		}
		
		if (null != value) {
			log.trace("value = " + value);
			JtAttribute attrib = null;
						
			if (null != sideValue) {
				
				// Front shifts apply to one-sided output (None) and to the plain two-sided edges.
				// Back shifts apply to both the flip and the plain two-sided edges. So None writes
				// only front values and FlipLeftEdge writes only back values.
				if (sideValue.equals("Jtk.SidesImaged.None") 
					|| sideValue.equals("Jtk.SidesImaged.LeftEdge")
					|| sideValue.equals("Jtk.SidesImaged.TopEdge"))	
				{
				
					// Zero shifts are never written, so an unshifted side simply has no attribute
					// on the job.
					if (0.0 != value.getXfront().doubleValue()) {
						attrib = new JtAttribute(imgFrX, new Double(ratio * value.getXfront().doubleValue()));
						jtObj.set(attrib);
					}
					if (0.0 != value.getYfront().doubleValue()) {
						attrib = new JtAttribute(imgFrY, new Double(ratio * value.getYfront().doubleValue()));
						jtObj.set(attrib);
					}
				}				
				if (sideValue.equals("Jtk.SidesImaged.FlipLeftEdge")	
					|| sideValue.equals("Jtk.SidesImaged.FlipTopEdge")
					|| sideValue.equals("Jtk.SidesImaged.LeftEdge")
					|| sideValue.equals("Jtk.SidesImaged.TopEdge"))
				{
					if (0.0 != value.getXback().doubleValue()) {
						attrib = new JtAttribute(imgBcX, new Double(ratio * value.getXback().doubleValue()));
						jtObj.set(attrib);
					}
					if (0.0 != value.getYback().doubleValue()) {
						attrib = new JtAttribute(imgBcY, new Double(ratio * value.getYback().doubleValue()));
						jtObj.set(attrib);
					}
				}				
			} else {
				log.warn("null == sideValue");
			}
		}
		log.debug("Exit setImageShiftToJtapi()");
	}
	/**
	 * Sets the ImageShift data in a JtkStream object, on the job or on its
	 * page cell when more than one up is used.
	 */
	protected void setImageShift(ImageShift value) {
		log.debug("Enter setImageShift()");
		if (null != value) {
			
			log.trace("value = " + value);			
			Object obj = _job;
			
			TicketAttributeValue imgSides = ticketHolder.getAttributeValue(Attributes.ID_SIDESIMAGED);
			TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_NUP);
			// Nothing is written unless the ticket holds an n-up layout. With one up the shift
			// goes on the job; with more ups it goes on a page cell.
			if (null != tav && null != tav.getValue()) {
				LayoutNup layout = (LayoutNup) tav.getValue();
				if (! "Jtk.Layout.NumberOfUps.1".equals(layout.getNumberOfUps())) {
					String attrName = "job-page-cells"; 
					
					// The first value of an existing job-page-cells attribute is reused, so a
					// rotation that setLayoutRotation placed on it is kept. Otherwise a new page
					// cell over range (0, -1) is made, the same range setLayoutRotation uses.
					Object pageCell = _job.get(attrName);
					if (null == pageCell ) {
						pageCell = JtFactory.newPageCell(new JtRange(0L,-1L));
					} else {
						if (((JtAttribute)pageCell).hasNext()) {
							pageCell = ((JtAttribute)pageCell).next();
						} else {
							pageCell = JtFactory.newPageCell(new JtRange(0L,-1L));
						}
					}
					
					if (null != imgSides) {
						String sideValue = (String)imgSides.getValue();
						setImageShiftToJtapi(value, pageCell,sideValue);
						// The page cell is written back under job-page-cells only after its shifts
						// have been set on it.
						JtAttribute attr = new JtAttribute(attrName, pageCell);
						_job.set(attr);
					} else {
						log.warn("null == imgSides");
					}
				} else {

					if (null != imgSides) {
						String sideValue = (String)imgSides.getValue();
						setImageShiftToJtapi(value, obj,sideValue);
					} else {
						log.warn("null == imgSides");
					}
				}
			}						
		}
		log.debug("Exit setImageShift()");
	}

	/**
	 * Set the "HeaderSheet" entry in the JtkStream object.
	 */
	protected void setHeaderSheet(Media value) {
		// A header sheet is a separator placed before the job.
		setSheet(value, ESeparatorSheet.BEFORE_JOB);
	}

	/**
	 * Set the "Slip" Sheets" entry in the JtkStream object.
	 */
	protected void setSlipSheet(Media value) {
		// Slip sheets are separators placed between job copies.
		setSheet(value, ESeparatorSheet.BETWEEN_JOB_COPIES);
	}

	protected void setSheet(Media media, ESeparatorSheet type) {
		log.debug("Enter setSheet(), value = " + media);
		// A null media or type is logged, and then nothing is written.
		if (null == media) {
			log.warn("setSheet receives null for media");
		}

		if (null == type) {
			log.warn("setSheet receives null for type");
		}

		if ((null != media) && (null != type)) {
			// Separators accumulate. If the job already has separator sheets the new one is
			// appended to them, otherwise a new attribute is started, so header and slip sheets
			// can both be present.
			JtAttribute jobAttrib = _job
					.get("job-separator-sheets");
			JtObject separator = JtFactory.newSeparatorSheet(type);
			// setMediaProperties returns null for media with an empty id, in which case the
			// separator carries a null media.
			JtMedia mediaObj = setMediaProperties(media);
			JtAttribute sepAttrib = new JtAttribute(
					"separator-sheet-media", mediaObj);
			separator.set(sepAttrib);
			if (jobAttrib.getValues().size() > 0) {
				jobAttrib.addValue(separator);
			} else {
				jobAttrib = new JtAttribute(
						"job-separator-sheets",
						separator);
			}
			_job.set(jobAttrib);
		}
		log.debug("Exit setSheet()");
	}

	/**
	 * Set the medias properties
	 */
	protected JtMedia setMediaProperties(Media mediaData) {
		JtMedia media = null;
		log.info("Enter setMediaProperties(), mediaData= " + mediaData);

		// The Jtapi media is created before any check, so a null mediaData still returns an empty
		// media object rather than null.
		media = JtFactory.newMedia(null);
		if (null != mediaData) {

			if (null != mediaData.getId()) {
				// A media whose id equals EMPTY_STRING stands for no media, so null is returned
				// instead of an empty object.
				if (mediaData.getId().equals(EMPTY_STRING)) {
					// empty value; do not set anything for this
					return null;
				}
			}
						
			// verify media weight
			if (0 != Double.compare(new Double(0.0).doubleValue(),
					mediaData.getMediaWeight().getValue().doubleValue())) {
				// Weight is written only when it is nonzero, so an unset weight does not send a
				// zero weight.
				setDoubleAttribute(media, "media-weight",
					mediaData.getMediaWeight().getValue());
			}
			if (null != mediaData.getDescriptiveName() && mediaData.getDescriptiveName().length()>0) {
				setObjectAttribute(media, "media-name", EMediaName
						.newValue(mediaData.getDescriptiveName()));
			}

			// The unique id always goes to media-id. It also becomes media-name when there is no
			// descriptive name, so media with an id is never left without a name.
			if (null != mediaData.getMediaUniqueId() && mediaData.getMediaUniqueId().length()>0) {
				//special handle for media uniqueId
				setObjectAttribute(media, "media-id", mediaData
						.getMediaUniqueId());
				if ((null == mediaData.getDescriptiveName())||(null != mediaData.getDescriptiveName() && 0 == mediaData.getDescriptiveName().length()))
				{
					setObjectAttribute(media, "media-name", EMediaName
							.newValue(mediaData.getMediaUniqueId()));
				}
			}
			if (null!=mediaData.getDescription())
			{
				log.info("Set media description = " + mediaData.getDescription());
				
				if (mediaData.getDescription().length()>0 )
				{
					setObjectAttribute(media, "media-comment", mediaData
							.getDescription());
				}
			}
			
			// Height maps to the y dimension and width to the x dimension. Both are converted to
			// points from the size's own unit and then passed through DoubleUtils.getCustomFormat.
			// The zero test uses the raw value, so an unset side is simply omitted.
			Double temp = mediaData.getMediaSize().getHeight();
			temp = MeasurementUnits.convertToPoints(temp, mediaData
					.getMediaSize().getUnit().getSymbol());			
			if (0.0 != mediaData.getMediaSize().getHeight().doubleValue()) {
				temp = DoubleUtils.getCustomFormat(temp);
				setDoubleAttribute(media, "media-y-dimension", temp);
			}
			temp = mediaData.getMediaSize().getWidth();
			temp = MeasurementUnits.convertToPoints(temp, mediaData
					.getMediaSize().getUnit().getSymbol());
			if (0.0 != mediaData.getMediaSize().getWidth().doubleValue()) {
				temp = DoubleUtils.getCustomFormat(temp);
				setDoubleAttribute(media, "media-x-dimension", temp);
			}
			if (null != mediaData.getMediaColor()) {
				String sTmpColor = mediaData.getMediaColor().getColor();
				if (null != sTmpColor) {
					
					// The color name is looked up in the forward map first. A custom color forces
					// white as the base color and carries its real name in media-color-details
					// under a fixed prefix, which getMediaAttributes strips again. An unknown
					// non-custom name falls back to EMediaColor.fromString.
					EMediaColor jtColor = (EMediaColor) hmMediaColors.get(
							sTmpColor, true);
					// check for custom color then set the color to white 
					if (mediaData.getMediaColor().getCustom()) {
						jtColor = EMediaColor.WHITE;
					}

					if (null == jtColor) {
						jtColor = EMediaColor.fromString(sTmpColor);
					}
					
					//special handling for custom color
					if (mediaData.getMediaColor().getCustom())
					{
						String customColor = "infoprint:CustomMediaColor_" + sTmpColor;
						setObjectAttribute(media, "media-color-details",
										EMediaColorDetails.newValue(customColor));						
					}
					
					setObjectAttribute(media, "media-color", jtColor);
				}
			}
			if (null != mediaData.getMediaInputTray()) {
				String sTmpInputTray = mediaData.getMediaInputTray()
						.getValue();
				if (null != sTmpInputTray) {
					// The not-set tray writes nothing. A tray name missing from the map becomes a
					// new tray enum value exactly as given.
					if (!sTmpInputTray.equals("Media.InputTray.NotSet"))
					{
						EInputTrayName jtInputTrayName = (EInputTrayName) hmMediaInputTrays
								.get(sTmpInputTray, true);
						if (null == jtInputTrayName) {
							jtInputTrayName =  EInputTrayName.newValue(sTmpInputTray);
						}
											
						setObjectAttribute(media, "media-input-tray-name",
							jtInputTrayName);
					}										
				}
			}
			
			if (null != mediaData.getMediaType()) {
				String type = mediaData.getMediaType().getValue();
				if (null != type) {
					// Type names missing from the map get the custom media type prefix before
					// becoming a new enum value, and getMediaAttributes strips that prefix again.
					// The attribute written is media-type-details.
					EMediaType jtType = (EMediaType) hmMediaTypes.get(type, true);
					if (null == jtType) {
						type = "infoprint:CustomMediaType_" + type;
						jtType = EMediaType.newValue(type);						
					}
					setObjectAttribute(media, "media-type-details", jtType);
				}
			}
			
			if (null != mediaData.getFeedDirection()) {
				String feedDir = mediaData.getFeedDirection()
						.getValue();
				if (null != feedDir) {
					// Feed directions missing from the map get the custom feed direction prefix,
					// and getMediaAttributes strips it again.
					EMediaFeedEdge jtFeedEdge = (EMediaFeedEdge) hmMediaFeedDirection
							.get(feedDir, true);
					if (null == jtFeedEdge) {
						feedDir = "infoprint:CustomFeedDirection_" + feedDir;
						jtFeedEdge =  EMediaFeedEdge.fromString(feedDir);
					}
					setObjectAttribute(media, "media-feed-edge",
							jtFeedEdge);
				}
			}
			
			//special handle for mediaRenderingIntent
			boolean ifSetSameRenderingIntent = false; 
			// When the same-rendering-intent flag is on, only the combined attribute is written,
			// taken from the images intent, and the separate image and text attributes are
			// suppressed. When the flag is off or null, the image and text intents are written
			// separately. Intents missing from the map are skipped.
			if (null != mediaData
					.getMediaRenderingIntent().getSameRenderingIntent()) {
				boolean sMediaSameRend = mediaData.getMediaRenderingIntent().getSameRenderingIntent();			
				if (sMediaSameRend)
				{		
					ifSetSameRenderingIntent = true;
					if (null!=mediaData.getMediaRenderingIntent().getImagesRenderingIntent())
					{
						String sMediaImgRend = mediaData.getMediaRenderingIntent().getImagesRenderingIntent().getValue();
						if (null != sMediaImgRend) {
							EColorRenderingIntent jtMediaImgRend = (EColorRenderingIntent) hmMediaRenderingIntent
									.get(sMediaImgRend, true);
							if (null != jtMediaImgRend) {
								setObjectAttribute(media, "media-color-rendering-intent", jtMediaImgRend);
							}
						}
					}
				}
			}
			if (null != mediaData.getMediaRenderingIntent().getImagesRenderingIntent()) {
				
				String sMediaImgRend = mediaData.getMediaRenderingIntent().getImagesRenderingIntent().getValue();
				if (null != sMediaImgRend) {
					EColorRenderingIntent jtMediaImgRend = (EColorRenderingIntent) hmMediaRenderingIntent
							.get(sMediaImgRend, true);
					if (null != jtMediaImgRend && ifSetSameRenderingIntent == false) {
						setObjectAttribute(media, "media-color-rendering-intent-image", jtMediaImgRend);
					}
				}	
			}
			
			if (null != mediaData.getMediaRenderingIntent().getTextRenderingIntent()) {
				
				String sMediaTxtRend = mediaData.getMediaRenderingIntent().getTextRenderingIntent().getValue();
				if (null != sMediaTxtRend) {
					EColorRenderingIntent jtMediaTxtRend = (EColorRenderingIntent) hmMediaRenderingIntent
							.get(sMediaTxtRend, true);
					if (null != jtMediaTxtRend && ifSetSameRenderingIntent == false) {
						setObjectAttribute(media, "media-color-rendering-intent-text", jtMediaTxtRend);
					}
				}
			}
			
			// A zero set count is omitted. getMediaAttributes turns a missing count back into 1
			// when anything else on the media was set.
			if (0 != mediaData.getMediaSetCount().intValue()) {
				setObjectAttribute(media, "media-set-count", mediaData.getMediaSetCount());
			}
			if (null!= mediaData.getMediaEdgeSensitive()) {
				setObjectAttribute(media, "media-sensitive-edge", mediaData.getMediaEdgeSensitive());
			}
			if (null!= mediaData.getMediaSideSensitive()) {
				setObjectAttribute(media, "media-sensitive-side", mediaData.getMediaSideSensitive());
			}
			//verify for the imgShift attribute
			if (null!= mediaData.getMediaImageShifts()) {
				setMediaImgShifts(media, mediaData);
			}
			
			// verify for the media property "InputProfiles attribute"
			if (null!= mediaData.getMediaInputProfile()) {
				setMediaColorInputProfiles(media, mediaData);
			}
			
			// verify for the media property "PrinterProfiles attribute"
			if (null!= mediaData.getMediaPrinterProfile()) {
				setMediaColorPrinterProfiles(media, mediaData);
			}					
			
			// Units are taken from the size's unit symbol through hmMediaUnits; a symbol missing
			// from the map writes a null unit.
			if (null != mediaData.getMediaSize().getUnit()) {
				String tmpMediaUnits = mediaData.getMediaSize().getUnit().getSymbol();
				if (null != tmpMediaUnits) {
					EMediaUnits tmpEMedUnits = (EMediaUnits) hmMediaUnits.get(tmpMediaUnits, true);
					setObjectAttribute(media, "media-units", tmpEMedUnits);		
				}
			}			
			// set favorite
			if (null != mediaData.getFavorite()) {
				setObjectAttribute(media, "media-favorite", mediaData.getFavorite());
			}
			
			// set readonly
			if (null != mediaData.getReadOnly()) {
				setObjectAttribute(media, "media-read-only", mediaData.getReadOnly());
			}
					
			// set the PPD key as media stock
			if (null != mediaData.getMediaPpdKey()) {
			// The PPD key is carried as media-stock, and getMediaAttributes copies it back into
			// the PPD key.
			setObjectAttribute(media, "media-stock", EMediaStock.newValue(mediaData
					.getMediaPpdKey()));
			}
		}
		return media;
	}
	
	private void setMediaImgShifts(JtMedia media, Media mediaData) {
		// The two flags decide how the simplex, duplex and tumble shifts relate. All ten values
		// are first converted from the size's unit to points and formatted.
		boolean medSideBox = mediaData.getMediaImageShifts().getSideBox();
		boolean medPlexBox = mediaData.getMediaImageShifts().getPlexBox();
		
		Double SimplexFrontX = mediaData.getMediaImageShifts().getSimplex().getXfront();
		Double SimplexFrontY = mediaData.getMediaImageShifts().getSimplex().getYfront();
		
		Double DuplexFrontX = mediaData.getMediaImageShifts().getDuplex().getXfront();
		Double DuplexFrontY = mediaData.getMediaImageShifts().getDuplex().getYfront();
		Double DuplexBackX = mediaData.getMediaImageShifts().getDuplex().getXback();
		Double DuplexBackY = mediaData.getMediaImageShifts().getDuplex().getYback();		
		
		Double TumbleFrontX = mediaData.getMediaImageShifts().getTumble().getXfront();
		Double TumbleFrontY = mediaData.getMediaImageShifts().getTumble().getYfront();
		Double TumbleBackX = mediaData.getMediaImageShifts().getTumble().getXback();
		Double TumbleBackY = mediaData.getMediaImageShifts().getTumble().getYback();	
		
		SimplexFrontX = MeasurementUnits.convertToPoints(SimplexFrontX, mediaData.getMediaSize().getUnit().getSymbol());
		SimplexFrontX = DoubleUtils.getCustomFormat(SimplexFrontX);
		SimplexFrontY = MeasurementUnits.convertToPoints(SimplexFrontY, mediaData.getMediaSize().getUnit().getSymbol());		
		SimplexFrontY = DoubleUtils.getCustomFormat(SimplexFrontY);
		
		DuplexFrontX = MeasurementUnits.convertToPoints(DuplexFrontX, mediaData.getMediaSize().getUnit().getSymbol());
		DuplexFrontX = DoubleUtils.getCustomFormat(DuplexFrontX);
		DuplexFrontY = MeasurementUnits.convertToPoints(DuplexFrontY, mediaData.getMediaSize().getUnit().getSymbol());		
		DuplexFrontY = DoubleUtils.getCustomFormat(DuplexFrontY);
		
		DuplexBackX = MeasurementUnits.convertToPoints(DuplexBackX, mediaData.getMediaSize().getUnit().getSymbol());
		DuplexBackX = DoubleUtils.getCustomFormat(DuplexBackX);
		DuplexBackY = MeasurementUnits.convertToPoints(DuplexBackY, mediaData.getMediaSize().getUnit().getSymbol());		
		DuplexBackY = DoubleUtils.getCustomFormat(DuplexBackY);		
				
		TumbleFrontX = MeasurementUnits.convertToPoints(TumbleFrontX, mediaData.getMediaSize().getUnit().getSymbol());
		TumbleFrontX = DoubleUtils.getCustomFormat(TumbleFrontX);
		TumbleFrontY = MeasurementUnits.convertToPoints(TumbleFrontY, mediaData.getMediaSize().getUnit().getSymbol());		
		TumbleFrontY = DoubleUtils.getCustomFormat(TumbleFrontY);
		
		TumbleBackX = MeasurementUnits.convertToPoints(TumbleBackX, mediaData.getMediaSize().getUnit().getSymbol());
		TumbleBackX = DoubleUtils.getCustomFormat(TumbleBackX);
		TumbleBackY = MeasurementUnits.convertToPoints(TumbleBackY, mediaData.getMediaSize().getUnit().getSymbol());		
		TumbleBackY = DoubleUtils.getCustomFormat(TumbleBackY);
		
		// Both flags set: the simplex front shift drives every side, the duplex back mirrors x and
		// the tumble back mirrors y. For example, simplex (3, 4) gives duplex back (-3, 4) and
		// tumble back (3, -4), the pattern getMediaImgShifts recognises as both boxes set.
		if ( medSideBox && medPlexBox ) 
		{
			if (SimplexFrontX.doubleValue()!=0.0 || SimplexFrontY.doubleValue()!=0.0)
			{
				setObjectAttribute(media, "media-print-registration-simplex-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-simplex-y", SimplexFrontY);
				
				setObjectAttribute(media, "media-print-registration-duplex-front-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-duplex-front-y", SimplexFrontY);
				
				setObjectAttribute(media, "media-print-registration-duplex-back-x", -SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-duplex-back-y", SimplexFrontY);
				
				setObjectAttribute(media, "media-print-registration-tumble-front-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-tumble-front-y", SimplexFrontY);
				
				setObjectAttribute(media, "media-print-registration-tumble-back-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-tumble-back-y", -SimplexFrontY);
			}
		} else if (medSideBox && !medPlexBox) 
		{			
			if (SimplexFrontX.doubleValue()!=0.0 || SimplexFrontY.doubleValue()!=0.0)
			{
				setObjectAttribute(media, "media-print-registration-simplex-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-simplex-y", SimplexFrontY);			
				
			}
			if (DuplexFrontX.doubleValue()!=0.0 || DuplexFrontY.doubleValue()!=0.0)
			{
				setObjectAttribute(media, "media-print-registration-duplex-front-x", DuplexFrontX);				
				setObjectAttribute(media, "media-print-registration-duplex-front-y", DuplexFrontY); 
				
				setObjectAttribute(media, "media-print-registration-duplex-back-x", -DuplexFrontX);				
				setObjectAttribute(media, "media-print-registration-duplex-back-y", DuplexFrontY); 
			}
			if (TumbleFrontX.doubleValue()!=0.0 || TumbleFrontY.doubleValue()!=0.0)
			{
				setObjectAttribute(media, "media-print-registration-tumble-front-x", TumbleFrontX);				
				setObjectAttribute(media, "media-print-registration-tumble-front-y", TumbleFrontY);
				
				setObjectAttribute(media, "media-print-registration-tumble-back-x", TumbleFrontX);				
				setObjectAttribute(media, "media-print-registration-tumble-back-y", -TumbleFrontY);
			}
			if (SimplexFrontX.doubleValue()==0.0 && SimplexFrontY.doubleValue()!=0.0)
			{
			}
		} else if (!medSideBox && medPlexBox) 
		{
			// Plex box only: the simplex front is reused as the duplex and tumble fronts, while
			// the back shifts come from their own values.
			if (SimplexFrontX.doubleValue()!=0.0 || SimplexFrontY.doubleValue()!=0.0)
			{
				setObjectAttribute(media, "media-print-registration-simplex-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-simplex-y", SimplexFrontY);
				
				setObjectAttribute(media, "media-print-registration-duplex-front-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-duplex-front-y", SimplexFrontY);
				
				setObjectAttribute(media, "media-print-registration-tumble-front-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-tumble-front-y", SimplexFrontY);
			}
			if (DuplexBackX.doubleValue()!=0.0 || DuplexBackY.doubleValue()!=0.0)
			{
			setObjectAttribute(media, "media-print-registration-duplex-back-x", DuplexBackX);				
			setObjectAttribute(media, "media-print-registration-duplex-back-y", DuplexBackY); 
			}
			if (TumbleBackX.doubleValue()!=0.0 || TumbleBackY.doubleValue()!=0.0)
			{
			setObjectAttribute(media, "media-print-registration-tumble-back-x", TumbleBackX);				
			setObjectAttribute(media, "media-print-registration-tumble-back-y", TumbleBackY);
			}
		} else {
			// Neither flag: every shift pair is written independently, and only when at least one
			// of its coordinates is nonzero.
			if (SimplexFrontX.doubleValue()!=0.0 || SimplexFrontY.doubleValue()!=0.0)
			{
				setObjectAttribute(media, "media-print-registration-simplex-x", SimplexFrontX);				
				setObjectAttribute(media, "media-print-registration-simplex-y", SimplexFrontY);
			}
			
			if (DuplexFrontX.doubleValue()!=0.0 || DuplexFrontY.doubleValue()!=0.0)
			{
			setObjectAttribute(media, "media-print-registration-duplex-front-x", DuplexFrontX);				
			setObjectAttribute(media, "media-print-registration-duplex-front-y", DuplexFrontY);
			}
			if (DuplexBackX.doubleValue()!=0.0 || DuplexBackY.doubleValue()!=0.0)
			{
			setObjectAttribute(media, "media-print-registration-duplex-back-x", DuplexBackX);				
			setObjectAttribute(media, "media-print-registration-duplex-back-y", DuplexBackY); 
			}
			
			if (TumbleFrontX.doubleValue()!=0.0 || TumbleFrontY.doubleValue()!=0.0)
			{
			setObjectAttribute(media, "media-print-registration-tumble-front-x", TumbleFrontX);				
			setObjectAttribute(media, "media-print-registration-tumble-front-y", TumbleFrontY);
			}
			if (TumbleBackX.doubleValue()!=0.0 || TumbleBackY.doubleValue()!=0.0)
			{
			setObjectAttribute(media, "media-print-registration-tumble-back-x", TumbleBackX);				
			setObjectAttribute(media, "media-print-registration-tumble-back-y", TumbleBackY);
			}
		}
	}
	
	private void setMediaColorInputProfiles(JtMedia media, Media mediaData) {
		log.debug("Enter setMediaColorInputProfiles");
		
		// NotSet profiles write nothing, PassThrough writes the empty string, and any other
		// profile writes its label. getMediaColorInputProfiles reads the empty string back as
		// PassThrough.
		InputProfile value = mediaData.getMediaInputProfile();
		if (value != null)
		{
			//same input profile
			if (value.getSameInputProfile()){
				if (value.getCmykImagesProfile().getValue() != null
						&& !value.getCmykImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getCmykImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-cmyk-image", EMPTY_STRING);
						setObjectAttribute(media, "media-color-profile-input-cmyk-text", EMPTY_STRING);
						
					}else{
						setObjectAttribute(media, "media-color-profile-input-cmyk-image", value.getCmykImagesProfile().getLabel());
						setObjectAttribute(media, "media-color-profile-input-cmyk-text", value.getCmykImagesProfile().getLabel());
					}					
				}
				if (value.getRgbImagesProfile().getValue() != null
						&& !value.getRgbImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getRgbImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-rgb-image", EMPTY_STRING);
						setObjectAttribute(media, "media-color-profile-input-rgb-text", EMPTY_STRING);
						
					}else{
						setObjectAttribute(media, "media-color-profile-input-rgb-image", value.getRgbImagesProfile().getLabel());
						setObjectAttribute(media, "media-color-profile-input-rgb-text", value.getRgbImagesProfile().getLabel());
					}					
				}
				if (value.getGrayImagesProfile().getValue() != null
						&& !value.getGrayImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getGrayImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-gray-image", EMPTY_STRING);
						setObjectAttribute(media, "media-color-profile-input-gray-text", EMPTY_STRING);
						
					}else{
						setObjectAttribute(media, "media-color-profile-input-gray-image", value.getGrayImagesProfile().getLabel());
						setObjectAttribute(media, "media-color-profile-input-gray-text", value.getGrayImagesProfile().getLabel());
					}					
				}
							
			}else{
				//not the same input profile
				if (value.getCmykImagesProfile().getValue() != null
						&& !value.getCmykImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getCmykImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-cmyk-image", EMPTY_STRING);
					}else{
						setObjectAttribute(media, "media-color-profile-input-cmyk-image", value.getCmykImagesProfile().getLabel());
					}					
				}
				if (value.getCmykTextProfile().getValue() != null
						&& !value.getCmykTextProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getCmykTextProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-cmyk-text", EMPTY_STRING);
					}else{
						setObjectAttribute(media, "media-color-profile-input-cmyk-text", value.getCmykTextProfile().getLabel());
					}					
				}
				if (value.getRgbImagesProfile().getValue() != null
						&& !value.getRgbImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getRgbImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-rgb-image", EMPTY_STRING);
					}else{
						setObjectAttribute(media, "media-color-profile-input-rgb-image", value.getRgbImagesProfile().getLabel());
					}					
				}
				if (value.getRgbTextProfile().getValue() != null
						&& !value.getRgbTextProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getRgbTextProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-rgb-text", EMPTY_STRING);
					}else{
						setObjectAttribute(media, "media-color-profile-input-rgb-text", value.getRgbTextProfile().getLabel());
					}					
				}
				if (value.getGrayImagesProfile().getValue() != null
						&& !value.getGrayImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getGrayImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-gray-image", EMPTY_STRING);
					}else{
						setObjectAttribute(media, "media-color-profile-input-gray-image", value.getGrayImagesProfile().getLabel());
					}					
				}
				if (value.getGrayTextProfile().getValue() != null
						&& !value.getGrayTextProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getGrayTextProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						
						setObjectAttribute(media, "media-color-profile-input-gray-text", EMPTY_STRING);
					}else{
						setObjectAttribute(media, "media-color-profile-input-gray-text", value.getGrayTextProfile().getLabel());
					}					
				}
			}
		}
		log.debug("Exit setMediaColorInputProfiles");
	}
	
	private void setMediaColorPrinterProfiles(JtMedia media, Media mediaData) {
		PrinterProfile value = mediaData.getMediaPrinterProfile();
		if (value != null){
			// Four cases by the two flags. Same images and sides: the front images profile goes to
			// all four attributes. Same images only: front and back each use their images profile
			// for both image and text. Same sides only: the front image and front text profiles
			// are copied to the back. Neither: each profile is written separately. Output profiles
			// have no pass-through case.
			if (value.getSameImagesProfile() && value.getSameSidesProfile()){
				if (value.getFrontImagesPrinterProfile().getValue() != null
						&& !value.getFrontImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					setObjectAttribute(media, "media-color-profile-output-image-front", value.getFrontImagesPrinterProfile().getLabel());
					setObjectAttribute(media, "media-color-profile-output-image-back", value.getFrontImagesPrinterProfile().getLabel());	
					setObjectAttribute(media, "media-color-profile-output-text-front", value.getFrontImagesPrinterProfile().getLabel());
					setObjectAttribute(media, "media-color-profile-output-text-back", value.getFrontImagesPrinterProfile().getLabel());		
				}
			}else if (value.getSameImagesProfile() && ! value.getSameSidesProfile()){
						if (value.getFrontImagesPrinterProfile().getValue() != null
								&& !value.getFrontImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
						{
							setObjectAttribute(media, "media-color-profile-output-image-front", value.getFrontImagesPrinterProfile().getLabel());	
							setObjectAttribute(media, "media-color-profile-output-text-front", value.getFrontImagesPrinterProfile().getLabel());								
						}
						if (  value.getBackImagesPrinterProfile().getValue() != null
								&& !value.getBackImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
						{
							setObjectAttribute(media, "media-color-profile-output-image-back", value.getBackImagesPrinterProfile().getLabel());	
							setObjectAttribute(media, "media-color-profile-output-text-back", value.getBackImagesPrinterProfile().getLabel());								
						}
			}else if (!value.getSameImagesProfile() && value.getSameSidesProfile())
			{
				if (value.getFrontImagesPrinterProfile().getValue() != null
						&& !value.getFrontImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					setObjectAttribute(media, "media-color-profile-output-image-front", value.getFrontImagesPrinterProfile().getLabel());	
					setObjectAttribute(media, "media-color-profile-output-image-back", value.getFrontImagesPrinterProfile().getLabel());	
				
				}
				if (value.getFrontTextPrinterProfile().getValue() != null
						&& !value.getFrontTextPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					setObjectAttribute(media, "media-color-profile-output-text-front", value.getFrontTextPrinterProfile().getLabel());	
					setObjectAttribute(media, "media-color-profile-output-text-back", value.getFrontTextPrinterProfile().getLabel());		
				}
			}else {
				if (value.getFrontImagesPrinterProfile().getValue() != null
						&& !value.getFrontImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					setObjectAttribute(media, "media-color-profile-output-image-front", value.getFrontImagesPrinterProfile().getLabel());	
					
				}
				if (value.getFrontTextPrinterProfile().getValue() != null
						&& !value.getFrontTextPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					setObjectAttribute(media, "media-color-profile-output-text-front", value.getFrontTextPrinterProfile().getLabel());		
				}
				if 	(value.getBackImagesPrinterProfile().getValue() != null
						&& !value.getBackImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					setObjectAttribute(media, "media-color-profile-output-image-back", value.getBackImagesPrinterProfile().getLabel());	
				}
				if (value.getBackTextPrinterProfile().getValue() != null
						&& !value.getBackTextPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					setObjectAttribute(media, "media-color-profile-output-text-back", value.getBackTextPrinterProfile().getLabel());		
				}
			}
		}
	}

	/**
	 * Set the media entry in the JtkStream object.
	 */
	protected void setMedia(Media value) {
		log.debug("Enter setMedia(), value = " + value);
		// Media marked to use the default writes nothing, leaving job-media as it was.
		if (!value.getUseDefault()) {
			JtMedia media = setMediaProperties(value);
			JtAttribute attrib = new JtAttribute("job-media", media);
			_job.set(attrib);
		}
		log.debug("Exit setMedia()");
	}
	
	protected void setAgentName(String value) {
		// The agent name and version go on the ticket info, not on the job, and null values are
		// skipped.
		if (null != value) {
			setObjectAttribute(_ticketInfo, "jt-project-id", value);
		}
	}
	protected void setAgentVersion(String value) {
		if (null != value) {
			setObjectAttribute(_ticketInfo, "jt-project-version", value);
		}
	}

	
	
	/**
	 * Set the trim size entry in the JtkStream object. Only used for perfect
	 * binding.
	 */
	protected void setTrimSize(MediaSize value) {
		// Trim size is used only for Perfect binding, compared ignoring case; for any other bind
		// the value is discarded and nothing is written.
		TicketAttributeValue bindAttr = ticketHolder.getAttributeValue(Attributes.ID_BIND);
		String bind = (String) bindAttr.getValue();
		if (!bind.equalsIgnoreCase("Jtk.Bind.Perfect"))
			{
				value= null;
			}
		if (value != null) {
			JtObject trimming = JtFactory.newTrimming(ETrimming.TRIM);
			// The TrimSizeNotSet id writes a trimming of type NONE with no dimensions. An empty id
			// means the trim follows the page and takes the size of the ticket's current job
			// media.
			if (value.getId().equalsIgnoreCase("TrimSizeNotSet"))
			{
				setObjectAttribute(trimming, "trimming-type",ETrimming.NONE);														
			} else {						
				if (value.getId().equalsIgnoreCase(""))
				{				
					TicketAttributeValue crtAttr = ticketHolder.getAttributeValue(Attributes.ID_JOBMEDIA);
					Media crtMedia = (Media)crtAttr.getValue();
					
					value = crtMedia.getMediaSize();							
				}
				// Height and width become trimming-height and trimming-width in points, converted
				// from the size's unit and then formatted.
				Double temp = value.getHeight();
				temp = MeasurementUnits.convertToPoints(temp, value.getUnit()
						.getSymbol());
				temp = DoubleUtils.getCustomFormat(temp);
				setDoubleAttribute(trimming, "trimming-height", temp);
				temp = value.getWidth();
				temp = MeasurementUnits.convertToPoints(temp, value.getUnit()
						.getSymbol());
				temp = DoubleUtils.getCustomFormat(temp);
				setDoubleAttribute(trimming, "trimming-width", temp);		
			}
			 
			JtAttribute attrib = new JtAttribute("job-trimming", trimming);
			_job.set(attrib);
		}
	}

	/***
	 * Sets the coverMedia value in the jtapi.
	 * 
	 * @param value
	 *            The coverMedia value.
	 */
	protected void setCoverMedia(Media value) {
		log.trace("Enter setCoverMedia");
		TicketAttributeValue bindAttr = ticketHolder.getAttributeValue(Attributes.ID_BIND);
		String bind = (String) bindAttr.getValue();
		// The cover media, like trim size, applies only to Perfect binding.
		if (!bind.equalsIgnoreCase("Jtk.Bind.Perfect"))
			{
				value= null;
			}
        if (value != null) {			    
            log.debug("setCoverMedia: "+value);
            // A job-binding already on the job is reused, so its settings stay; otherwise a
            // soft-cover binding is started.
            JtObject binding = (JtObject)getObjectValue(_job, "job-binding");
            if(binding == null ) {
                binding = JtFactory.newBinding(EBinding.SOFT_COVER);
            }
            log.debug("binding1: "+binding);
            EBinding tmpBinding = (EBinding)getObjectValue(binding, "binding-type");
            
            // Only a soft-cover binding takes a cover, so a ring or NONE binding already on the
            // job makes this call write nothing.
            if(tmpBinding.equals(EBinding.SOFT_COVER)) {
                TicketAttributeValue edge = ticketHolder.getAttributeValue(Attributes.ID_EDGE);
                String edge_value = null;
                if (null != edge) {
                    edge_value = (String) edge.getValue();
                }
                // Only the Left and Top edges become a binding reference edge, swapped for
                // landscape in the same way as punch and staple.
                if ((edge_value != null) 
                        && ((edge_value.equals("Jtk.Edge.Left") || (edge_value.equals("Jtk.Edge.Top")))))
                {
                    Object option = getOption(JtapiMaps.EDGE_OPTIONS, edge_value, 1);
                    TicketAttributeValue tav = getAttribute(Attributes.ID_LAYOUT_ORIENTATION);
                    if (null != tav) {          
                    String or = (String) tav.getValue();
                        if (or.equals("Jtk.Layout.Orientation.Landscape")) {
                            option = switchForLanscape((EReferenceEdge)option, true);
                        }
                    }
                    setObjectAttribute(binding,
                            "binding-reference-edge", 
                            option);                    
                }
                
                // Cover media with an empty id yields a null binding-media.
                JtMedia jtMedia = setMediaProperties(value);
                if (jtMedia != null) {
                	log.trace("jtMedia:" + jtMedia);
                }
                setObjectAttribute(binding,
                        "binding-media", 
                        jtMedia);              
                
                
                log.trace("binding2: "+binding);
                // The binding is stored back as job-binding; getStaple and getCoverMedia recognise
                // a soft-cover binding as Perfect.
                setObjectAttribute(_job,"job-binding",binding);
            }		
		}
	}

	/**
	 * Sets the Layout Orientation data in a JtkStream object. Layout
	 * Orientation is a job attribute.
	 */
	protected void setLayoutOrientation(String value) {
		log.info("Enter setLayoutOrientation(), value = " + value);
		// Column 1 of ORIENTATION_OPTIONS is the hint. convertToOrientation matches column 1 to go
		// back, and convertToInternal reaches it for plain String values.
		Object option = getOption(JtapiMaps.ORIENTATION_OPTIONS, value, 1);
		
		JtAttribute attrib = new JtAttribute(
				"job-orientation-hint", option);
		_job.set(attrib);
	}

	/**
	 * Sets the Layout Rotation data in a JtkStream object. Layout Rotation
	 * is a job attribute.
	 */
	protected void setLayoutRotation(String value) {
		log.info("Enter setLayoutRotation(), value = " + value);
		// With one up, or with no n-up in the ticket, the rotation goes straight on
		// job-page-rotation. With more ups it is wrapped in a new page cell stored as
		// job-page-cells, and getLayoutRotation checks both places.
		Object option = getOption(JtapiMaps.LAYOUT_ROTATION_OPTIONS, value, 1);
		String attrName = "job-page-rotation";
		TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_NUP);
		if (null != tav && null != tav.getValue()) {
			LayoutNup layout = (LayoutNup) tav.getValue();
			if (!"Jtk.Layout.NumberOfUps.1".equals(layout.getNumberOfUps())) {
				attrName = "job-page-cells"; 
										
				Object pageCell = JtFactory.newPageCell(new JtRange(0L,-1L));
				   
				JtAttribute attrib = new JtAttribute(
						"page-cell-rotation", option);
				((JtObject) pageCell).set(attrib);				
				option = pageCell;
			}
		}
		JtAttribute attrib = new JtAttribute(attrName, option);			
		_job.set(attrib);
	}

	/**
	 * Set the LayoutNup entry on the JtkStream object.
	 */
	protected void setLayoutNup(LayoutNup value) {
		log.info("Enter setLayoutNup(), value = " + value);
		if (null != value) {
			// Writes number-up, copies and distribution from one LAYOUT_OPTIONS row. Any layout
			// other than one up also requests reduce-to-fit, so the pages are scaled into their
			// cells.
			setLayoutAttributes(_job, value.getNumberOfUps(), value.getOrder());
			if (null != value.getNumberOfUps())
			{
				if (! value.getNumberOfUps().equals("Jtk.Layout.NumberOfUps.1"))
				{
					JtAttribute attrib = new JtAttribute("job-fit-policy", EFitPolicy.REDUCE_TO_FIT);
					_job.set(attrib);
				}
			}
		}
	}

	private void setLayoutAttributes(Object obj, String attrValue,
			String order) {
		log.debug("Enter setLayoutAttributes(), attrValue = " + attrValue + " Order = " + order);
		Object option = null;
		JtAttribute attr = null;
		// Both the number of ups and the order are required. The pair matches columns 0 and 1, and
		// columns 2, 4 and 3 give number-up, number-up-copies and number-up-distribution.
		if (null != attrValue && null != order) {
			List<Object> list = new ArrayList<Object>();
			list.add(attrValue);
			list.add(order);

			option = getCorrespondent(JtapiMaps.LAYOUT_OPTIONS, list, 0, 2);
			attr = new JtAttribute("number-up",
					option);
			((JtObject) obj).set(attr);

			option = getCorrespondent(JtapiMaps.LAYOUT_OPTIONS, list, 0, 4);
		
			attr = new JtAttribute(
					"number-up-copies", option);
			((JtObject) obj).set(attr);

			option = getCorrespondent(JtapiMaps.LAYOUT_OPTIONS, list, 0, 3);
			attr = new JtAttribute(
					"number-up-distribution", option);
			((JtObject) obj).set(attr);
		}
		log.debug("Exit setLayoutAttributes()");
	}

	/**
	 * Sets the Color Mode data in a JtkStream object. Color Mode is a job
	 * attribute.
	 */
	protected void setColorMode(String value) {
		log.info("Enter setColorMode(), value = " + value);

		// Column 1 of COLORMODE_OPTIONS is the process color model; convertToColorMode matches it
		// back.
		Object option = getOption(JtapiMaps.COLORMODE_OPTIONS, value, 1);
		JtAttribute attrib = new JtAttribute("job-process-color-model",
				option);
		_job.set(attrib);
	}

	/**
	 * Sets the Color Black Gray Reproduction data in a JtkStream object.
	 */
	protected void setColorBlackGrayReproduction(String value) {
		log.info("setColorBlackGrayReproduction");

		JtAttribute attrib = null;
		
		TicketAttributeValue tav = ticketHolder
				.getAttributeValue(Attributes.ID_COLOR_MODE);
		// This applies only when the ticket's color mode is Color. Off writes false/false,
		// PreserveKBlackGray writes preserve-k-black true, and ForceKBlackGray writes
		// convert-rgb-gray-to-black true. getColorBlackGrayReproduction reads false/false back as
		// null, not as Off.
		if (tav != null) {
			String colorMode = (String) tav.getValue();
			
			if (colorMode != null
					&& colorMode
							.equalsIgnoreCase("Jtk.Color.Mode.Color") && value!=null)
			{
			
				if (value.equalsIgnoreCase("Jtk.Color.BlackGrayReproduction.Off")) {
				
					attrib = new JtAttribute("job-preserve-k-black",
						Boolean.FALSE);
				
					_job.set(attrib);
					attrib = new JtAttribute("job-convert-rgb-gray-to-black",
						Boolean.FALSE);
				
					_job.set(attrib);
				} else if (value.equalsIgnoreCase("Jtk.Color.BlackGrayReproduction.PreserveKBlackGray")) {
				
					attrib = new JtAttribute("job-preserve-k-black",
						Boolean.TRUE);
					
					_job.set(attrib);
					
					attrib = new JtAttribute("job-convert-rgb-gray-to-black",
						Boolean.FALSE);
					_job.set(attrib);
				} else if (value.equalsIgnoreCase("Jtk.Color.BlackGrayReproduction.ForceKBlackGray")) {
				
					attrib = new JtAttribute("job-preserve-k-black",
						Boolean.FALSE);
					_job.set(attrib);
					
					attrib = new JtAttribute("job-convert-rgb-gray-to-black",
						Boolean.TRUE);
					
					_job.set(attrib);
				}
				
			}
		}

	}

	/**
	 * Sets the Color Halftone Screen data in a JtkStream object. Color
	 * Halftone Screen is a job attribute type.
	 */
	protected void setColorHalftoneScreen(String value) {
		log.info("setColorHalftoneScreen");
		
		// NotSet writes nothing. The screening is created with a fixed family, and that family is
		// then overwritten with the one from column 1 of HALFTONE_OPTIONS.
		if (value!=null&&!value.equalsIgnoreCase("Jtk.Color.HalftoneScreen.NotSet")){
		
			JtScreening screening = JtFactory
				.newScreening(EScreeningFamily._106_DOT);
	
			Object option = getOption(JtapiMaps.HALFTONE_OPTIONS, value, 1);
		
			setObjectAttribute(screening,
					"screening-family", option);
			JtAttribute attrib = new JtAttribute("job-screening",
				screening);
			_job.set(attrib);
		}
	}

	/*
	 * Sets the Color inputProfile data in a JtkStream object. Color inputProfile is 
	 * a job attribute type.
	 * 
	 */	
	protected void setColorInputProfile(InputProfile value) {
		log.info("enter setColorInputProfile");
		JtAttribute attrib = null;
		// Same NotSet, PassThrough and same-profile rules as setMediaColorInputProfiles, applied
		// to job-level attributes and without a color-mode check.
		if (value != null) {
					
			if (value.getSameInputProfile())
			{
				if (value.getCmykImagesProfile().getValue() != null
						&& !value.getCmykImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getCmykImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-cmyk-image",EMPTY_STRING);
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-input-cmyk-text",EMPTY_STRING);
						_job.set(attrib);
					
					}else{
							attrib = new JtAttribute("job-color-profile-input-cmyk-image",value.getCmykImagesProfile().getLabel());
							_job.set(attrib);
							attrib = new JtAttribute("job-color-profile-input-cmyk-text",value.getCmykImagesProfile().getLabel());
							_job.set(attrib);
						}						
				}
				if (value.getRgbImagesProfile().getValue() != null
						&& !value.getRgbImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getRgbImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-rgb-image",EMPTY_STRING);
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-input-rgb-text",EMPTY_STRING);
						_job.set(attrib);
					}else{
						attrib = new JtAttribute("job-color-profile-input-rgb-image",value.getRgbImagesProfile().getLabel());
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-input-rgb-text",value.getRgbImagesProfile().getLabel());
						_job.set(attrib);
					}						
				}
				if (value.getGrayImagesProfile().getValue() != null
						&& !value.getGrayImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getGrayImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-gray-image",EMPTY_STRING);
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-input-gray-text",EMPTY_STRING);
						_job.set(attrib);
					
					}else{
						attrib = new JtAttribute("job-color-profile-input-gray-image",value.getGrayImagesProfile().getLabel());
						_job.set(attrib);					
						attrib = new JtAttribute("job-color-profile-input-gray-text",value.getGrayImagesProfile().getLabel());
						_job.set(attrib);
					}						
				}
										
			}else{
				if (value.getCmykImagesProfile().getValue() != null
						&& !value.getCmykImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getCmykImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-cmyk-image",EMPTY_STRING);
						_job.set(attrib);					
						
					}else{
						attrib = new JtAttribute("job-color-profile-input-cmyk-image",value.getCmykImagesProfile().getLabel());
						_job.set(attrib);					
					}						
				}
				if (value.getCmykTextProfile().getValue() != null
						&& !value.getCmykTextProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getCmykTextProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-cmyk-text",EMPTY_STRING);
						_job.set(attrib);
						
					}else{
						attrib = new JtAttribute("job-color-profile-input-cmyk-text",value.getCmykTextProfile().getLabel());
						_job.set(attrib);
					}					
				}
				if (value.getRgbImagesProfile().getValue() != null
						&& !value.getRgbImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getRgbImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-rgb-image",EMPTY_STRING);
						_job.set(attrib);
						
					}else{
						attrib = new JtAttribute("job-color-profile-input-rgb-image",value.getRgbImagesProfile().getLabel());
						_job.set(attrib);	
					}						
				}
				if (value.getRgbTextProfile().getValue() != null
						&& !value.getRgbTextProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getRgbTextProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-rgb-text",EMPTY_STRING);
						_job.set(attrib);
					}else{
						attrib = new JtAttribute("job-color-profile-input-rgb-text",value.getRgbTextProfile().getLabel());
						_job.set(attrib);
					}						
				}
				if (value.getGrayImagesProfile().getValue() != null
						&& !value.getGrayImagesProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getGrayImagesProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-gray-image",EMPTY_STRING);
						_job.set(attrib);
					}else{
						attrib = new JtAttribute("job-color-profile-input-gray-image",value.getGrayImagesProfile().getLabel());
						_job.set(attrib);
					}						
				}
				if (value.getGrayTextProfile().getValue() != null
						&& !value.getGrayTextProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
				{
					if (value.getGrayTextProfile().getValue().equalsIgnoreCase("Profiles.PassThrough")){
						attrib = new JtAttribute("job-color-profile-input-gray-text",EMPTY_STRING);
						_job.set(attrib);
					}else{
						attrib = new JtAttribute("job-color-profile-input-gray-text",value.getGrayTextProfile().getLabel());
						_job.set(attrib);
					}						
				}
			}
		}
	}
	/**
	 * Sets the Color printerProfile data in a JtkStream object. Color printerProfile is 
	 * a job attribute type.
	 * 
	 */
	protected void setColorPrinterProfile(PrinterProfile value) {
		JtAttribute attrib = null;
		log.info("Enter setColorPrinterProfile");
		TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_COLOR_MODE);
		// This applies only when the color mode is Color. The four flag combinations are handled
		// as in setMediaColorPrinterProfiles, but on job-level attributes.
		if (tav != null) 
		{
			String colorMode = (String) tav.getValue();
			if (colorMode != null
					&& colorMode.equalsIgnoreCase("Jtk.Color.Mode.Color"))
			{
				if (value.getSameImagesProfile() && value.getSameSidesProfile()){
					if (value.getFrontImagesPrinterProfile().getValue() != null
							&& !value.getFrontImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-image-front",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-output-text-front",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-output-image-back",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-output-text-back",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
					}
				}else if (value.getSameImagesProfile() && ! value.getSameSidesProfile()){
					if (value.getFrontImagesPrinterProfile().getValue() != null
							&& !value.getFrontImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-image-front",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-output-text-front",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
						}
					if (value.getBackImagesPrinterProfile().getValue() != null
							&& !value.getBackImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-image-back",value.getBackImagesPrinterProfile().getLabel());
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-output-text-back",value.getBackImagesPrinterProfile().getLabel());
						_job.set(attrib);
					}
				}else if (!value.getSameImagesProfile() && value.getSameSidesProfile())
				{
					if (value.getFrontImagesPrinterProfile().getValue() != null
							&& !value.getFrontImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-image-front",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-output-image-back",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
					}
					if (value.getFrontTextPrinterProfile().getValue() != null
							&& !value.getFrontTextPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-text-front",value.getFrontTextPrinterProfile().getLabel());
						_job.set(attrib);
						attrib = new JtAttribute("job-color-profile-output-text-back",value.getFrontTextPrinterProfile().getLabel());
						_job.set(attrib);
					}
				}else {
					if (value.getFrontImagesPrinterProfile().getValue() != null
							&& !value.getFrontImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-image-front",value.getFrontImagesPrinterProfile().getLabel());
						_job.set(attrib);
					}
					if (value.getFrontTextPrinterProfile().getValue() != null
							&& !value.getFrontTextPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-text-front",value.getFrontTextPrinterProfile().getLabel());
						_job.set(attrib);
					}
					if 	(value.getBackImagesPrinterProfile().getValue() != null
							&& !value.getBackImagesPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-image-back",value.getBackImagesPrinterProfile().getLabel());
						_job.set(attrib);
					}
					if (value.getBackTextPrinterProfile().getValue() != null
							&& !value.getBackTextPrinterProfile().getValue().equalsIgnoreCase("Profiles.NotSet"))
					{
						attrib = new JtAttribute("job-color-profile-output-text-back",value.getBackTextPrinterProfile().getLabel());
						_job.set(attrib);
					}
				}		
			}
		}
	}
	
	/**
	 * Sets the setRenderingIntent data in a JtkStream object. ColorRenderingIntent is 
	 * a job attribute type.
	 * 
	 */
	protected void setColorRenderingIntent(RenderingIntent value) {
		JtAttribute attrib = null;
		TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_COLOR_MODE);
		// Only for color mode Color. A set same flag writes one combined intent taken from the
		// images intent; otherwise image and text intents are written separately, and intents
		// missing from hmJobRenderingIntent are skipped.
		if (tav != null) {
			String colorMode = (String) tav.getValue();
			
			if (colorMode != null
					&& colorMode
							.equalsIgnoreCase("Jtk.Color.Mode.Color"))
			{		
				// the rendering intents section
				boolean ifSetSameRenderingIntent = false; 
				if (null != value.getSameRenderingIntent())
				{
					boolean sSameRend = value.getSameRenderingIntent();					
							
					if (sSameRend)
					{
						ifSetSameRenderingIntent = true;						
						if (null!=value.getImagesRenderingIntent())
						{
							String sImgRend = value.getImagesRenderingIntent().getValue();
							if (null != sImgRend) 
							{
								EColorRenderingIntent jtImgRend = (EColorRenderingIntent) hmJobRenderingIntent.get(sImgRend, true);							
								if (null != jtImgRend) 
								{									
									attrib = new JtAttribute("job-color-rendering-intent", jtImgRend);
								
									_job.set(attrib);
								}
							}
						}						
					}
				}			
			
				if (null != value.getImagesRenderingIntent()) 
				{
					String sImgRend = value.getImagesRenderingIntent().getValue();
					if (null != sImgRend) 
					{
						EColorRenderingIntent jtImgRend = (EColorRenderingIntent) hmJobRenderingIntent.get(sImgRend, true);							
						if (null != jtImgRend && ifSetSameRenderingIntent == false) 
						{
							attrib = new JtAttribute("job-color-rendering-intent-image", jtImgRend);
							
							_job.set(attrib);
						}
					}			
				}
				if (null != value.getTextRenderingIntent())
				{
					String sTxtRend = value.getTextRenderingIntent().getValue();
					if (null != sTxtRend) 
					{
						EColorRenderingIntent jtTxtRend = (EColorRenderingIntent) hmJobRenderingIntent.get(sTxtRend, true);							
						if (null != jtTxtRend && ifSetSameRenderingIntent == false) 
						{
							attrib = new JtAttribute("job-color-rendering-intent-text", jtTxtRend);
							
							_job.set(attrib);
						}
					}	
				}
			}
		}
	}

	/**
	 * Sets the named attribute data in a JtkStream object.
	 * 
	 * @param attrName
	 *            Reference to the name of the attribute to be set.
	 * @param value
	 *            Reference to a TicketAttributeValue object.
	 */
	public void setAttribute(String attrName, TicketAttributeValue value) {
	    
		log.info("Enter setAttribute(), attrName= " + attrName);

		// Only names among the ticket holder's map keys are accepted, but the dispatch below uses
		// value.getType() rather than attrName. A type with no branch here, such as the edge, is
		// accepted and ignored.
		if (ticketHolder.getMapKeys().contains(attrName)) {
			if (null != value) {
				// String values are trimmed and stored back into the TicketAttributeValue, so the
				// caller's object holds the trimmed text afterwards.
				if (value.getValue() instanceof String) {
					String buff = (String)value.getValue();
					buff = buff.trim();
					value.setValue(buff);
				}
				// Independent ifs rather than else-if: every type constant is tested in turn, and
				// each one that matches calls its own setter.
				if (Attributes.ID_PUNCH.equals(value.getType())){
					setPunch((String) value.getValue());
				}
				if (Attributes.ID_BIND.equals(value.getType())){
					setStaple((String) value.getValue());
				}				
				
				if (Attributes.ID_JOB_NAME.equals(value.getType())){
					setJobName((String) value.getValue());
				}
				
				if (Attributes.ID_JOB_DESCRIPTION.equals(value.getType())){					
					setJobDescription((String) value.getValue());
				}
				
				if (Attributes.ID_JOB_SPECIAL_INSTRUCTIONS.equals(value.getType())){
					setJobSpecialInstructions((String) value.getValue());
				}
				
				if (Attributes.ID_JOB_DESTINATION_NAME.equals(value.getType())){
					setJobDestinationName((String) value.getValue());
				}
				
				if (Attributes.ID_JOB_DESTINATION_MANUFACTURER.equals(value.getType())){
					setJobDestinationManufacturer((String) value.getValue());
				}
				
				if (Attributes.ID_JOB_DESTINATION_MODEL.equals(value.getType())){
					setJobDestinationModel((String) value.getValue());
				}
				
				if (Attributes.ID_JOB_CREATE_DATE_TIME.equals(value.getType())){
					setJobCreateDateTime((Calendar) value.getValue());
				}
				
				// Copies may be stored as any object; setCopies parses its toString() form.
				if (Attributes.ID_COPIES.equals(value.getType())) {
					setCopies(value.getValue().toString());
				}
				if (Attributes.ID_DELIVERY.equals(value.getType())){
					setDelivery((String) value.getValue());
				}
				if (Attributes.ID_STACK_OUTPUT.equals(value.getType())){
					setStackOutput((String) value.getValue());
				}				
				if (Attributes.ID_SIDESIMAGED.equals(value.getType())){
					setSidesImaged((String) value.getValue());
				}				
				if (Attributes.ID_COLLATE.equals(value.getType())){
					setCollate((String) value.getValue());
				}
				if (Attributes.ID_OUTPUTBIN.equals(value.getType())){
					setOutputBin((String) value.getValue());
				}
				if (Attributes.ID_IMAGESHIFT.equals(value.getType())){
					setImageShift((ImageShift) value.getValue());
				}			
				if (Attributes.ID_SLIPSHEETS.equals(value.getType())){
					setSlipSheet((Media) value.getValue());
				}
				if (Attributes.ID_HEADERSHEET.equals(value.getType())){
					setHeaderSheet((Media) value.getValue());
				}
				if (Attributes.ID_JOBMEDIA.equals(value.getType())) {					
					setMedia((Media) value.getValue());
				}
				if (Attributes.ID_USERNAME.equals(value.getType())){
				     setUsername((String) value.getValue());				  
				}
				if (Attributes.ID_AGENTNAME.equals(value.getType())) {
					setAgentName((String) value.getValue());
				}
				if (Attributes.ID_AGENTVERSION.equals(value.getType())) {
					setAgentVersion((String) value.getValue());
				}
				
				if (Attributes.ID_TRIM_SIZE.equals(value.getType())){
					setTrimSize((MediaSize) value.getValue());				
				}
				if (Attributes.ID_COVER_MEDIA.equals(value.getType())){
					setCoverMedia((Media) value.getValue());				
				}				
				
				if (Attributes.ID_LAYOUT_ORIENTATION.equals(value.getType()))
					{
						setLayoutOrientation((String) value.getValue());				
					}
				if (Attributes.ID_LAYOUT_ROTATION.equals(value.getType())){
					setLayoutRotation((String) value.getValue());				
				}
				if (Attributes.ID_LAYOUT_NUP.equals(value.getType())){
					setLayoutNup((LayoutNup) value.getValue());				
				}
				
				if (Attributes.ID_COLOR_MODE.equals(value.getType())){
					setColorMode((String) value.getValue());				
				}
				
				if (Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION.equals(value.getType())){
					setColorBlackGrayReproduction((String) value.getValue());				
				}
				
				if (Attributes.ID_COLOR_HALFTONE_SCREEN.equals(value.getType())){
					setColorHalftoneScreen((String) value.getValue());				
				}		
				if (Attributes.ID_COLOR_INPUT_PROFILE.equals(value.getType())){
					setColorInputProfile((InputProfile) value.getValue());				
				}		
				if (Attributes.ID_COLOR_PRINTER_PROFILE.equals(value.getType())){
					setColorPrinterProfile((PrinterProfile) value.getValue());				
				}
				if (Attributes.ID_COLOR_RENDERING_INTENT.equals(value.getType())){
					setColorRenderingIntent((RenderingIntent) value.getValue());				
				}
			}
		
		} else {
			log.warn("Invalid Key");
		}
	}

	
	
	/**
	 * Set all the atributes from the curent Jtk JDF ticket.
	 */
	protected void setAllAtributes() {
		// clearJob runs first so the job holds only values from the current map, and setExceptions
		// runs last so its rules apply after every attribute is set.
		Map<String, TicketAttributeValue> hm = ticketHolder.getCurrentValues();
		
		log.trace("Enter setAllAtributes()");
		clearJob();
		
		if (null != hm) {
			Set<Map.Entry<String, TicketAttributeValue>> set = hm.entrySet();

			Iterator<Map.Entry<String, TicketAttributeValue>> i = set.iterator();
			Map.Entry<String, TicketAttributeValue> me = null;
			
			// Attributes are applied in the map's iteration order. setCoverMedia reuses
			// job-binding and setImageShift reuses job-page-cells from the job itself, so their
			// result can depend on that order. Most other setters read the ticket holder instead.
			while (i.hasNext()) {
				me = i.next();
				log.debug("me = " +me);
				setAttribute(me.getKey(), me.getValue());
			}
		}
		setExceptions();
		log.trace("Exit setAllAtributes()");
	}
	
	
	/**
	 * Sets the locale for the bundles resources.
	 * 
	 * @param locale
	 *            The Locale to set.
	 */
	public void setLocale(Locale locale) {
		ResourceBundlesUtils.setLocale(locale);
	}
		
	
	protected void loadAllJobAttributes() {
		// For each map key, the subclass's getAttribute value is put into the map returned by
		// getCurrentValues, replacing any earlier entry; null results are stored too.
		List<String> list = ticketHolder.getMapKeys();
		Map<String, TicketAttributeValue> currentState = ticketHolder.getCurrentValues();
		
		
		String attrName = null;
		Iterator<String> i = list.iterator();
		TicketAttributeValue attrvalue = null;
		
		log.info("Enter loadAllJobAttributes()");
		
			while(i.hasNext())
			{
				attrName = i.next();	
				
				attrvalue = getAttribute(attrName);
				currentState.put(attrName, attrvalue);
			}
	}
	
	protected Map<String, List<TicketAttributeValue>> getAllMultipleAtributeValues()  {
		log.trace("Enter getAllMultipleAtributeValues()");
		
		return handleMap ;
	}
	
	protected String getPunch(Object job)
	{
		String value=null;
		// The false flag makes convertToInternal read the hole count rather than the edge, giving
		// the internal punch value.
		Object holeMaking = getObjectValue((JtObject) job, "job-hole-making");
		if (null!=holeMaking){
			value = convertToInternal(holeMaking,new Boolean(false));
		}
				
		return value;
	}

	/**
	 * Get the "JobName".
	 */
	protected String getJobName(Object job) {
		Object obj=null;
		obj = getObjectValue((JtObject) job, "job-name");
		
		return obj==null ?null:(String) obj;
	}
	
	/**
	 * Get the "JobDescription".
	 */
	protected String getJobDescription(Object job) {
		Object obj=null;
		obj = getObjectValue((JtObject) job, "job-comment");
		
		// The comment is trimmed to JOB_DESCRIPTION_SIZE by StringUtils.trimString; a missing
		// comment passes null to it.
		obj = StringUtils.trimString((String) obj, StringUtils.JOB_DESCRIPTION_SIZE);
		return (String)obj;
	}

	/**
	 * Get the "JobSpecialInstructions".
	 */
	protected String getJobSpecialInstructions(Object job) {
		Object obj=null;
		obj = getObjectValue((JtObject) job, "job-processing-information");
		
		// The instructions are trimmed to JOB_SPECIAL_INSTRUCTION_SIZE in the same way as the
		// description.
		obj = StringUtils.trimString((String) obj, StringUtils.JOB_SPECIAL_INSTRUCTION_SIZE);
		return (String)obj;
	}


	/**
	 * Get the "JobDestinationName".
	 */
	protected String getJobDestinationName(Object job) {
		Object obj=null;
		obj = getObjectValue((JtObject) job, "job-destination-name");
		
		return obj==null ?null:(String) obj;
	}
	
	/**
	 * Get the "JobDestinationModel".
	 */
	protected String getJobDestinationModel(Object job) {
		Object obj=null;
		obj = getObjectValue((JtObject) job, "job-destination-model");
		
		return obj==null ?null:(String) obj;
	}
	
	

	/**
	 * Get the "JobDestinationManufacture".
	 */
	protected String getJobDestinationManufacturer(Object job) {
		Object obj=null;
		obj = getObjectValue((JtObject) job, "job-destination-manufacturer");
		
		return obj==null ?null:(String) obj;
	}
	
	/**
	 * Get the "JobCreateDateTime".
	 */
	protected Calendar getJobCreateDateTime(Object job) {
		Calendar obj= null;
		obj = (Calendar)getObjectValue((JtObject) job, "job-create-date-time");
		
		return obj==null ?null:obj;
	}

	/**
	 * Get the "Copies" value.
	 */
	protected Integer getCopies(Object job) {
		Integer obj;
		obj = (Integer)getObjectValue((JtObject) job, "job-copies"); 
		
		return obj==null ?null:obj;
	}

	/**
	 * Get the Collate.
	 */
	protected String getCollate(Object job) {
		String value=null;
		// Collate and jog offset are read together because convertToCollate matches both columns;
		// a missing jog is matched against a null column.
		Object collate = getObjectValue((JtObject) job, "job-collate");
		Object jog = getObjectValue((JtObject) job, "job-jog-offset");
		if (null!=collate){
			value = convertToInternal(collate,jog);
		}

		
		return value;
	}

	/**
	 * Get the Outputbin.
	 */
	protected String getOutputBin(Object job) {
		String value=null;
		Object outputbin = getObjectValue((JtObject) job, "job-output-bin-name");
		if (null!=outputbin){
			// Column 1 of OUTPUTBIN_OPTIONS is matched and column 0 returned.
			value = convertToInternal(outputbin,new Boolean(false));
		}
		return value;
	}

	/**
	 * Get the SidesImaged
	 */
	protected Object getSidesImaged(Object job) {
		return getObjectValue((JtObject) job, "job-sides");
	}
	
	/**
	 * Get the staple from Jtapi
	 */
	protected String getStaple(Object obj) {
		String value=null;
		// Stitching is converted first. When there is none, or it matches no row, the binding is
		// tried, so ring and soft-cover bindings read back as Ring and Perfect.
		Object staple = getObjectValue((JtObject) obj, "job-stitching");
		if (null!=staple)
		{
			value = convertToInternal(staple, new Boolean(false));
		}
		if (null==value)
		{
			Object binding = getObjectValue((JtObject)obj, "job-binding");
			value = getBinding(binding);
		}
		return value;
	}
	
	/**
	 * Get the binding from Jtapi
	 */
	protected String getBinding(Object obj) {
		String value=null;
		if (null!=obj)
		{
			// Only RING and SOFT_COVER are recognised; a NONE binding, a missing type or a null
			// obj all give null.
			EBinding tmpBinding = (EBinding) getObjectValue((JtObject)obj, "binding-type");
			if(tmpBinding!=null && tmpBinding.equals(EBinding.RING))
			{
				value = "Jtk.Bind.Ring";
			} else {
					if (tmpBinding!=null && tmpBinding.equals(EBinding.SOFT_COVER))
					{
						value = "Jtk.Bind.Perfect";
					}
			}
		}
		return value;
	}
	
	/**
	 * Get the Edge from Jtapi
	 */
	protected String getEdge(Object obj) {

		
		String value = null;
		String valueStitch = null;
		String valuePunch = null;
		String valueBind=null;
		// The edge lives on up to three objects: stitching, hole making and binding. Each is
		// converted with the true flag so convertToEdge returns an internal edge instead of a
		// staple or punch value.
		Object stitch = getObjectValue((JtObject) obj, "job-stitching");
		Object punch = getObjectValue((JtObject) obj, "job-hole-making");
		Object bind = getObjectValue((JtObject) obj, "job-binding");
		
		if (null != stitch) {
			valueStitch = convertToInternal(stitch, new Boolean(true));

		}
		if (null != punch) {
			valuePunch = convertToInternal(punch, new Boolean(true));

		}
		// When punch and stitch both give an edge they should agree. If they do not, the stitch
		// edge is used only when the punch edge is the not-set literal from convertToEdge, and an
		// error is logged in either case.
		if ((null != valuePunch) && (null != valueStitch)) {
			if (valuePunch.equals(valueStitch)) {
				value = valuePunch;
			} else {
				if  (valuePunch=="Jtk.Edge.Notset")
				{
					log.trace("valuePunch = EDGE_NOTSET");
					value = valueStitch;
				}
				log.error("Error on reading edge ");
				log.trace("valueStitch = " + valueStitch + " valuePunch = "
						+ valuePunch);
				}
		}
		// A missing punch edge defers to the stitch edge and a missing stitch edge to the punch
		// edge; these assignments run after the comparison above.
		if ((null == valuePunch)) {
			value = valueStitch;
			log.warn("valuePunch is null");
		}
		if (null == valueStitch) {
			value = valuePunch;
			log.warn("valueStitch is null");
		}
		
		// The binding edge is used only when neither punch nor stitch gave one. convertToEdge
		// returns the not-set literal for a binding without a reference edge.
		if (null != bind) {
			valueBind = convertToInternal(bind, new Boolean(true));
		}
		
		if ((null == valuePunch) && (null == valueStitch)) {
			if (null != valueBind) {
				value = valueBind;
			}
			log.trace("(null == valuePunch) && (null == valueStitch)");
		}
		
		log.trace("getEdge returned :"+ value);
		return value;
	}
		
	
	/**
	 * Get the UserName
	 */
	protected String getUserName(Object job) {
		Object obj;
		obj = getObjectValue((JtObject) job, "job-created-by");
		
		return obj==null ?null:(String) obj;
	}
	
	/**
	 * Get the StackOuput from Jtapi
	 */
	protected String getStackOutput(Object obj) {
		String value=null;
		Object stackoutput = getObjectValue((JtObject) obj, "job-page-delivery");
		if (null!=stackoutput)
		{
			// Column 1 of STACKOUTPUT_OPTIONS is matched and column 0 returned.
			value = convertToInternal(stackoutput, new Boolean(false));
		}
		return value;
	}
	

	/**
	 * Get coverMedia.
	 */
	protected Media getCoverMedia(Object obj) {
		Media media = null ;
		JtObject binding = (JtObject) getObjectValue((JtObject) obj, "job-binding");
		// Only a soft-cover binding carries a cover media; any other binding, or none, gives null.
		if(binding != null ) {            
            EBinding tmpBinding = (EBinding)getObjectValue(binding, "binding-type");		    
            if(tmpBinding != null && tmpBinding.equals(EBinding.SOFT_COVER)) {
                
            	// binding-media is read through getMedia, the same accessor getSheet uses for
            	// separator media.
            	media = (Media) getMedia(binding, "binding-media");
            }
		}
		return media;
	}
	
	
	protected Object getMedia(JtObject pObject, String pAttrName) {
		return getObjectValue(pObject, pAttrName);
	}

	/**
	 * Get the media
	 * 
	 */
	protected boolean getMediaAttributes(JtObject mediaObj, Media media) {		
		log.debug("Enter getMediaAttributes()");
		// Fills media from a Jtapi media object and returns whether anything meaningful was found.
		// Defaults are still set on media, but only found values turn the result true: names,
		// nonzero weight or size, units, color, tray, feed, type, sensitivity, intents or set
		// count.
		boolean bMediaUsed = false;
		if (null != media) {
			EMediaName medName = (EMediaName) getObjectValue(mediaObj, "media-name");
			if (null != medName) {
				media.setDescriptiveName(medName.toString());
				bMediaUsed = true;
				log.trace("media name = "+ medName);
			}
			
			String medDescription = (String) getObjectValue(mediaObj, "media-comment");
			
			if (null != medDescription) {				
				media.setDescription(medDescription);
				bMediaUsed = true;
				log.trace("media description = "+ media.getDescription());
			}
			
			// Weight falls back to MediaWeight.NORMAL_VALUE. Its label is the whole number when
			// there is no fraction, e.g. 80.0 gives "80"; otherwise the locale's number format is
			// used, e.g. 80.5 may give "80,5".
			Double value = getDoubleValue(mediaObj, "media-weight",
					MediaWeight.NORMAL_VALUE);
			String label = null;
			double decValV = value - value.intValue();
			if (decValV==0)
			{
				label = "" + value.intValue();
			} else {
				label = NumberFormat.getNumberInstance().format(value);
			}
			MediaWeight weightTemp = new MediaWeight(value, label);
			// These are shared registries. An existing weight with the same id is reused,
			// otherwise the new one is added; size, color, tray, feed, type, intents and profiles
			// below follow the same get-or-add pattern.
			MediaWeight weight = (MediaWeight) MediaWeight.getById(weightTemp.getId());
			if (0.0 != value.doubleValue()) {
				bMediaUsed = true;
			}
			
			if (null == weight) {
				weight = weightTemp;
				MediaWeight.addObject(weight, false);
			}
			media.setMediaWeight(weight);
			
			double xDim = getDoubleValue(mediaObj, "media-x-dimension", 0.0);
			if (0.0!= xDim)
			{
				bMediaUsed = true;
			}
			
			double yDim = getDoubleValue(mediaObj, "media-y-dimension", 0.0);
			if (0.0 != yDim)
			{
				bMediaUsed = true;
			}
			
			MeasurementUnits units = null;
			EMediaUnits medUnits = (EMediaUnits) getObjectValue(mediaObj, "media-units");
			if (null != medUnits) {
				//Step 1: try get the units from the bi-manage
				String sMedUnits = (String) hmMediaUnits.get(medUnits, false);
				//Step 2: if there is no units then get default  
				if (null == sMedUnits) {
					if (!ResourceBundlesUtils.getLocale().getCountry().equalsIgnoreCase(Locale.US.getCountry()) &&
							!ResourceBundlesUtils.getLocale().getCountry().equalsIgnoreCase(Locale.CANADA.getCountry()))
					{					
							units = new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1.0));
					}else{
							units = new MeasurementUnits("MeasurementUnits.Inches", "in", MeasurementUnits.INCH2MM);
					}
				}
				
				// Inches and millimetres map to their own units, and any other media unit is
				// treated as points, whose factor is the reciprocal of MM2PTS.
				if (medUnits == EMediaUnits.INCHES)
				{
					units = new MeasurementUnits("MeasurementUnits.Inches", "in", MeasurementUnits.INCH2MM);
				} else if (medUnits == EMediaUnits.MILLIMETERS)
				{
					units = new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1.0));
				} else {
					units = new MeasurementUnits("MeasurementUnits.Points", "pts", Double.valueOf(1.0 / MeasurementUnits.MM2PTS.doubleValue()));
				}
								
				bMediaUsed = true;
				log.trace("media units = " + medUnits);
			} else {	
				
				// With no media-units attribute the locale decides: US and Canada use inches, and
				// every other country uses millimetres.
				if (!ResourceBundlesUtils.getLocale().getCountry().equalsIgnoreCase(Locale.US.getCountry()) &&
						!ResourceBundlesUtils.getLocale().getCountry().equalsIgnoreCase(Locale.CANADA.getCountry()))
				{
					
					units = new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1.0));
				}else{
					units = new MeasurementUnits("MeasurementUnits.Inches", "in", MeasurementUnits.INCH2MM);
				}
				
			}
			
			// Sizes are converted back from points into the chosen unit.
			xDim = MeasurementUnits.convertFromPoints(xDim,units.getSymbol());
			yDim = MeasurementUnits.convertFromPoints(yDim,units.getSymbol());
			
			MediaSize medSizeTemp = new MediaSize(new Double(xDim), new Double(yDim), units, "");
			MediaSize medSize = (MediaSize) MediaSize.getById(medSizeTemp.getId());			
			// A size not yet in the registry gets a label and an id built from the formatted
			// numbers. Whole values print without decimals, so 210.0 gives "210". A value of 8.5
			// stays "8.5" in the id but uses the locale's decimal separator in the label, e.g.
			// "8,5 X 11" followed by the unit's NLS symbol.
			if (null == medSize) {
				String localDecimalSeparator = StringUtils.getDecimalSeparator();
				
				xDim = DoubleUtils.getCustomFormat(xDim);
				String sXDim = null;
				String sXDimLabel = null;
				double decVal = xDim - (int)xDim;
				if (decVal==0)
				{
					sXDim = "" + (int)xDim;
					sXDimLabel = "" + (int)xDim;
				} else {
					sXDim = "" + xDim;
					String decimalNumberFormat = null;
					decimalNumberFormat = "" + xDim;
					sXDimLabel = decimalNumberFormat.replace(".", localDecimalSeparator);	
				}
								
				yDim = DoubleUtils.getCustomFormat(yDim);
				String sYDim = null;
				String sYDimLabel = null;
				decVal = yDim - (int)yDim;
				if (decVal==0)
				{
					sYDim = "" + (int)yDim;
					sYDimLabel = "" + (int)yDim;
				} else {
					sYDim = "" + yDim;
					String decimalNumberFormat = null;
					decimalNumberFormat = "" + yDim;
					sYDimLabel = decimalNumberFormat.replace(".", localDecimalSeparator);
					
				}
				
				String sizeLabel = sXDimLabel + " X " + sYDimLabel + " " + units.getNLSSymbol();
				
				medSize = new MediaSize(new Double(xDim), new Double(yDim),units, sizeLabel);
				String sizeGenID = sXDim + " X " + sYDim + " " + units.getSymbol();	
				medSize.setInternalId(sizeGenID);			
				MediaSize.addObject(medSize,false);
			}			
			media.setMediaSize(medSize);			
						
			// A color detail carrying the custom color prefix is stripped back to the user's name
			// and overrides the mapped color name, mirroring setMediaProperties. Such a new color
			// is flagged as custom.
			EMediaColor medColor = (EMediaColor) getObjectValue(mediaObj, "media-color");
			EMediaColorDetails eMedColorDetails = (EMediaColorDetails) getObjectValue(mediaObj, "media-color-details");
			String medColorDetails= null;
			if (eMedColorDetails!= null)
			{
				medColorDetails = eMedColorDetails.toString();
			}
			
			//special handling for custom color name prefix
			if (null != medColorDetails && medColorDetails.startsWith("infoprint:CustomMediaColor_"))
			{
				medColorDetails = medColorDetails.substring("infoprint:CustomMediaColor_".length());				
			}
			
			
			if (null!=medColor) 
			{		
				String sTmpColor = (String) hmMediaColors.get(medColor,false);
				if (null == sTmpColor) 
				{
					sTmpColor = medColor.toString();
				}
				
				//special handling for custom color
				if(null != medColorDetails)
				{					
					sTmpColor = medColorDetails;
				}
													
				// Names are cut to MEDIA_COLOR_SIZE before the registry lookup.
				sTmpColor = StringUtils.trimString(sTmpColor,StringUtils.MEDIA_COLOR_SIZE);
								
				MediaColor colorTemp = new MediaColor(sTmpColor, new Integer(0xd3d3d3));
				MediaColor color = (MediaColor) MediaColor.getById(colorTemp
						.getId());
				if (null == color) 
				{
					color = colorTemp;
					//for custom color
					if (null!=medColorDetails)
					{
						color.setCustom(Boolean.TRUE);
					}
					MediaColor.addObject(color,false);
				}
				media.setMediaColor(color);
				bMediaUsed = true;
			} 
			else 
			{
				// No color attribute gives a white default without counting the media as used.
				media.setMediaColor(new MediaColor("Colors.White", new Integer(0)));
			}
			
			EInputTrayName medInputTray = (EInputTrayName) getObjectValue(mediaObj, "media-input-tray-name");
			if (null != medInputTray) {
				// Trays missing from the map keep their Jtapi name; no tray gives the not-set
				// tray.
				String sTmpInputTray = (String) hmMediaInputTrays
						.get(medInputTray, false);
				if (null == sTmpInputTray) {
					sTmpInputTray = medInputTray.toString();
				}
				MediaInputTray trayTemp = new MediaInputTray(sTmpInputTray);
				MediaInputTray tray = (MediaInputTray) MediaInputTray
						.getById(trayTemp.getId());
				if (null == tray) {
					tray = trayTemp;
					MediaInputTray.addObject(tray,false);
				}
				media.setMediaInputTray(tray);
				bMediaUsed = true;
				log.trace("media Input tray = " + medInputTray);
			}
			else 
			{
				media.setMediaInputTray(new MediaInputTray("Media.InputTray.NotSet"));
			}
			
			EMediaFeedEdge feedDir = (EMediaFeedEdge) getObjectValue(mediaObj, "media-feed-edge");
			if (null != feedDir) {
				String sTmpFeedDir = (String) hmMediaFeedDirection.get(feedDir,
						false);
				if (null == sTmpFeedDir) {
					// Feed names missing from the map lose the custom feed-direction prefix or,
					// failing that, the shorter shared prefix, and are cut to
					// MEDIA_FEED_DIRECTION_SIZE. No feed gives short-edge feed.
					sTmpFeedDir = feedDir.toString();
					//special handling for custom name prefix
					if (sTmpFeedDir.startsWith("infoprint:CustomFeedDirection_")) {
						sTmpFeedDir = sTmpFeedDir.substring("infoprint:CustomFeedDirection_".length());
					}else if (sTmpFeedDir.startsWith("infoprint:")) {
						sTmpFeedDir = sTmpFeedDir.substring("infoprint:".length());
					}					
				}
				sTmpFeedDir = StringUtils.trimString(sTmpFeedDir,StringUtils.MEDIA_FEED_DIRECTION_SIZE);
				MediaFeedDirection feedTemp = new MediaFeedDirection(
						sTmpFeedDir);
				MediaFeedDirection feed = (MediaFeedDirection) MediaFeedDirection
						.getById(feedTemp.getId());
				if (null == feed) {
					feed = feedTemp;
					MediaFeedDirection.addObject(feed,false);
				}
				media.setFeedDirection(feed);
				bMediaUsed = true;
				log.trace("media Feed direction = " + feed);
			} else {
				media.setFeedDirection(new MediaFeedDirection("Media.FeedDirection.ShortEdgeFeed"));
			}
			
			EMediaType medType = (EMediaType) getObjectValue(mediaObj, "media-type-details");
			if (null != medType) {
				// Types use the same prefix stripping and truncation; no type gives Stationery.
				String sTmpType = (String) hmMediaTypes.get(medType, false);
				if (null == sTmpType) {
					sTmpType = medType.toString();
					
					//special handling for custom type name prefix
					if (sTmpType.startsWith("infoprint:CustomMediaType_")) {
						sTmpType = sTmpType.substring("infoprint:CustomMediaType_".length());
					}else if (sTmpType.startsWith("infoprint:")) {
						sTmpType = sTmpType.substring("infoprint:".length());
					}
				}
				sTmpType = StringUtils.trimString(sTmpType,StringUtils.MEDIA_TYPE_SIZE);
				MediaType typeTemp = new MediaType(sTmpType);
				MediaType type = (MediaType) MediaType.getById(typeTemp.getId());
				if (null == type) {
					type = typeTemp;
					MediaType.addObject(type,false);
				}
				media.setMediaType(type);
				bMediaUsed = true;
				log.trace("media Type = " + type);
			}
			else
			{
				media.setMediaType(new MediaType("Media.Types.Stationery"));
			}

	
			Boolean medEdgeSens = (Boolean) getObjectValue(mediaObj, "media-sensitive-edge");
			if (null != medEdgeSens) {
				media.setMediaEdgeSensitive(medEdgeSens.booleanValue());
				bMediaUsed = true;
				log.trace("Media Edge Sensitivity = "+ media.getMediaEdgeSensitive());
			}
			

			Boolean medSideSens = (Boolean) getObjectValue(mediaObj, "media-sensitive-side");
			if (null != medSideSens) {
				media.setMediaSideSensitive(medSideSens.booleanValue());
				bMediaUsed = true;
				log.trace("Media Side Sensitivity = "+ media.getMediaSideSensitive());
			}
			// the rendering intents section
			
			EColorRenderingIntent medColorRend = (EColorRenderingIntent) getObjectValue(
					mediaObj, "media-color-rendering-intent");
			// A combined intent sets the same flag and both the image and text intents; an intent
			// missing from the map reads as Intents.NotSet.
			if (null != medColorRend) {
				media.getMediaRenderingIntent().setSameRenderingIntent(true);
				String sColorRend = (String) hmMediaRenderingIntent.get(
						medColorRend, false);
				if (null == sColorRend)
				{
					sColorRend = "Intents.NotSet";
				}
				
				Intents rendTemp = new Intents(sColorRend);
				Intents rendering = (Intents) Intents
						.getById(rendTemp.getId());
				if (null == rendering) {
					rendering = rendTemp;
					Intents.addObject(rendering,false);
				}
				media.getMediaRenderingIntent().setImagesRenderingIntent(
						rendering);
				media.getMediaRenderingIntent().setTextRenderingIntent(rendering);
				bMediaUsed = true;
				log.trace("media color same rendering intent = " + medColorRend);				
			}else{
				media.getMediaRenderingIntent().setSameRenderingIntent(false);
			}
			// Without a combined intent, image and text are read separately. If both end up equal,
			// including both NotSet, the same flag is turned back on.
			if (!media.getMediaRenderingIntent().getSameRenderingIntent())
			{
				
				EColorRenderingIntent medColorImgRend = (EColorRenderingIntent) getObjectValue(
						mediaObj, "media-color-rendering-intent-image");
				if (null != medColorImgRend) {
					String sColorImgRend = (String) hmMediaRenderingIntent.get(
							medColorImgRend, false);
					if (null == sColorImgRend)
					{sColorImgRend = "Intents.NotSet";}
					Intents rendImgTemp = new Intents(sColorImgRend);
					Intents renderingImg = (Intents) Intents
							.getById(rendImgTemp.getId());
					if (null == renderingImg) {
						renderingImg = rendImgTemp;
						Intents.addObject(renderingImg, false);
					}
					media.getMediaRenderingIntent().setImagesRenderingIntent(
							renderingImg);
					bMediaUsed = true;
					log.trace("media color images rendering intent = "
							+ medColorImgRend);
				}else{
					media.getMediaRenderingIntent().setImagesRenderingIntent(new Intents("Intents.NotSet"));
				}
				EColorRenderingIntent medColorTxtRend = (EColorRenderingIntent) getObjectValue(
						mediaObj, "media-color-rendering-intent-text");
				if (null != medColorTxtRend) {
					String sColorTxtRend = (String) hmMediaRenderingIntent.get(
							medColorTxtRend, false);
					if (null == sColorTxtRend)
					{sColorTxtRend = "Intents.NotSet";}
					Intents rendTxtTemp = new Intents(sColorTxtRend);
					Intents renderingTxt = (Intents) Intents
							.getById(rendTxtTemp.getId());
					if (null == renderingTxt) {
						renderingTxt = rendTxtTemp;
						Intents.addObject(renderingTxt, false);
					}
					media.getMediaRenderingIntent().setTextRenderingIntent(
							renderingTxt);
					bMediaUsed = true;
					log.trace("media color text rendering intent = "
							+ medColorTxtRend);
				}else{
					media.getMediaRenderingIntent().setTextRenderingIntent(new Intents("Intents.NotSet"));
				}
				if (java.util.Objects.equals(media.getMediaRenderingIntent().getTextRenderingIntent().getValue(),
					media.getMediaRenderingIntent().getImagesRenderingIntent().getValue()))
					{
						 media.getMediaRenderingIntent().setSameRenderingIntent(new Boolean(true)) ;
					}
			}
			
			// verify media imgShift data
			getMediaImgShifts(mediaObj, media, units);
			
			// verify media input profiles
			getMediaColorInputProfiles(mediaObj, media);
			
			// verify media printer profile
			getMediaColorPrinterProfiles(mediaObj, media);
			
			// A zero or missing count becomes 1 when the media was otherwise used, matching
			// setMediaProperties, which omits zero counts.
			Integer setCount = getIntegerValue(mediaObj, "media-set-count");
			if (0 != setCount.intValue()) {
				media.setMediaSetCount(setCount);
				bMediaUsed = true;
				log.debug("media setCount = " + setCount);
			}else if (bMediaUsed) {
				//the default value for setCount is 1 
				media.setMediaSetCount(new Integer(1));
			}
									
			
			// Id, favorite, read-only and stock are copied when present but do not affect the
			// returned flag.
			String id = (String) getObjectValue(mediaObj, "media-id");
			
			if (null != id) {				
				media.setMediaUniqueId(id);
			}
			Boolean favorite = (Boolean) getObjectValue(mediaObj, "media-favorite");
			
			if (null != favorite) {				
				media.setFavorite(favorite);
			}
			
			Boolean readOnly = (Boolean) getObjectValue(mediaObj,
					"media-read-only");
			if (null != readOnly) {
				media.setReadOnly(readOnly);
			}
			
			EMediaStock mst = (EMediaStock) getObjectValue(mediaObj, "media-stock");
			if (null != mst) {	            
				media.setMediaPpdKey(mst.toString());
			}	
		}
		log.debug("Exit getMediaAttributes .Returns: " + bMediaUsed);
		return bMediaUsed;
	}

	private void getMediaImgShifts(JtObject mediaObj, Media media, MeasurementUnits units) {
		Boolean medSideBox = new Boolean(false);
		Boolean medPlexBox = new Boolean(false);
		
		double SimplexFrontX = getDoubleValue(mediaObj, "media-print-registration-simplex-x", 0.0);		
		double SimplexFrontY= getDoubleValue(mediaObj, "media-print-registration-simplex-y", 0.0);
		
		double DuplexFrontX = getDoubleValue(mediaObj, "media-print-registration-duplex-front-x", 0.0);
		double DuplexFrontY = getDoubleValue(mediaObj, "media-print-registration-duplex-front-y", 0.0);
		double DuplexBackX = getDoubleValue(mediaObj, "media-print-registration-duplex-back-x", 0.0);
		double DuplexBackY = getDoubleValue(mediaObj, "media-print-registration-duplex-back-y", 0.0);
		        
		double TumbleFrontX = getDoubleValue(mediaObj, "media-print-registration-tumble-front-x", 0.0);
		double TumbleFrontY = getDoubleValue(mediaObj, "media-print-registration-tumble-front-y", 0.0);
		double TumbleBackX = getDoubleValue(mediaObj, "media-print-registration-tumble-back-x", 0.0);
		double TumbleBackY = getDoubleValue(mediaObj, "media-print-registration-tumble-back-y", 0.0);
	
		SimplexFrontX = MeasurementUnits.convertFromPoints(SimplexFrontX, units.getSymbol());
		SimplexFrontX = DoubleUtils.getCustomFormat(SimplexFrontX);		
		SimplexFrontY = MeasurementUnits.convertFromPoints(SimplexFrontY, units.getSymbol());		
		SimplexFrontY = DoubleUtils.getCustomFormat(SimplexFrontY);
		
		DuplexFrontX = MeasurementUnits.convertFromPoints(DuplexFrontX, units.getSymbol());
		DuplexFrontX = DoubleUtils.getCustomFormat(DuplexFrontX);		
		DuplexFrontY = MeasurementUnits.convertFromPoints(DuplexFrontY, units.getSymbol());		
		DuplexFrontY = DoubleUtils.getCustomFormat(DuplexFrontY);
		
		DuplexBackX = MeasurementUnits.convertFromPoints(DuplexBackX, units.getSymbol());
		DuplexBackX = DoubleUtils.getCustomFormat(DuplexBackX);		
		DuplexBackY = MeasurementUnits.convertFromPoints(DuplexBackY, units.getSymbol());		
		DuplexBackY = DoubleUtils.getCustomFormat(DuplexBackY);		
				
		TumbleFrontX = MeasurementUnits.convertFromPoints(TumbleFrontX, units.getSymbol());
		TumbleFrontX = DoubleUtils.getCustomFormat(TumbleFrontX);		
		TumbleFrontY = MeasurementUnits.convertFromPoints(TumbleFrontY, units.getSymbol());		
		TumbleFrontY = DoubleUtils.getCustomFormat(TumbleFrontY);
		
		TumbleBackX = MeasurementUnits.convertFromPoints(TumbleBackX, units.getSymbol());
		TumbleBackX = DoubleUtils.getCustomFormat(TumbleBackX);		
		TumbleBackY = MeasurementUnits.convertFromPoints(TumbleBackY, units.getSymbol());		
		TumbleBackY = DoubleUtils.getCustomFormat(TumbleBackY);
		
			
			// Recovers the two flags from the pattern setMediaImgShifts writes, using exact double
			// comparisons after formatting. For example, simplex (3, 4), duplex (3, 4 / -3, 4) and
			// tumble (3, 4 / 3, -4) set both boxes. Mirrored backs alone set only the side box,
			// and equal fronts alone set only the plex box.
			if ( SimplexFrontX ==  DuplexFrontX &&
					SimplexFrontX == TumbleFrontX &&
						SimplexFrontX ==  -DuplexBackX &&
						SimplexFrontX == TumbleBackX &&					
							SimplexFrontY ==  DuplexFrontY &&
									SimplexFrontY == TumbleFrontY &&
										SimplexFrontY ==  DuplexBackY &&
										SimplexFrontY == -TumbleBackY ) {
				medSideBox = new Boolean(true);
				medPlexBox = new Boolean(true);								
			} else 
				if ( DuplexFrontX == -DuplexBackX &&
							DuplexFrontY == DuplexBackY &&
								TumbleFrontX == TumbleBackX &&
									TumbleFrontY == -TumbleBackY) {
					medSideBox = new Boolean(true);
					
				} else				 	
					if (SimplexFrontX == DuplexFrontX &&
							SimplexFrontX == TumbleFrontX &&
								SimplexFrontY == DuplexFrontY &&
									SimplexFrontY == TumbleFrontY) {
						medPlexBox = new Boolean(true);
					} 			
			
			// Simplex keeps zero back shifts, and all three shifts are expressed in the media's
			// unit.
			ImageShift simplex = new ImageShift(new Double(SimplexFrontX), new Double(SimplexFrontY), new Double(0.0), new Double(0.0), units);				
			ImageShift duplex = new ImageShift(new Double(DuplexFrontX), new Double(DuplexFrontY), new Double(DuplexBackX), new Double(DuplexBackY), units);
			ImageShift tumble = new ImageShift(new Double(TumbleFrontX), new Double(TumbleFrontY), new Double(TumbleBackX), new Double(TumbleBackY), units);
			
			MediaImageShifts mediaImageShifts = new MediaImageShifts(simplex, duplex, tumble, medSideBox, medPlexBox);
			media.setMediaImageShifts(mediaImageShifts);
	}
	
	private void getMediaColorInputProfiles(JtObject mediaObj, Media media){
		log.debug("Enter getMediaColorInputProfiles");
		
		InputProfile inputProfile = new InputProfile();		
		String cmykImageProfile = null;
		String cmykTextProfile = null;
		String rgbImageProfile = null;
		String rgbTextProfile = null;
		String grayImageProfile = null;
		String grayTextProfile = null;
		
		cmykImageProfile = (String)getObjectValue(mediaObj, "media-color-profile-input-cmyk-image");
		cmykTextProfile = (String)getObjectValue(mediaObj, "media-color-profile-input-cmyk-text");
		rgbImageProfile = (String)getObjectValue(mediaObj, "media-color-profile-input-rgb-image");
		rgbTextProfile = (String)getObjectValue(mediaObj, "media-color-profile-input-rgb-text");
		grayImageProfile = (String)getObjectValue(mediaObj, "media-color-profile-input-gray-image");
		grayTextProfile = (String)getObjectValue(mediaObj, "media-color-profile-input-gray-text");
		
		// An empty string, the form PassThrough is written in, reads back as the PassThrough
		// profile. Profiles are looked up by id and added to the registry when new, passing
		// whether device capabilities exist.
		if (cmykImageProfile != null) {
			CMYKProfiles newCMYKProfile = null;
			if(cmykImageProfile.equalsIgnoreCase(EMPTY_STRING))
			{
				newCMYKProfile = new CMYKProfiles("Profiles.PassThrough");
			}else{
				newCMYKProfile = new CMYKProfiles(cmykImageProfile);
			}
			CMYKProfiles existCMYKProfile = (CMYKProfiles) CMYKProfiles.getById(newCMYKProfile.getId());
			if (null == existCMYKProfile) {
				existCMYKProfile = newCMYKProfile;
				CMYKProfiles.addObject(existCMYKProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setCmykImagesProfile(existCMYKProfile);
		}	
		
		if (cmykTextProfile != null) {
			CMYKProfiles newCMYKProfile = null;
			if(cmykTextProfile.equalsIgnoreCase(EMPTY_STRING))
			{
				newCMYKProfile = new CMYKProfiles("Profiles.PassThrough");
			}else{
				newCMYKProfile = new CMYKProfiles(cmykTextProfile);
			}
			CMYKProfiles existCMYKProfile = (CMYKProfiles) CMYKProfiles.getById(newCMYKProfile.getId());
			if (null == existCMYKProfile) {
				existCMYKProfile = newCMYKProfile;
				CMYKProfiles.addObject(existCMYKProfile, false, PrinterDevices.existsDevCap());
			}
			inputProfile.setCmykTextProfile(existCMYKProfile);
		}	
		
		if (rgbImageProfile != null) {
			RGBProfiles newRGBProfile = null;
			if(rgbImageProfile.equalsIgnoreCase(EMPTY_STRING))
			{
				newRGBProfile = new RGBProfiles("Profiles.PassThrough");
			}else{
				newRGBProfile = new RGBProfiles(rgbImageProfile);				
			}
			RGBProfiles existRGBProfile = (RGBProfiles) RGBProfiles.getById(newRGBProfile.getId());
			if (null == existRGBProfile) 
			{
				existRGBProfile = newRGBProfile;
				RGBProfiles.addObject(existRGBProfile, false, PrinterDevices.existsDevCap());
			}			
			inputProfile.setRgbImagesProfile(existRGBProfile);
		}		
		
		if (rgbTextProfile != null) {
			RGBProfiles newRGBProfile = null;
			if(rgbTextProfile.equalsIgnoreCase(EMPTY_STRING))
			{
				newRGBProfile = new RGBProfiles("Profiles.PassThrough");
			}else{
				newRGBProfile = new RGBProfiles(rgbTextProfile);				
			}
			RGBProfiles existRGBProfile = (RGBProfiles) RGBProfiles.getById(newRGBProfile.getId());
			if (null == existRGBProfile) 
			{
				existRGBProfile = newRGBProfile;
				RGBProfiles.addObject(existRGBProfile, false,PrinterDevices.existsDevCap());
			}			
			inputProfile.setRgbTextProfile(existRGBProfile);
		}		
		
		if (grayImageProfile != null) {
			GrayProfiles newGrayProfile = null;
			if(grayImageProfile.equalsIgnoreCase(EMPTY_STRING))
			{
				newGrayProfile = new GrayProfiles("Profiles.PassThrough");
			}else{
				newGrayProfile = new GrayProfiles(grayImageProfile);				
			}
			GrayProfiles existGrayProfile = (GrayProfiles) GrayProfiles.getById(newGrayProfile.getId());
			if (null == existGrayProfile) 
			{
				existGrayProfile = newGrayProfile;
				GrayProfiles.addObject(existGrayProfile, false,PrinterDevices.existsDevCap());
			}			
			inputProfile.setGrayImagesProfile(existGrayProfile);
		}
		
		if (grayTextProfile != null) {
			GrayProfiles newGrayProfile = null;
			if(grayTextProfile.equalsIgnoreCase(EMPTY_STRING))
			{
				newGrayProfile = new GrayProfiles("Profiles.PassThrough");
			}else{
				newGrayProfile = new GrayProfiles(grayTextProfile);				
			}
			GrayProfiles existGrayProfile = (GrayProfiles) GrayProfiles.getById(newGrayProfile.getId());
			if (null == existGrayProfile) 
			{
				existGrayProfile = newGrayProfile;
				GrayProfiles.addObject(existGrayProfile, false, PrinterDevices.existsDevCap());
			}			
			inputProfile.setGrayTextProfile(existGrayProfile);
		}
		
		// Called only after all six profiles are set, so the same-profile flag is derived from the
		// complete set.
		inputProfile.resetSameInputProfile();
		
		media.setMediaInputProfile(inputProfile);
		log.debug("Exit getMediaColorInputProfiles");
	}
	
	private void getMediaColorPrinterProfiles(JtObject mediaObj, Media media){
		log.debug("Enter getMediaColorPrinterProfiles");
		
		PrinterProfile printerProfile = new PrinterProfile();
		String frontImageProfile = null;
		String frontTextProfile = null;
		String backImageProfile = null;
		String backTextProfile = null;
		
		frontImageProfile = (String)getObjectValue(mediaObj, "media-color-profile-output-image-front");
		frontTextProfile = (String)getObjectValue(mediaObj, "media-color-profile-output-text-front");
		backImageProfile = (String)getObjectValue(mediaObj, "media-color-profile-output-image-back");
		backTextProfile = (String)getObjectValue(mediaObj, "media-color-profile-output-text-back");
		
		// Output profiles have no pass-through form, so each stored label is looked up or added as
		// it is.
		if (frontImageProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(frontImageProfile);
				OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
				if (null == existOutputProfile) {
					existOutputProfile = newOutputProfile;
					OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
				}
				printerProfile.setFrontImagesPrinterProfile(existOutputProfile);
		}		
		
		if (frontTextProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(frontTextProfile);
				OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
				if (null == existOutputProfile) {
					existOutputProfile = newOutputProfile;
					OutputProfiles.addObject(existOutputProfile, false,PrinterDevices.existsDevCap());
				}
				printerProfile.setFrontTextPrinterProfile(existOutputProfile);
		}
		if (backImageProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(backImageProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) {
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setBackImagesPrinterProfile(existOutputProfile);
		}
		if (backTextProfile != null) {
			OutputProfiles newOutputProfile = new OutputProfiles(backTextProfile);
			OutputProfiles existOutputProfile = (OutputProfiles) OutputProfiles.getById(newOutputProfile.getId());
			if (null == existOutputProfile) {
				existOutputProfile = newOutputProfile;
				OutputProfiles.addObject(existOutputProfile, false, PrinterDevices.existsDevCap());
			}
			printerProfile.setBackTextPrinterProfile(existOutputProfile);
		}
		
		// Called after all four profiles are set, so both same flags are derived from the complete
		// set.
		printerProfile.resetSameImagesSidesProfile();
		
		media.setMediaPrinterProfile(printerProfile);
		
		log.debug("Exit getMediaColorPrinterProfiles");
	}
		
	/**
	 * Get the LayoutOrientation from Jtapi
	 */
	protected String getLayoutOrientation(Object job) {
		log.debug("Enter getLayoutOrientation()");
		String value = null;
		
		// Once switchOverSizes has forced landscape, the ticket holder's orientation wins over the
		// job's hint. Without that, the hint is used when present and the ticket value otherwise.
		if (!isWasSetJobOrientation())
		{
			Object objOrientation = getObjectValue((JtObject) job, "job-orientation-hint");
			if (null!= objOrientation)
			{
				value = convertToInternal(objOrientation, new Boolean(false));
			} else {
				TicketAttributeValue tav = ticketHolder.getAttributeValue(
						Attributes.ID_LAYOUT_ORIENTATION);
				if (tav != null) {
					value = (String)tav.getValue();
				}				
			}
		} else {			
			TicketAttributeValue tav = ticketHolder.getAttributeValue(
					Attributes.ID_LAYOUT_ORIENTATION);
			if (tav != null) {
				value = (String)tav.getValue();
			}				
		}
		log.debug("Exit getLayoutOrientation()");
		return value;
	}
	
	/**
	 * Get the LayoutRotation from jtapi
	 */
	protected String getLayoutRotation(Object job) {
		String value = null;
		// A job-level rotation takes precedence; otherwise the rotation is read from the first
		// page cell, where setLayoutRotation puts it for layouts with more than one up.
		Object objRotation = getObjectValue((JtObject) job, "job-page-rotation");
		Object objPageCell = getObjectValue((JtObject) job, "job-page-cells");
		if (null != objRotation) {
			value = convertToInternal(objRotation, new Boolean(false));
		} else
			if (null != objPageCell) {
				objRotation = getObjectValue((JtObject) objPageCell, "page-cell-rotation");
				if (objRotation != null)
				{
					value = convertToInternal(objRotation, new Boolean(false));
				}
			}
							
		return value;
	}
	
	/**
	 * Get the ColorMode from Jtapi
	 */
	protected String getColorMode(Object obj) {
		String value=null;
		Object objColorMode = getObjectValue((JtObject) obj, "job-process-color-model");
		// Column 1 of COLORMODE_OPTIONS is matched and column 0 returned.
		if (null != objColorMode) {			
			value = convertToInternal(objColorMode, new Boolean(false));
		}	
		
		return value;
	}

	/**
	 * Get the ColorBlackGrayReproduction from Jtapi
	 */
	
	protected String getColorBlackGrayReproduction(Object job) {
		String ret = null;
		boolean bGrayToBlack = false;
		boolean bPreserveKBlack = false;
		Boolean objGrayToBlack = (Boolean)getObjectValue((JtObject) job, "job-convert-rgb-gray-to-black");
		Boolean objPreserveKBlack = (Boolean)getObjectValue((JtObject) job, "job-preserve-k-black");		
		// Maps the two flags back: convert only gives ForceKBlackGray and preserve only gives
		// PreserveKBlackGray. Both false, both true, or both missing give null.
		if ((objGrayToBlack != null) || (objPreserveKBlack != null))
		{
			if(objGrayToBlack != null ) 
			{
				bGrayToBlack = objGrayToBlack.booleanValue();
			}
			
			if(objPreserveKBlack != null ) 
			{		    
				bPreserveKBlack = objPreserveKBlack.booleanValue();
			}
			if (bGrayToBlack || bPreserveKBlack) {
				if (bGrayToBlack && !bPreserveKBlack) {
					ret = "Jtk.Color.BlackGrayReproduction.ForceKBlackGray";
				} else if (!bGrayToBlack && bPreserveKBlack) {
					ret = "Jtk.Color.BlackGrayReproduction.PreserveKBlackGray";
				}
			} else {
				ret = null;
			}
		}
        
		return ret;		
	}
	
	/**
	 * Get the ColorHalftoneScreen from Jtapi
	 */	
	protected String getColorHalftoneScreen(Object obj) {
		String value=null;
		// The screening family, not the screening object itself, is matched in HALFTONE_OPTIONS.
		Object objScreening = getObjectValue((JtObject) obj, "job-screening");
		if (null != objScreening) {						
			value = convertToInternal(objScreening, new Boolean(false));
		}	
		
		return value;
	}
	
	/**
	 * Get the Separator from Jtapi
	 */
	protected JtObject getSeparator(JtObject obj, ESeparatorSheet sep_type) {
		log.debug("Enter getSeparator ");
		JtObject separator = null;
		JtAttribute attrib = obj.get("job-separator-sheets");
		ESeparatorSheet type = null;
		boolean bFound = false;
		// Walks the values of job-separator-sheets and stops at the first whose type equals
		// sep_type.
		while (attrib.hasNext() && (!bFound)) {
			separator = (JtObject) attrib.next();
			type =  (ESeparatorSheet) getObjectValue(separator,"separator-sheet-type");
			if ((null!=type)&&(type.equals(sep_type))) {
				bFound = true;
				log.trace("...found  " + sep_type);
			} 
		}
		// When no separator matched, separator still holds the last one visited, so it is cleared
		// here.
		if (!bFound) {
			separator = null;
		}
		log.debug("Exit getSeparator .Returns :" + separator);
		return separator;
	}

	/**
	 * Get the Sheet from "separatorSheet"
	 */
	protected Media getSheet(Object job, ESeparatorSheet sep_type) {
		log.debug("Enter getSheet ");

		JtObject separator = null;
		Media media = null;
		separator = getSeparator((JtObject) job, sep_type);
		// Without a matching separator the result is null.
		if (null != separator) {			
			media = (Media) getMedia(separator,"separator-sheet-media");
		} 
		
		
		log.debug("Exit getSheet .Returns: " + media);

		return media;
	}

	public Map<String, List<TicketAttributeValue>> getHandleMap()
    {
        return handleMap;
    }
	
	public TicketAttributeValue getTAVFromMap(String keyList, String attributeValue)
    {
	    TicketAttributeValue retTav = null;
	    // Lists start null in handleMap, so a key not yet filled returns null. Otherwise the first
	    // entry whose string value equals attributeValue, ignoring case, is returned.
	    List<TicketAttributeValue> attributesList = handleMap.get(keyList);
	    if(attributesList != null)
	    {
	        boolean ifFound = false;
	        Iterator<TicketAttributeValue> iterator = attributesList.iterator();
	        while(iterator.hasNext() && !ifFound)
	        {
	            TicketAttributeValue tmp = iterator.next();
	            if(((String)tmp.getValue()).equalsIgnoreCase(attributeValue))
	            {
	                retTav = tmp;
	                ifFound = true;
	            }
	        }
	    }
        return retTav;
    }
	
	protected Object getObjectValue(JtObject pObject, String pAttrName) {
		Object objOutput = null;
		JtAttribute attrib = null;
		// Returns only the first value of a possibly multi-valued attribute, or null when the
		// object, the attribute or its values are missing.
		if ((null != pObject)) {
			attrib = pObject.get(pAttrName);
			if ((null != attrib) && (attrib.hasNext())) {
				objOutput = attrib.next();
			}
		}
		
		return objOutput;
	}

	protected double getDoubleValue(JtObject pObject, String pAttrName, double defaultValue) {
		double dbOutput = defaultValue;
		JtAttribute attrib = null;
		// A missing object or attribute gives defaultValue; a present value must be a Double.
		if ((null != pObject)) {
			attrib = pObject.get(pAttrName);
			if ((null != attrib) && (attrib.hasNext())) {
				dbOutput = ((Double) attrib.next()).doubleValue();
			}
		}
	
		
		return dbOutput;
	}

	private int getIntegerValue(JtObject pObject, String pAttrName) {
		int nOutput = 0;
		JtAttribute attrib = null;
		// A missing value gives 0, which getMediaAttributes treats as no set count.
		if ((null != pObject)) {
			attrib = pObject.get(pAttrName);
			if ((null != attrib) && (attrib.hasNext())) {
				nOutput = ((Integer) attrib.next()).intValue();
			}
		}
		
		return nOutput;
	}

	protected Object getOption(Object[][] source, String key, int position) {
		Object obj = null;
		// Returns column position of the row whose column 0 equals key. For a row {key, a, b},
		// position 2 gives b. An unknown or null key gives null.
		Object[] entry = getEntry(source, key);
		if (null != entry) {
			obj = entry[position];
		}
		return obj;
	}

	private Object[] getEntry(Object[][] source, String key) {
		Object[] obj = null;
		int i = 0;

		boolean bNotFound = true;
		// A null key matches nothing.
		if (null != key) {

			String tmpKeyName = null;

			int iSourceLength = source.length;
			// A linear scan comparing column 0 with compareTo, so the match is exact and
			// case-sensitive. The first matching row wins, and rows with null in column 0 are
			// passed over.
			for (; bNotFound && i < iSourceLength; i++) {
				obj = source[i];
				tmpKeyName = (String) obj[0];
				if (null != tmpKeyName && 0 == tmpKeyName.compareTo(key)) {
					bNotFound = false;
				}
			}
		}
		// When nothing matched, obj still holds the last row visited, so it is cleared.
		if (bNotFound) {
			obj = null;
		}

		return obj;
	}

	private boolean setObjectAttribute(JtObject object, String attribute,
			Object value) {
		boolean bRet = false;
		JtAttribute attr = null;

		// Always returns true; the callers in this class ignore the result.
		attr = new JtAttribute(attribute, value);
		if (null != attr) {
			object.set(attr);
			bRet = true;
		}

		return bRet;
	}
	
	private boolean setDoubleAttribute(JtObject object, String attribute,
			double value) {
		boolean bRet = false;
		JtAttribute attr = null;

		// Wraps the primitive in a Double because the getters read these values back as Double.
		attr = new JtAttribute(attribute, new Double(value));
		if (null != attr) {
			object.set(attr);
			bRet = true;
		}

		return bRet;
	}

	protected String convertToInternal(Object object, Object objectData) {
		log.debug("Enter convertToInternal()");
		String value = null;

		if (null != object) {
			// Chooses a converter by the exact runtime class name of the value, so a subclass of
			// one of these types is not recognised. objectData is a Boolean for hole making and
			// stitching (true reads the edge, false the punch or staple), the jog offset for
			// collate, and the hold flag for delivery.
			String classname = object.getClass().getName();


			if (classname.equals(IHoleMaking.class.getName())) {
				
				if (( Boolean )objectData) {
				
					value = convertToEdge(object, FROM_HOLEMAKING);
				} else {
					value = convertToPunch((JtHoleMaking) object);
				}
			}
			
			if (classname.equals(IBinding.class.getName())) {
					value = convertToEdge(object, FROM_BIND);
			}
			
			if (classname.equals(ESides.class.getName())) {
				value = convertToSides((ESides) object);
			}

			if (classname.equals(ECollate.class.getName())) {
				value = convertToCollate((ECollate) object,
						(EJogOffset) objectData);
			}

			if (classname.equals(EHoldAction.class.getName())) {
				value = convertToDelivery((EHoldAction) object,
						(Boolean) objectData);
			}

			if (classname.equals(EOutputBin.class.getName())) {
				value = convertToOutputbin((EOutputBin) object);
			}
			
			if (classname.equals(IStitching.class.getName())) {
				if (( Boolean )objectData) {
				
					value = convertToEdge(object, FROM_STITCH);
				} else {					
					value = convertToStaple((JtStitching) object);
				}
			}

			if (classname.equals(IScreening.class.getName())) {
				value = convertToHalftone((JtScreening) object);
			}
			
			if (classname.equals(EProcessColorModel.class.getName())) {
				value = convertToColorMode((EProcessColorModel) object);
			}
			
			if (classname.equals(EPageDelivery.class.getName())){
				value = convertToStackOutput((EPageDelivery) object);
			}
			
			if (classname.equals(ERotation.class.getName())) {
				value = convertToRotation((ERotation) object);
			}

			// Plain strings are treated as orientation hints.
			if (classname.equals(String.class.getName())) {
				value = convertToOrientation((String) object);
			}
			log.trace("classname = " + classname + " value = " + value);
		}

		log.debug("Exit convertToInternal() value=" + value);

		return value;
	}

	private String convertToSides(ESides sides) {
		String value = null;
		log.debug("Enter convertToSides()");
		if (null != sides) {
			// SIDES_OPTIONS rows keep the internal value in column 0 and the Jtapi value in column
			// 1, so the match starts at column 1.
			List<Object> list = new ArrayList<Object>();
			list.add(sides);

			value = (String) getCorrespondent(JtapiMaps.SIDES_OPTIONS, list, 1, 0);
		}
		log.debug("Exit convertToSides()");

		return value;

	}

	private String convertToCollate(ECollate collate, EJogOffset jog) {
		String value = null;
		log.debug("Enter convertToCollate()");
		if (null != collate) {
			// Collate and jog offset must match columns 1 and 2 together, the same pair setCollate
			// wrote.
			List<Object> list = new ArrayList<Object>();
			list.add(collate);
			list.add(jog);

			value = (String) getCorrespondent(JtapiMaps.COLLATE_JOG_OPTIONS, list, 1, 0);

		
		}
		log.debug("Exit convertToCollate()");
		return value;
	}

	private String convertToOutputbin(EOutputBin output) {
		String value = null;
		log.debug("Enter convertToOutputbin()");
		if (null != output) {
			List<Object> list = new ArrayList<Object>();
			list.add(output);

			value = (String) getCorrespondent(JtapiMaps.OUTPUTBIN_OPTIONS, list, 1, 0);
		}
		log.debug("Exit convertToOutputbin()");
		return value;
	}

	
	
	private String convertToDelivery(EHoldAction hold_action, Boolean hold) {
		String value = null;
		log.debug("Enter convertToDelivery()");
		if (null != hold_action) {
			List<Object> list = new ArrayList<Object>();
			// The list order (hold, action) matches columns 1 and 2, mirroring the columns
			// setDelivery reads.
			list.add(hold);
			list.add(hold_action);

			value = (String) getCorrespondent(JtapiMaps.DELIVERY_OPTIONS, list, 1, 0);
		}
		log.debug("Exit convertToDelivery()");

		return value;
	}
	
	private String convertToRotation(ERotation rot_action) {
		String value = null;
		log.debug("Enter convertToRotation()");
		if (null != rot_action) {
			List<Object> list = new ArrayList<Object>();
			list.add(rot_action);
			// Column 1 of LAYOUT_ROTATION_OPTIONS is matched and column 0 returned.
			value = (String) getCorrespondent(JtapiMaps.LAYOUT_ROTATION_OPTIONS, list, 1, 0);
		}
		log.debug("Exit convertToRotation()");

		return value;
	}
	
	private String convertToOrientation(String orientation) {
		String value = null;
		log.debug("Enter convertToOrientation()");
		if (null != orientation) {
			List<Object> list = new ArrayList<Object>();
			list.add(orientation);
			// Column 1 of ORIENTATION_OPTIONS is matched and column 0 returned.
			value = (String) getCorrespondent(JtapiMaps.ORIENTATION_OPTIONS, list, 1, 0);
		}
		log.debug("Exit convertToOrientation()");

		return value;
	}
	
		
	
	private String convertToStaple(JtStitching stitching) {
		String value = null;
		log.debug("Enter convertToStaple()");
		if (null != stitching) {
			List<Object> list = new ArrayList<Object>();			
			EStitchType tmpEStitchType = null;
			EReferenceEdge tmpEReferenceEdge = null;
			
			// Rebuilds the (edge, angle, type, count) key that setStapleAttributes wrote, matches
			// it at columns 2 to 5 and returns column 0. A missing edge defaults to LEFT, and the
			// landscape swap is undone before matching.
			Object objReferenceEdge = getObjectValue(stitching, "stitching-reference-edge");
			if (objReferenceEdge==null)
			{
				objReferenceEdge = EReferenceEdge.LEFT;
			}
			TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
			if (null != tav) {			
			String or = (String) tav.getValue();
				if (or.equals("Jtk.Layout.Orientation.Landscape")) {
					objReferenceEdge = switchForLanscape((EReferenceEdge)objReferenceEdge, false);
				}
			}
			tmpEReferenceEdge = (EReferenceEdge)objReferenceEdge;
			
			Object objStitchType = getObjectValue(stitching, "stitching-type");
			tmpEStitchType = (EStitchType) objStitchType;
			
			Object objStitchAngle = getObjectValue(stitching, "stitching-angle");
			// A saddle stitch with no angle is matched with the LEFT edge.
			if (objStitchAngle==null)
			{
				if (tmpEStitchType != null && tmpEStitchType == EStitchType.SADDLE)
				{
					objReferenceEdge = EReferenceEdge.LEFT;
				}	
			}
			
			Object objStitchCount = getObjectValue(stitching, "stitching-count");
			// A missing count is derived from the type: a corner stitch means 1 and a side stitch
			// means 2.
			if (objStitchCount ==null)
			{
				if (tmpEStitchType != null)
				{
					if (tmpEStitchType == EStitchType.CORNER)
					{
						objStitchCount = new Integer(1);
					}else if (tmpEStitchType == EStitchType.SIDE)
					{
						objStitchCount = new Integer(2);
					}					
				}
			}
			
			// With only a count, type and angle are inferred from the count and the edge. Count 1
			// on a non-top edge is a corner stitch, and on the top edge a corner stitch at angle
			// 135. Count 2 on a non-top edge is a side stitch, and on the top edge a side stitch
			// at angle 0.
			if (objStitchType == null && objStitchAngle == null && objStitchCount != null)
			{
				if (((Integer)objStitchCount).intValue()==1 && tmpEReferenceEdge != EReferenceEdge.TOP)
				{
					objStitchType = EStitchType.CORNER;
				}else if (((Integer)objStitchCount).intValue()==1 && tmpEReferenceEdge == EReferenceEdge.TOP)
				{
					objStitchAngle = new Integer (135);
					objStitchType = EStitchType.CORNER;
				}else if (((Integer)objStitchCount).intValue()==2 && tmpEReferenceEdge != EReferenceEdge.TOP)
				{
					objStitchType = EStitchType.SIDE;
				}else if (((Integer)objStitchCount).intValue()==2 && tmpEReferenceEdge==EReferenceEdge.TOP)
				{
					objStitchAngle = new Integer (0);
					objStitchType = EStitchType.SIDE;
				}
			}
			list.add(objReferenceEdge);
			list.add(objStitchAngle);
			list.add(objStitchType);
			list.add(objStitchCount);
		
			value = (String) getCorrespondent(JtapiMaps.STITCH_OPTIONS, list, 2, 0);

		}
		log.debug("Exit convertToStaple()");
		return value;
	}

	
	private String convertToEdge(Object object, int objectType) {
		String value = null;

		log.debug("Enter convertToEdge()");		
		
		if (null != object) {
			// Same key reconstruction as convertToStaple, but returning column 1 of
			// STITCH_OPTIONS, which holds the internal edge.
			if (FROM_STITCH == objectType){			
				JtObject jtObject = (JtStitching) object;			
				EStitchType tmpEStitchType = null;
				EReferenceEdge tmpEReferenceEdge = null;
				
				List<Object> list = new ArrayList<Object>();			
				Object objReferenceEdge = getObjectValue(jtObject, "stitching-reference-edge");
				if (objReferenceEdge==null)
				{
					objReferenceEdge = EReferenceEdge.LEFT;
				}
				tmpEReferenceEdge = (EReferenceEdge)objReferenceEdge;
				
				//check for landscape mode
				TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
				if (null != tav) {			
				String or = (String) tav.getValue();
					if (or.equals("Jtk.Layout.Orientation.Landscape")) {
						tmpEReferenceEdge = switchForLanscape(tmpEReferenceEdge, false);
					}
				}
				
				Object objStitchType = getObjectValue(jtObject, "stitching-type");
				tmpEStitchType = (EStitchType) objStitchType;
				
				Object objStitchAngle = getObjectValue(jtObject, "stitching-angle");
				if (objStitchAngle==null)
				{
					if (tmpEStitchType != null && tmpEStitchType == EStitchType.SADDLE)
					{
						tmpEReferenceEdge = EReferenceEdge.LEFT;
					}	
				}
				
				Object objStitchCount = getObjectValue(jtObject, "stitching-count");
				if (objStitchCount ==null)
				{
					if (tmpEStitchType != null)
					{
						if (tmpEStitchType == EStitchType.CORNER)
						{
							objStitchCount = new Integer(1);
						}else if (tmpEStitchType == EStitchType.SIDE)
						{
							objStitchCount = new Integer(2);
						}					
					}
				}
				
				if (objStitchType == null && objStitchAngle == null && objStitchCount != null)
				{
					if (((Integer)objStitchCount).intValue()==1 && tmpEReferenceEdge != EReferenceEdge.TOP)
					{
						objStitchType = EStitchType.CORNER;
					}else if (((Integer)objStitchCount).intValue()==1 && tmpEReferenceEdge == EReferenceEdge.TOP)
					{
						objStitchAngle = new Integer (135);
						objStitchType = EStitchType.CORNER;
					}else if (((Integer)objStitchCount).intValue()==2 && tmpEReferenceEdge != EReferenceEdge.TOP)
					{
						objStitchType = EStitchType.SIDE;
					}else if (((Integer)objStitchCount).intValue()==2 && tmpEReferenceEdge==EReferenceEdge.TOP)
					{
						objStitchAngle = new Integer (0);
						objStitchType = EStitchType.SIDE;
					}
				}
				
				list.add(tmpEReferenceEdge);
				list.add(objStitchAngle);
				list.add(objStitchType);
				list.add(objStitchCount);
				
				value = (String) getCorrespondent(JtapiMaps.STITCH_OPTIONS, list, 2, 1);
			}
			
			if (FROM_HOLEMAKING == objectType){
	
				JtObject jtObject = (JtHoleMaking) object;
				Integer count =(Integer) getObjectValue(jtObject,"hole-making-count");
				// A hole count of zero means no punch, so the edge reads as not set, and a missing
				// reference edge also reads as not set.
				if ((null!=count) && (0==count.intValue())){
					//No punch mean edge not set
					value = "Jtk.Edge.Notset";
				} else{
					List<Object> list = new ArrayList<Object>();
					Object obj = getObjectValue(jtObject, "hole-making-reference-edge");
					
					if (null != obj) {
						TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
						if (null != tav) {			
						String or = (String) tav.getValue();
							if (or.equals("Jtk.Layout.Orientation.Landscape")) {
								obj = switchForLanscape((EReferenceEdge)obj, false);
							}
						}
						list.add(obj);
						// Matching EDGE_OPTIONS at column 1 and returning column 0 is the inverse
						// of the lookup in setPunchAttributes.
						value = (String) getCorrespondent(JtapiMaps.EDGE_OPTIONS, list, 1, 0);
					
					} else {
						value = "Jtk.Edge.Notset";				 
					}
				}
			}
			
			if (FROM_BIND== objectType){
				// A binding defaults to not set; only a reference edge still present after the
				// landscape swap is mapped.
				value = "Jtk.Edge.Notset";								
				JtObject jtObject = (JtBinding) object;
							
				Object objReferenceEdge = getObjectValue(jtObject, "binding-reference-edge");
				TicketAttributeValue tav = ticketHolder.getAttributeValue(Attributes.ID_LAYOUT_ORIENTATION);
				if (null != tav) {			
				String or = (String) tav.getValue();
					if (or.equals("Jtk.Layout.Orientation.Landscape")) {
						objReferenceEdge = switchForLanscape((EReferenceEdge)objReferenceEdge, false);
					}
				}
				if (null != objReferenceEdge)
				{
					List<Object> list = new ArrayList<Object>();										
					list.add(objReferenceEdge);			
					value = (String) getCorrespondent(JtapiMaps.EDGE_OPTIONS, list, 1, 0);					
				}
			}
		}
		
		log.debug("Exit convertToEdge()");
		return value;
	}
	
	private String convertToPunch(JtHoleMaking holeMaking) {
		String value = null;
		log.debug("Enter convertToStaple()");
		if (null != holeMaking) {
			List<Object> list = new ArrayList<Object>();
						
			// The hole count is matched in column 1 of PUNCH_OPTIONS; a missing count matches only
			// a row whose column 1 is null.
			Object obj = getObjectValue(holeMaking, "hole-making-count");
				list.add(obj);
				value = (String) getCorrespondent(JtapiMaps.PUNCH_OPTIONS, list, 1, 0);
			
		}
		log.debug("Exit convertToStaple()");
		return value;
	}

	private String convertToHalftone(JtScreening screening) {
		String value = null;
		log.debug("Enter convertToOutputbin()");
		// A screening without a family gives null.
		EScreeningFamily screeningFamily = (EScreeningFamily) getObjectValue(
				screening, "screening-family");
		if (null != screeningFamily) {
			List<Object> list = new ArrayList<Object>();
			list.add(screeningFamily);

			value = (String) getCorrespondent(JtapiMaps.HALFTONE_OPTIONS, list, 1, 0);
		}
		log.debug("Exit convertToOutputbin()");
		return value;
	}
	
	private String convertToColorMode(EProcessColorModel eProcessColorModel) {
		String value = null;
		log.debug("Enter convertToColorMode()");
		if (null != eProcessColorModel) {
			List<Object> list = new ArrayList<Object>();
			list.add(eProcessColorModel);

			// Column 1 of COLORMODE_OPTIONS is matched and column 0 returned.
			value = (String) getCorrespondent(JtapiMaps.COLORMODE_OPTIONS, list, 1, 0);
		}
		log.debug("Exit convertToColorMode()");
		return value;
	}
	
	private String convertToStackOutput(EPageDelivery ePageDelivery) {
		String value = null;
		log.debug("Enter convertToStackOutput()");
		if (null != ePageDelivery) {
			List<Object> list = new ArrayList<Object>();
			list.add(ePageDelivery);

			// Column 1 of STACKOUTPUT_OPTIONS is matched and column 0 returned.
			value = (String) getCorrespondent(JtapiMaps.STACKOUTPUT_OPTIONS, list, 1, 0);
		}
		log.debug("Exit convertToStackOutput()");
		return value;
	}
	
	/**
	 * Finds the first option row whose columns, starting at startSearch,
	 * match the source values in order, and returns that row's column id.
	 */
	protected Object getCorrespondent(Object[][] options, List<Object> source,
			int startSearch, int id) {
		Object ret = null;
		int count_options = options.length;
		int j = 1;
		boolean equal = false;
		boolean end_search = false;
		Iterator<Object> it = null;
		Object[] crt = null;
		Object val = null;
		Object val2 = null;

		// Rows are tried in order and the first match ends the loop; j restarts at startSearch for
		// each row. A null source value matches only a null cell. For source (A, B) with
		// startSearch 1, a row matches only if crt[1] equals A and crt[2] equals B, and crt[id] is
		// then returned.
		for (int crt_index = 0; crt_index < count_options && !end_search; crt_index++) {

			equal = true;
			j = startSearch;

			crt = options[crt_index];
			it = source.iterator();

			while (it.hasNext() && equal) {
				val = it.next();
				val2 = crt[j];

				if (null != val) {
					if (!val.equals(val2)) {
						equal = false;
					}
				} else {
					if (null != val2) {
						equal = false;
					}
				}
				j++;
			}
			
			
			
			if (equal) {
				end_search = true;
			}
		}

		// equal is true only if the last row examined matched, so a table with no matching row, or
		// an empty table, returns null.
		if (equal) {
			ret = crt[id];
		}
		return ret;
	}
	
	protected EReferenceEdge switchForLanscape(EReferenceEdge in, boolean toLandscape) {		
		log.debug("Enter switchForLanscape");
		// true maps an edge to its landscape counterpart and false maps it back; an edge missing
		// from the map gives null.
		EReferenceEdge out  = (EReferenceEdge) hmEdgeMapping.get(in, toLandscape);
		
		log.trace("in=<" + in + ">out=" + out);
		log.debug("Exit switchForLanscape");
		return out;
	}
	
	public Media switchOverSizes(Media media, String pAttrName) {
		
		Media retMedia  = media;		
		if (retMedia!=null)
		{
			MediaSize mediaSize = retMedia.getMediaSize();
			if (mediaSize != null)
			{
				Double height = mediaSize.getHeight();
				Double width = mediaSize.getWidth();				
				
				if (height != null && width != null)
				{
					// A wider-than-tall size is swapped in place so that height is the larger
					// side: width 297 and height 210 become width 210 and height 297. This changes
					// the MediaSize object the caller's media holds.
					if (width>height)
					{
						mediaSize.setHeight(width);
						mediaSize.setWidth(height);
						retMedia.setMediaSize(mediaSize);
						
						// For job media only, the ticket's orientation becomes Landscape with
						// labels from the bundle, and the flag makes getLayoutOrientation prefer
						// it. If setting it throws, the error is logged and the flag stays unset.
						if (pAttrName!=null && pAttrName.equalsIgnoreCase("job-media"))
						{
							try {
								ticketHolder.setAttribute(Attributes.ID_LAYOUT_ORIENTATION, 
										new TicketAttributeValue(Attributes.ID_LAYOUT_ORIENTATION, 										
												TicketHolder.getBundler().getString("Layout.Orientation"),
												TicketHolder.getBundler().getString("Layout.Orientation.Landscape"), 
												"Jtk.Layout.Orientation.Landscape"));							
								setWasSetJobOrientation(true);
							} catch (Exception ex) {
								log.error(ex.toString());
							}
						}
					}
				}
			}
		}
		return retMedia;		
	}
	
	protected ESides switchSidesAxe(ESides in) {		
		log.debug("Enter switchSidesAxe in=" + in);
				
		if (null!=in)
		{
			// Swaps the X and Y flip variants of the one-sided back and two-sided values; any
			// other value is returned unchanged with a warning.
			if (in.equals(ESides.ONE_SIDED_BACK_FLIP_X))
			{
				in = ESides.ONE_SIDED_BACK_FLIP_Y;
			}else if (in.equals(ESides.ONE_SIDED_BACK_FLIP_Y))
			{
				in = ESides.ONE_SIDED_BACK_FLIP_X;
			}else if (in.equals(ESides.TWO_SIDED_FLIP_X))
			{
				in = ESides.TWO_SIDED_FLIP_Y;
			}else if (in.equals(ESides.TWO_SIDED_FLIP_Y))
			{
				in = ESides.TWO_SIDED_FLIP_X;
			} else {
				log.warn("Not switched. in = "+in);
			}
		}			
		
		
		log.debug("Exit  switchSidesAxe ret=" + in);
		return in;		
	}

	protected boolean isWasSetJobOrientation() {
		return wasSetJobOrientation;
	}

	private void setWasSetJobOrientation(boolean wasSetJobOrientation) {
		this.wasSetJobOrientation = wasSetJobOrientation;
	}
	
	public TicketHolder getTicketHolder() {
		return ticketHolder;
	}

	public void setTicketHolder(TicketHolder ticketHolder) {
		// Must be called before setAttribute, setAllAtributes or any method that reads ticket
		// values, since neither constructor sets the holder.
		this.ticketHolder = ticketHolder;
	}
	
	/**
	 * Returns the Copyright (C) to the class.
	 * 
	 * @return The copyright statement.
	 */
	public static final String getCopyright() {
		return "Licensed Materials - Property of Example Vendor Ltd.  "
				+ "Package:  com.fenlavik.  Copyright Example Vendor Ltd 2009,2010.  "
				+ "All rights reserved.";
	}
}
