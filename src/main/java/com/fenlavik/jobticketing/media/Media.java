/*
 * Holds one media catalog entry: paper size, color, type, weight, tray, feed direction, color
 * profiles, image shifts and usage bookkeeping, each with a ready default. Most members are plain
 * accessors. setMediaInputTray also derives the loaded flag, and updateList keeps the owner list
 * and usage count in step with the catalog's own instance of the same entry, found through
 * MediaCatalog. A static counter shared by all instances feeds the generated id. clone copies an
 * entry with its own owner list, and equals compares descriptive properties but not the id or the
 * usage bookkeeping.
 */
package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.ImageShift;
import com.fenlavik.jobticketing.InputProfile;
import com.fenlavik.jobticketing.PrinterProfile;
import com.fenlavik.jobticketing.RenderingIntent;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Represents one entry in the Media Catalog and holds the properties of that Entry.
 */

public class Media implements Serializable {

	private static Logger log = Logger.getLogger(Media.class);	
	/**
	 * Shared by all instances and advanced on every construction, clones included, so ids made
	 * within the same millisecond still differ.
	 */
	private static int count = 1;
	
	 private static final long serialVersionUID = 7716843996664236283L;
	
	private MediaColor mediaColor = new MediaColor ("Colors.White",
													MediaColor.WHITE_VALUE);
	/**
	 * Default size is 10 by 15 in inches, and the conversion factor travels with the unit object.
	 * This field must stay declared above mediaImageShifts, whose initializer reads its unit.
	 */
	private MediaSize mediaSize = new MediaSize (new Double(10.0),
												new Double(15.0),
												new MeasurementUnits ("MeasurementUnits.Inches",
																		"in",
																		MeasurementUnits.INCH2MM 
																		),
												"");
	private MediaType mediaType = new MediaType ("Media.Types.Stationery");
	/**
	 * Default tray is NotSet, which agrees with the false default of mediaLoaded under the rule in
	 * setMediaInputTray.
	 */
	private MediaInputTray mediaInputTray = new MediaInputTray ("Media.InputTray.NotSet");
	private String name = null;
	private String id= null;
	private String description = null;
	private MediaWeight mediaWeight = new MediaWeight (MediaWeight.NORMAL_VALUE, "Media.Weight.Normal");
	private Integer setCount = new Integer(1);
	private Boolean mediaLoaded = new Boolean(false);
	private Boolean favorite = new Boolean (false);
	private RenderingIntent mediaRenderingIntent =  new RenderingIntent ();
	private Boolean mediaEdgeSensitive = new Boolean (false);
	private Boolean mediaSideSensitive = new Boolean (false);
	private Boolean useDefault = new Boolean (false);
	private Boolean mediaUsed = new Boolean (false);
	/**
	 * Usage count adjusted by incrementMediaUsedNumber and updateList, neither of which leaves it
	 * below zero.
	 */
	private Integer mediaUsedNumber = new Integer (0);
	private Boolean mediaCatalogDriver = new Boolean (false);
	
	private PrinterProfile mediaPrinterProfile = new PrinterProfile();
	private InputProfile mediaInputProfile = new InputProfile();
	
	private MediaFeedDirection feedDirection = new MediaFeedDirection("Media.FeedDirection.ShortEdgeFeed");
	private String mediaUniqueId = null;
	/**
	 * Ids of whatever uses this media; getMediaUsed treats a non-empty list as in use.
	 */
	private ArrayList<String> mediaOwners = new ArrayList<String>();
	private String mediaPpdKey = null;
	
	private Boolean readOnly = new Boolean(false); // do not permit editing or delete
	
	/**
	 * Three zeroed shifts in the size's unit. Java runs field initializers in declaration order,
	 * so mediaSize is already set here only because it is declared earlier.
	 */
	private MediaImageShifts mediaImageShifts = new MediaImageShifts (new ImageShift (Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						this.mediaSize.getUnit()),
																		new ImageShift (Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						this.mediaSize.getUnit()),
																		new ImageShift (Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						Double.valueOf(0.0),
																						this.mediaSize.getUnit()),
																		new Boolean (true),
																		new Boolean (true));
	
	/**
	 * Each construction reapplies the level from LoggingService to the class-wide logger. It then
	 * builds the id from the current time in milliseconds and the counter, for example Media, then
	 * the millis, then _7 for the seventh instance.
	 */
	public Media () {
		log.debug ("Media constructor");
		log.setLevel (LoggingService.getLogLevel());
		setId("Media" + (new Date()).getTime() + "_" + (new Integer(count++).toString()));
	}

	public MediaColor getMediaColor() {
		return mediaColor;
	}

	public void setMediaColor(MediaColor mediaColor) {
		this.mediaColor = mediaColor;
	}

	public MediaSize getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize(MediaSize mediaSize) {
		this.mediaSize = mediaSize;
	}

	public MediaWeight getMediaWeight() {
		return mediaWeight;
	}

	public void setMediaWeight(MediaWeight mediaWeight) {
		this.mediaWeight = mediaWeight;
	}
	

	public Boolean getMediaLoaded() {
		return mediaLoaded;
	}

	public void setMediaLoaded(Boolean mediaLoaded) {
		this.mediaLoaded = mediaLoaded;
	}

	public Boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}


	public Integer getMediaSetCount() {
		return setCount;
	}

	public void setMediaSetCount(Integer setCount) {
		this.setCount = setCount;
	}

	public MediaInputTray getMediaInputTray() {
		return mediaInputTray;
	}

	public void setMediaInputTray(MediaInputTray mediaInputTray) {

		// The tray and its value must be non-null. Only Automatically or NotSet, compared ignoring
		// case, count as not loaded, and any other tray marks the media loaded. The loaded flag is
		// updated before the tray is stored.
		if (mediaInputTray.getValue().equalsIgnoreCase("Media.InputTray.Automatically") ||
			mediaInputTray.getValue().equalsIgnoreCase("Media.InputTray.NotSet")) {
			setMediaLoaded (Boolean.FALSE);
		}
		else  {
			setMediaLoaded (Boolean.TRUE);
		}

		this.mediaInputTray = mediaInputTray;
	}

	/**
	 * returns a descriptive name of the media that is
	 * given to it, regardless of source of media
	 */
	
	public String getDescriptiveName() {
		return name;
	}

	public void setDescriptiveName(String name) {
		// The argument passes through StringUtils.trimString with MEDIA_NAME_SIZE, so the stored
		// name can differ from what was given.
		this.name = StringUtils.trimString(name,
				StringUtils.MEDIA_NAME_SIZE);
	}
	
	/**
	 * This function returns the id of this media in the
	 * media catalog.
	 */
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		// Shaped by trimString against MEDIA_DESCRIPTION_SIZE, the same way as the name.
		this.description = StringUtils.trimString(description,
				StringUtils.MEDIA_DESCRIPTION_SIZE);
	}


	
	public String toString () {
		// Debug text that prints the stored mediaUsed field, which can differ from what
		// getMediaUsed computes.
		return 	"Id:" + id +
				" mediaUniqueId:" + mediaUniqueId + 
				" Name:" + name + 
				" used=" + mediaUsed + 
				" useDefault:" + useDefault +
				" Size:" + mediaSize +
				" Color:" + mediaColor +
				" Type:" + mediaType +
				"FeeDirection:" + feedDirection +
				" Weight:" + mediaWeight +
				" Owners:" + mediaOwners;
	}
	
	
	
	/**
	 * Null-safe equality: two nulls match, a single null does not, and otherwise the result comes
	 * from o1.equals.
	 */
	protected boolean eq(Object o1, Object o2) {
	      if (null != o1 && null != o2) {
	          return o1.equals(o2);
	      } else if (null == o1 && null == o2) {
	          return true;
	      }
	      return false;
	   }

	
	/**
	 * Compares the descriptive and profile fields through eq. It leaves out the id, loaded state,
	 * default flag, used flag, usage count, owners and the catalog-driver flag, so two entries
	 * with different ids but the same properties are equal.
	 */
	public boolean equals (Object obj) {

          if (this == obj) {return true;}
          if (!(obj instanceof Media)) {return false;}
          Media that = (Media)obj;

          if (!eq(that.mediaColor, this.mediaColor)) { return false; }
          if (!eq(that.mediaSize, this.mediaSize)) { return false; }
          if (!eq(that.mediaType, this.mediaType)) { return false; }
          if (!eq(that.feedDirection, this.feedDirection)) { return false; }
          if (!eq(that.mediaInputTray, this.mediaInputTray)) { return false; }
          if (!eq(that.name, this.name)) { return false; }
          if (!eq(that.description, this.description)) { return false; }
          if (!eq(that.mediaWeight, this.mediaWeight)) { return false; }
          if (!eq(that.setCount, this.setCount)) { return false; }
          if (!eq(that.favorite, this.favorite)) { return false; }
          if (!eq(that.readOnly, this.readOnly)) { return false; }
          if (!eq(that.mediaRenderingIntent, this.mediaRenderingIntent)) { return false; }
          if (!eq(that.mediaEdgeSensitive, this.mediaEdgeSensitive)) { return false; }
          if (!eq(that.mediaSideSensitive, this.mediaSideSensitive)) { return false; }
          if (!eq(that.mediaImageShifts, this.mediaImageShifts)) { return false; }
          if (!eq(that.mediaUniqueId, this.mediaUniqueId)) { return false; }
          if (!eq(that.mediaPpdKey, this.mediaPpdKey)) { return false; }
          if (!eq(that.mediaInputProfile, this.mediaInputProfile)) { return false; }
          if (!eq(that.mediaPrinterProfile, this.mediaPrinterProfile)) { return false; }
        
           return true;
	}

	/**
	 * Hashes the size, name and description, which equals compares too.
	 */
	public int hashCode () {
          return java.util.Objects.hash(mediaSize, name, description);
	}


	public Boolean getMediaEdgeSensitive() {
		return mediaEdgeSensitive;
	}


	public void setMediaEdgeSensitive(Boolean mediaEdgeSensitive) {
		this.mediaEdgeSensitive = mediaEdgeSensitive;
	}


	public Boolean getMediaSideSensitive() {
		return mediaSideSensitive;
	}


	public void setMediaSideSensitive(Boolean mediaSideSensitive) {
		this.mediaSideSensitive = mediaSideSensitive;
	}
	
	public MediaImageShifts getMediaImageShifts() {
		return mediaImageShifts;
	}


	public void setMediaImageShifts(MediaImageShifts mediaImageShifts) {
		this.mediaImageShifts = mediaImageShifts;
	}


	public RenderingIntent getMediaRenderingIntent() {
		return mediaRenderingIntent;
	}


	public void setMediaRenderingIntent(RenderingIntent mediaRenderingIntent) {
		this.mediaRenderingIntent = mediaRenderingIntent;
	}


	public Boolean getUseDefault() {
		return useDefault;
	}


	public void setUseDefault(Boolean useDefault) {
		this.useDefault = useDefault;
	}
	
	public String getMediaPpdKey ()
	{
		return this.mediaPpdKey;
	}
	
	public void setMediaPpdKey (String mediaPPD)
	{
		this.mediaPpdKey =mediaPPD;
	}

	/* the media counts as used when it has owners or a positive usage count;
	 * the stored mediaUsed flag is not consulted */
	public Boolean getMediaUsed() {
		Boolean ret = Boolean.FALSE;
		// For example, no owners with count 2 gives TRUE, while an empty list with count 0 gives
		// FALSE.
		if (this.mediaOwners.size() > 0 || this.mediaUsedNumber > 0) 
		{
			ret = Boolean.TRUE;
		}
		return ret;
	}

	public void setMediaUsed(Boolean mediaUsed) {
		this.mediaUsed = mediaUsed;
	}
	
	public Integer getMediaUsedNumber() {
		return mediaUsedNumber;
	}

	public void setMediaUsedNumber(Integer mediaUsedNumber) {
		this.mediaUsedNumber = mediaUsedNumber;
	}

	public void incrementMediaUsedNumber (int value) {
		// Adds value through the setter, then clamps: count 1 with value -3 becomes -2 and is
		// reset to 0.
		this.setMediaUsedNumber(new Integer(this.mediaUsedNumber + value));
		if (this.mediaUsedNumber < 0) { this.mediaUsedNumber = 0; }
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter this entry's owners directly.
	 */
	public ArrayList<String> getMediaOwners() {
		return mediaOwners;
	}


	public void setMediaOwners(ArrayList<String> mediaOwners) {
		this.mediaOwners = mediaOwners;
	}

	
	/** This update list will either add to a media object 
	 * or remove from the object
	 */

	public void updateList (String id, boolean ifUsed, int nrExceptions) {
		Media catalogMed = null;
		// An empty id means the entry is looked up by the job-media owner marker; otherwise it is
		// looked up by id.
		if (this.getId().equalsIgnoreCase("")) {
			catalogMed = MediaCatalog.getMediaByOwner (Attributes.ID_JOBMEDIA);
		}
		else {
			catalogMed = MediaCatalog.getMediaByID(this.getId());
		}
		
		/* media object passed in is not from catalog - find the media
		 * in the catalog and work with it */
		
		if (catalogMed != this) {
			log.info ("...Enter updateList id:" + id + " ifUsed:" + ifUsed);
			log.debug ("this media is NOT in catalog...");
			// If the catalog has no match, this object is left unchanged. Otherwise, after the
			// catalog entry is updated, this object holds the same owner list reference as that
			// entry, not a copy, plus its current count.
			if (null != catalogMed) { 
				log.debug ("...update media from catalog");
				catalogMed.updateList(id, ifUsed, nrExceptions);
				this.setMediaOwners(catalogMed.getMediaOwners());
				this.setMediaUsedNumber(catalogMed.getMediaUsedNumber());
			}
			
			log.info ("...Exit updateList media = " + this.getId() + " mediaColor = " + this.mediaColor + " mediaOwners = " + this.mediaOwners);
		}
		else {
			log.info("Enter updateList id:" + id + " ifUsed:" + ifUsed);
			log.debug ("this media IS in catalog");
			
			// Exception use is counted rather than listed per caller. The count moves by
			// nrExceptions, clamped at zero, and afterwards the single exception marker is in the
			// owner list only when the count is positive. Example: count 0 with nrExceptions 2
			// gives 2 and adds the marker, and a later call with -2 gives 0 and removes it.
			if (id.equalsIgnoreCase (Attributes.ID_EXCEPTION)) {

				if (ifUsed) { this.incrementMediaUsedNumber (nrExceptions); }
				else { this.incrementMediaUsedNumber (nrExceptions); }
				
				if (mediaUsedNumber > 0) {
					if (!mediaOwners.contains (Attributes.ID_EXCEPTION)) 
						mediaOwners.add(Attributes.ID_EXCEPTION);
				}
				if (mediaUsedNumber == 0) {
					if (mediaOwners.contains (Attributes.ID_EXCEPTION)) 
						mediaOwners.remove(Attributes.ID_EXCEPTION);
				}
				
			}
			else {
				// Any other id is added once when ifUsed is true, so repeats leave a single entry,
				// and is removed otherwise. Removing an absent id changes nothing.
				if (ifUsed) {
					if (!mediaOwners.contains(id)) {	
						mediaOwners.add(id);
					}
				} else {
					mediaOwners.remove(id);
				}
			}
			log.info("Exit updateList media = " + this.getId() + " mediaColor = " + this.mediaColor + " mediaOwners = " + this.mediaOwners);
		}
	}

	/**
	 * Starts from new Media, which advances the counter, then overwrites the generated id with
	 * this one's. Strings, set count and usage count get new objects. Color, size, type, tray,
	 * weight, direction, profiles, rendering intent and image shifts are shared references. The
	 * owner list is shallow-copied, so adding an owner to the copy leaves this entry's list alone.
	 */
	public Object clone() {
		Media newObj = new Media ();

		if (null != id) { newObj.id = new String (id); }
		if (null != name) { newObj.name = new String (name); }
		if (null != description) { newObj.description = new String (description); }
		if (null != mediaColor) { newObj.mediaColor = mediaColor; }
		if (null != mediaSize) { newObj.mediaSize = mediaSize; }
		if (null != mediaType) { newObj.mediaType = mediaType; }
		if (null != feedDirection) { newObj.feedDirection = feedDirection; }
		if (null != mediaInputTray) { newObj.mediaInputTray = mediaInputTray; }
		if (null != mediaWeight) { newObj.mediaWeight = mediaWeight; }
		if (null != setCount) { newObj.setCount = new Integer (setCount); }
		
		newObj.mediaLoaded = mediaLoaded;
		newObj.favorite = favorite;
		newObj.readOnly = readOnly;
		newObj.mediaEdgeSensitive = mediaEdgeSensitive;
		newObj.mediaSideSensitive = mediaSideSensitive;
		newObj.useDefault = useDefault;
		newObj.mediaUsed = mediaUsed;
		newObj.mediaCatalogDriver = mediaCatalogDriver;
		newObj.mediaSideSensitive = mediaSideSensitive;
		newObj.mediaSideSensitive = mediaSideSensitive;
		if (null != mediaUsedNumber) {newObj.mediaUsedNumber = new Integer(mediaUsedNumber);}

		newObj.mediaRenderingIntent = mediaRenderingIntent;
		newObj.mediaInputProfile = mediaInputProfile;
		newObj.mediaPrinterProfile = mediaPrinterProfile;

		if (null != mediaPpdKey) { newObj.mediaPpdKey = new String (mediaPpdKey); }
		newObj.mediaImageShifts = mediaImageShifts;
		if (null != mediaOwners) { newObj.mediaOwners = (ArrayList<String>) mediaOwners.clone(); }
		newObj.mediaUniqueId = mediaUniqueId;
		
		return newObj;	
	}
	
	
	/**
	 * This function will clear out any custom values
	 * added to the weight, color, type, size and feed direction lists
	 */
	public static void clearCustomLists () {

		 // Acts only on the static state of these five classes and touches no Media instance.
		 MediaWeight.clearCustomValues();
		 MediaColor.clearCustomValues();
		 MediaType.clearCustomValues();
		 MediaSize.clearCustomValues();
		 MediaFeedDirection.clearCustomValues();
	}

	public Boolean getMediaCatalogDriver() {
		return mediaCatalogDriver;
	}

	public void setMediaCatalogDriver(Boolean mediaCatalogDriver) {
		this.mediaCatalogDriver = mediaCatalogDriver;
	}



	public String getMediaUniqueId() {
		return mediaUniqueId;
	}

	public void setMediaUniqueId(String mediaUniqueId) {
		this.mediaUniqueId = mediaUniqueId;
	}

	public PrinterProfile getMediaPrinterProfile() {
		return mediaPrinterProfile;
	}

	public void setMediaPrinterProfile(PrinterProfile mediaPrinterProfile) {
		this.mediaPrinterProfile = mediaPrinterProfile;
	}

	public InputProfile getMediaInputProfile() {
		return mediaInputProfile;
	}

	public void setMediaInputProfile(InputProfile mediaInputProfile) {
		this.mediaInputProfile = mediaInputProfile;
	}

	public Boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}


	public MediaFeedDirection getFeedDirection() {
		return feedDirection;
	}


	public void setFeedDirection(MediaFeedDirection feedDirection) {
		this.feedDirection = feedDirection;
	}
	
	/**
	 * Returns a fixed notice string and reads no instance state.
	 */
	public final static String getCopyright () {return ("Licensed Materials - Property of " +
														"Acme Imaging Corp" + "." +
														"  Package:  com.fenlavik.  Copyright " + 
														"Acme Imaging Corp" + " 2009,2010.  All rights reserved.");} 
}
