/*
 * Holds the state of one job ticket: a fixed whitelist of attribute IDs, a map from each ID to its
 * current TicketAttributeValue, an exception list with a backup copy, and a JtkJtapiStream that
 * does all ticket, XML and media catalog I/O. setAttribute is the main write path. For Media
 * values it moves owner registrations from the old media to the new one. For bind, edge, output
 * bin and punch it runs FinishingConstraints and returns the finishing values it had to change, so
 * the caller can refresh them. Loading a job, either from a JDF ticket through the stream or from
 * a JobHandler, refills the map, and setLabels attaches display text from the shared resource
 * bundle.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.exceptions.SubsetFinishing;
import com.fenlavik.jobticketing.handlers.JobHandler;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaCatalog;
import com.fenlavik.jobticketing.media.MediaInputTray;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jtapi.JtException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class TicketHolder {

	
	private static Logger log = Logger.getLogger(TicketHolder.class);
	
	/**
	 * Created in the constructor and bound to this holder; XML output, ticket and catalog loading,
	 * locale and the handle map of allowed finishing options all come from it.
	 */
	private JtkStream stream= null;
	/**
	 * Whitelist of accepted attribute IDs: getAttributeValue returns null and setAttributeValue
	 * throws for anything not in it. The reference is final, but getMapKeys hands out the list
	 * itself.
	 */
	private final List<String> mapKeys;
	/**
	 * Current value per key; a null entry means the key is known but not set. initMap gives every
	 * whitelisted key such an entry.
	 */
	private Map<String, TicketAttributeValue> attributesMap;
	/**
	 * Working exception list; setAttribute and setMedia feed it the job media and orientation, and
	 * the exception methods below delegate to it.
	 */
	private ExceptionsList exceptionsList;
	/**
	 * Snapshot target: backUpExceptions clones the working list into it and restoreExceptions
	 * clones it back. loadJdfTicket replaces both lists.
	 */
	private ExceptionsList backUpExceptionsList;
	
	private String docFileName = null;
	
	/**
	 * Protected, so subclasses can set it directly as well as through the accessor.
	 */
	protected String fullTicketFileName = null;	
	
	static{
        // Applies the level from LoggingService once, at class load, so every instance logs at the
        // same level.
        if (log != null) {
            log.setLevel(LoggingService.getLogLevel());
        }		
	}
	
	/**
	 * Returns a new mutable ArrayList on each call, so every holder owns its list. The order here
	 * is also the order in which loadAllJobAttributes queries a JobHandler.
	 */
	private static List<String> buildAttributesKeyMap(){
		log.trace("Enter buildAttributesKeyMap()");
		return new ArrayList<String>(Arrays.asList(
						Attributes.ID_JOB_NAME,
						Attributes.ID_JOB_DESCRIPTION,
						Attributes.ID_JOB_SPECIAL_INSTRUCTIONS,
						Attributes.ID_JOB_DESTINATION_NAME,
						Attributes.ID_JOB_DESTINATION_MANUFACTURER,
						Attributes.ID_JOB_DESTINATION_MODEL,
						Attributes.ID_JOB_CREATE_DATE_TIME,
						Attributes.ID_USERNAME, 
						Attributes.ID_JOBMEDIA,
						Attributes.ID_HEADERSHEET,
						Attributes.ID_SIDESIMAGED,
						Attributes.ID_IMAGESHIFT,
						Attributes.ID_MEASUREMENT_UNITS,
						Attributes.ID_LAYOUT_ORIENTATION, 
						Attributes.ID_LAYOUT_ROTATION, 
						Attributes.ID_LAYOUT_NUP_ORDER, 
						Attributes.ID_LAYOUT_NUMBER_OF_UPS, 
						Attributes.ID_LAYOUT_NUP,
						Attributes.ID_BIND, 
						Attributes.ID_PUNCH, 
						Attributes.ID_EDGE, 
						Attributes.ID_OUTPUTBIN,
						Attributes.ID_COVER_MEDIA, 
						Attributes.ID_TRIM_SIZE,
						Attributes.ID_COPIES,
						Attributes.ID_DELIVERY,
						Attributes.ID_STACK_OUTPUT,
						Attributes.ID_COLLATE,
						Attributes.ID_SLIPSHEETS, 
						Attributes.ID_AGENTNAME, 
						Attributes.ID_AGENTVERSION,
						Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION,
						Attributes.ID_COLOR_HALFTONE_SCREEN,
						Attributes.ID_COLOR_INPUT_PROFILE,
						Attributes.ID_COLOR_PRINTER_PROFILE,
						Attributes.ID_COLOR_RENDERING_INTENT,
						Attributes.ID_COLOR_MODE
						));
	}
	

	/**
	 * Order matters here: mapKeys must exist before initMap seeds the map. The exception lists and
	 * the stream receive this before initMap has run.
	 */
	public TicketHolder() {
		mapKeys = buildAttributesKeyMap();
		attributesMap = new HashMap<String, TicketAttributeValue>();
		exceptionsList = new ExceptionsList(this);
		backUpExceptionsList = new ExceptionsList(this);
		
		stream = new JtkJtapiStream(this);
		
		initMap();

	}

	// clear the attributesMap (set null to all existing attributes)
	private void initMap() {
		// Each key gets an explicit null entry, so the map's key set matches mapKeys before any
		// value is set. An exception while seeding is caught, and the exit is still logged.
		Map<String, TicketAttributeValue> map = this.attributesMap;

		try {
			log.info("Enter initMap()");
			Iterator<String> i = mapKeys.iterator();
			while (i.hasNext()) {
				String key = i.next();
				map.put(key, null);
			}
		} catch (Exception ex) {
		}
		
		log.info("Exit initMap()");
	}

	/**
	 * Delegates to TicketFacade; setLabels and resetJobFinishing take all of their display strings
	 * from this bundle.
	 */
	public static ResourceBundle getBundler() {
		return TicketFacade.getBundler();

	}

	/**
	 * Returns null both for an unknown key and for a known key with no value, so a null result
	 * does not tell the two cases apart.
	 */
	public TicketAttributeValue getAttributeValue(String attribute) {
		TicketAttributeValue value = null;
		if (mapKeys.contains(attribute)) {
			value = attributesMap.get(attribute);
		}
		
		return value;
	}

	// set value for specified attribute
	public Map<String, TicketAttributeValue> setAttribute(String attribute,
			TicketAttributeValue value) throws Exception {

		log.debug("Enter setAttribute(), attribute= " + attribute + ", value= " + value);

		// Stays null unless a finishing attribute is set. In that case it holds the finishing
		// values the constraint check replaced, plus a RefreshMediaCatalog entry when cover media
		// ownership moved.
		Map<String, TicketAttributeValue> attributeConstraints = null;
		
		//check to see if we should update list media or not
		boolean ifUpdateList = true;	//let's asume by deafult that we should
		// These record which other roles (header sheet, slip sheets, cover) the previous job media
		// held, so the same roles can be moved onto the new job media further down.
		boolean ifHeaderSheetUses = false;
		boolean ifSlipSheetsUses = false;
		boolean ifCoverMediaUses = false;
		// Number of Insert, InsertTab or Substitution exceptions whose media id matches the
		// previous job media. For example, two inserts on that media give 2, which is taken from
		// the old media and added to the new one.
		int nrExceptionsThatUses = 0;
		
		// Only Media values go through owner bookkeeping; any other value goes straight to the
		// map. value itself is dereferenced here, so it must not be null.
		if (value.getValue()!=null && value.getValue() instanceof Media){
			//check to see if the same media is used in that attribute value
			TicketAttributeValue tmpTicketAtt = attributesMap.get(attribute);
			Media newMedia = (Media)value.getValue();
			// The catalog instance with the same id is preferred, so owner lists live on the
			// shared object. An id that is not in the catalog keeps the media that was passed in.
			Media catMed = MediaCatalog.getMediaByID(newMedia.getId());
			
			if (null == catMed){
				log.debug("null == catMed...so change to.");
//				this is a new media
				catMed = newMedia;
				
				log.debug("catMed = " + catMed);
			}
			
			if (attribute.equals(Attributes.ID_JOBMEDIA)){
//				if this si job media then we should also update the useDefault based on the current state
				catMed.setUseDefault(newMedia.getUseDefault());
			}
			
			
			// The swap and the bookkeeping below run only when the map already holds an entry for
			// this attribute. On a first assignment the passed media is kept and only gets this
			// attribute added to its owners.
			if (tmpTicketAtt != null){
//				check to see if new added media (value) is different than the old ass. media(tmpTicketAtt)
				Media crtMedia = (Media)tmpTicketAtt.getValue();
				
				if (null != crtMedia){
					
					//the same media was selected so no need to update the list
					if (crtMedia.getId().equalsIgnoreCase(catMed.getId()))
						ifUpdateList = false;
					
					// Different media: this attribute is removed from the old media's owners. For
					// job media, the header sheet, slip sheet, cover and exception roles are also
					// removed, and each one found is remembered.
					if (ifUpdateList){
						crtMedia.updateList(attribute, false, 0);
						if (attribute.equals(Attributes.ID_JOBMEDIA)){
							//update header sheet also
							if (crtMedia.getMediaOwners().contains(Attributes.ID_HEADERSHEET)){
								ifHeaderSheetUses = true;
								crtMedia.updateList(Attributes.ID_HEADERSHEET, false, 0);
							}
							//update slip sheets also
							if (crtMedia.getMediaOwners().contains(Attributes.ID_SLIPSHEETS)){
								crtMedia.updateList(Attributes.ID_SLIPSHEETS,false,0);
								ifSlipSheetsUses = true;
							}
							
							//update cover media also
							if (crtMedia.getMediaOwners().contains(Attributes.ID_COVER_MEDIA)){
								crtMedia.updateList(Attributes.ID_COVER_MEDIA,false,0);
								ifCoverMediaUses = true;
							}
							
							//update the media also if in use by exceptions (and get the number)
							if (crtMedia.getMediaOwners().contains(Attributes.ID_EXCEPTION)){
								JtkException tmpEx = null;
								TicketAttributeValue tav = null;
								Media tmpMedia = null;
								
								Iterator<JtkException> it = exceptionsList.getCurrentJtkExceptionsList().iterator();
								
								while(it.hasNext()){
									tmpMedia = null;
									tmpEx = it.next();
									
									// Each exception type keeps its media under a different
									// attribute. Any other type leaves tmpMedia null and is not
									// counted.
									if ( tmpEx.getType().equalsIgnoreCase("Insert") ){
										tav = tmpEx.getAttribute(Attributes.ID_INSERTMEDIA);
										tmpMedia = (Media)tav.getValue();
									}
									
									if ( tmpEx.getType().equalsIgnoreCase("Substitution") ){
										tav = tmpEx.getAttribute(Attributes.ID_SUBSTITUTION_MEDIA);
										tmpMedia = (Media)tav.getValue();
									}									

									if ( tmpEx.getType().equalsIgnoreCase("InsertTab") ){
										tav = tmpEx.getAttribute(Attributes.ID_TABMEDIA);
										tmpMedia = (Media)tav.getValue();
									}									
									
									if (  tmpMedia != null &&
										  tmpMedia.getId().equalsIgnoreCase(crtMedia.getId()) ){
										nrExceptionsThatUses++;
									}
								}
								
								if (nrExceptionsThatUses > 0){
									// The count is passed negated on removal and positive when the
									// new media is registered below, so exception usage moves
									// across in one step.
									crtMedia.updateList(Attributes.ID_EXCEPTION,false,-nrExceptionsThatUses);
								}
							}
							
							//reset the usage counter of the previous job media
							crtMedia.setMediaUsedNumber(new Integer(0));
						}
					}
				}
			
				// The stored value now points at the catalog instance, so later lookups for this
				// attribute share its owner list.
				value.setValue(catMed);
				
				if (attribute.equals(Attributes.ID_JOBMEDIA)){
					//set the job media
					exceptionsList.setJobMedia(catMed);
				}
			}
			
			//if ifUpdateList = false the media is already in the list of owners, so it is not added again
			if (ifUpdateList){
				((Media)value.getValue()).updateList(attribute,true,0);
				
				// Roles that were found on the old job media are re-added on the new one, together
				// with this attribute itself.
				if (ifHeaderSheetUses)
					((Media)value.getValue()).updateList(Attributes.ID_HEADERSHEET, true, 0);
				
				if (ifSlipSheetsUses)
					((Media)value.getValue()).updateList(Attributes.ID_SLIPSHEETS, true, 0);
				
				if (ifCoverMediaUses)
					((Media)value.getValue()).updateList(Attributes.ID_COVER_MEDIA, true, 0);
				
				if (nrExceptionsThatUses > 0)
					((Media)value.getValue()).updateList(Attributes.ID_EXCEPTION,true,nrExceptionsThatUses);				
			}
			
		}
		
		// Orientation is mirrored into the exception list; the value must be a String here.
		if (attribute.equals(Attributes.ID_LAYOUT_ORIENTATION)){
			exceptionsList.setJobOrientation((String)value.getValue());
		}
		
		// Bind and output bin are read before the write, because the constraint check may change
		// either one even when edge or punch was the attribute set. resetCoverMedia needs the old
		// and new values to compare.
		TicketAttributeValue tavOldBind = attributesMap.get(Attributes.ID_BIND);
		TicketAttributeValue tavOldOutputBin = attributesMap.get(Attributes.ID_OUTPUTBIN);
		
		// A key outside mapKeys throws here, after the media owner updates above have already been
		// applied.
		setAttributeValue(attribute, value);
		
		// Only bind, edge, output bin and punch trigger the cross-check. The current sides imaged
		// value is handed to FinishingConstraints before the check runs.
		if (attribute.equalsIgnoreCase(Attributes.ID_BIND) || attribute.equalsIgnoreCase(Attributes.ID_EDGE) 
				|| attribute.equalsIgnoreCase(Attributes.ID_OUTPUTBIN) || attribute.equalsIgnoreCase(Attributes.ID_PUNCH)){
			
			TicketAttributeValue tavSidesImage = attributesMap.get(Attributes.ID_SIDESIMAGED);
			
			if (tavSidesImage != null)
				FinishingConstraints.setSidesImagedValue((String)tavSidesImage.getValue());
			
			attributeConstraints = setFinishingConstraints(attribute, value);
			
			TicketAttributeValue tavNewBind = attributesMap.get(Attributes.ID_BIND);
			TicketAttributeValue tavNewOutputBin = attributesMap.get(Attributes.ID_OUTPUTBIN);
			
			TicketAttributeValue tavRefreshMediaCatalog = null;
			
			// Bind is examined first. Output bin is examined only when the bind change produced no
			// refresh marker. For example, bind going from Jtk.Bind.Perfect to Jtk.Bind.1Staple
			// drops the cover role, and the output bin is then skipped.
			tavRefreshMediaCatalog = resetCoverMedia(Attributes.ID_BIND, tavOldBind, tavNewBind);
			if (tavRefreshMediaCatalog == null)
				tavRefreshMediaCatalog = resetCoverMedia(Attributes.ID_OUTPUTBIN, tavOldOutputBin, tavNewOutputBin);
			
			if (tavRefreshMediaCatalog != null){
				if (attributeConstraints == null)
					attributeConstraints = new HashMap<String, TicketAttributeValue>();
				
				// Callers find this marker under RefreshMediaCatalog, next to any replaced
				// finishing values.
				attributeConstraints.put("RefreshMediaCatalog", tavRefreshMediaCatalog);
			}
			
		}

		//now set the sides imaged value to left edge if the booklet was selected
		if ( (attribute.equalsIgnoreCase(Attributes.ID_BIND) || 
				attribute.equalsIgnoreCase(Attributes.ID_EDGE) || 
				attribute.equalsIgnoreCase(Attributes.ID_OUTPUTBIN)) &&
				value != null && (((String)value.getValue()).equalsIgnoreCase("Jtk.Bind.Booklet") ||
						((String)value.getValue()).equalsIgnoreCase("Jtk.Edge.Booklet") ||		
						((String)value.getValue()).equalsIgnoreCase("Jtk.OutputBin.Booklet"))){	
			
			// Reached when bind, edge or output bin is set to its booklet value, for example
			// Jtk.Bind.Booklet. The exceptions are then switched to left-edge sides imaged. Punch
			// is not part of this test.
			exceptionsList.setSubstitutionSidesImage("Jtk.SidesImaged.LeftEdge");	
			
		}
		
		// An n-up layout whose order is booklet has the same effect. A null LayoutNup or a null
		// order skips it.
		if (attribute.equalsIgnoreCase(Attributes.ID_LAYOUT_NUP) && 
				value != null && (LayoutNup)value.getValue() != null &&
				((LayoutNup)value.getValue()).getOrder() != null &&		
				((LayoutNup)value.getValue()).getOrder().equalsIgnoreCase("Jtk.Layout.Nup.Order.Booklet")){		
			
			exceptionsList.setSubstitutionSidesImage("Jtk.SidesImaged.LeftEdge");	
			
		}		
		
		log.debug("Exit setAttribute()");
		
		// null when no finishing attribute was set; otherwise a map, which may be empty.
		return attributeConstraints;
	}

	/**
	 * Raw store with no media bookkeeping and no constraint checks. The constraint and reset code
	 * uses it to write finishing values directly.
	 */
	private void setAttributeValue(String attribute,
			TicketAttributeValue value) throws Exception {
		if (mapKeys.contains(attribute)) {
			attributesMap.put(attribute, value);
		} else {
			log.error("There is no such key!");
			throw new Exception("There is no such key!");
		}
	}

	/**
	 * Looks at each of bind, edge, output bin and punch other than the attribute just set. For
	 * each one, FinishingConstraints.isValid is asked whether the new value conflicts with that
	 * attribute's current value. A non-null result names the replacement option, which is written
	 * into the map and returned.
	 */
	private Map<String, TicketAttributeValue> setFinishingConstraints(
			String attribute, TicketAttributeValue value)
			throws Exception {
				
		Map<String, TicketAttributeValue> attributeConstraints = new HashMap<String, TicketAttributeValue>();
		
		if (!(attribute == null || value == null)) {
			if (!attribute.equalsIgnoreCase(Attributes.ID_BIND)) {
				TicketAttributeValue tmpAttr = getAttributeValue(Attributes.ID_BIND);
				
				log.trace("setFinishingConstraints: value= " + value + " tmpAttr= " + tmpAttr);
				
				// A missing current value stops the whole check. For example, an unset bind means
				// edge, output bin and punch are not checked either.
				if (tmpAttr == null || value == null){
					log.error("setFinishingConstraints: invalid tmpAttr or value!!!");
					return attributeConstraints;
				}
				
				// Arguments are the new value, its attribute, the other attribute's current value
				// and that attribute's ID. A null result means no change is needed.
				String retID = FinishingConstraints.isValid((String)value.getValue(), attribute, (String)tmpAttr.getValue(), Attributes.ID_BIND);
				if (retID != null) {
					
					// The replacement must be one of the options the stream lists under JTK_BIND.
					// An ID with no matching option leaves bind unchanged and adds nothing to the
					// result.
					List<TicketAttributeValue> tmpList = stream.getHandleMap().get(
							Attributes.JTK_BIND);
					if (!(tmpList == null)) {
						boolean ifFound = false;

						Iterator<TicketAttributeValue> iterator = tmpList
								.iterator();
						// Case-insensitive match on each option's String value; the loop stops at
						// the first hit.
						while (iterator.hasNext() && !ifFound) {
							TicketAttributeValue tmp = iterator
									.next();
							if (((String) tmp.getValue())
									.equalsIgnoreCase(retID)) {
								setAttributeValue(Attributes.ID_BIND,
										tmp);
								attributeConstraints.put(
										Attributes.ID_BIND, tmp);
								ifFound = true;
							}
						}
					}
				}
			}
			// Same steps for edge, using the JTK_EDGE options.
			if (!attribute.equalsIgnoreCase(Attributes.ID_EDGE)) {
				TicketAttributeValue tmpAttr = getAttributeValue(Attributes.ID_EDGE);
				log.trace("setFinishingConstraints: value= " + value + " tmpAttr= " + tmpAttr);
				
				if (tmpAttr == null || value == null){
					log.error("setFinishingConstraints: invalid tmpAttr or value!!!");
					return attributeConstraints;
				}				
				String retID = FinishingConstraints.isValid((String)value.getValue(), attribute, (String)tmpAttr.getValue(), Attributes.ID_EDGE);
				if (retID != null) {
					List<TicketAttributeValue> tmpList = stream.getHandleMap().get(
							Attributes.JTK_EDGE);
					if (!(tmpList == null)) {
						boolean ifFound = false;

						Iterator<TicketAttributeValue> iterator = tmpList
								.iterator();
						while (iterator.hasNext() && !ifFound) {
							TicketAttributeValue tmp = iterator
									.next();
							if (((String) tmp.getValue())	.equalsIgnoreCase(retID)) {
								setAttributeValue(Attributes.ID_EDGE,tmp);
								attributeConstraints.put(Attributes.ID_EDGE, tmp);
								ifFound = true;
							}
						}
					}
				}
			}
			// Same steps for output bin, using the JTK_OUTPUTBIN options.
			if (!attribute.equalsIgnoreCase(Attributes.ID_OUTPUTBIN)) {
				TicketAttributeValue tmpAttr = getAttributeValue(Attributes.ID_OUTPUTBIN);
				log.trace("setFinishingConstraints: value= " + value + " tmpAttr= " + tmpAttr);
				
				if (tmpAttr == null || value == null){
					log.error("setFinishingConstraints: invalid tmpAttr or value!!!");
					return attributeConstraints;
				}	
				
				String retID = FinishingConstraints.isValid((String)value.getValue(), attribute, (String)tmpAttr.getValue(), Attributes.ID_OUTPUTBIN);
				if (retID != null) {
					List<TicketAttributeValue> tmpList = stream.getHandleMap().get(
							Attributes.JTK_OUTPUTBIN);
					if (!(tmpList == null)) {
						boolean ifFound = false;

						Iterator<TicketAttributeValue> iterator = tmpList
								.iterator();
						while (iterator.hasNext() && !ifFound) {
							TicketAttributeValue tmp = iterator
									.next();
							if (((String) tmp.getValue()).equalsIgnoreCase(retID)) {
								setAttributeValue(Attributes.ID_OUTPUTBIN, tmp);
								attributeConstraints.put(Attributes.ID_OUTPUTBIN, tmp);
								ifFound = true;
							}
						}
					}
				}
			}
			
			// Same steps for punch, using the JTK_PUNCH options.
			if (!attribute.equalsIgnoreCase(Attributes.ID_PUNCH)) {
				TicketAttributeValue tmpAttr = getAttributeValue(Attributes.ID_PUNCH);
				log.trace("setFinishingConstraints: value= " + value + " tmpAttr= " + tmpAttr);
				
				if (tmpAttr == null || value == null){
					log.error("setFinishingConstraints: invalid tmpAttr or value!!!");
					return attributeConstraints;
				}	
				
				String retID = FinishingConstraints.isValid((String)value.getValue(), attribute, (String)tmpAttr.getValue(), Attributes.ID_PUNCH);
				if (retID != null) {
					List<TicketAttributeValue> tmpList = stream.getHandleMap().get(
							Attributes.JTK_PUNCH);
					if (!(tmpList == null)) {
						boolean ifFound = false;

						Iterator<TicketAttributeValue> iterator = tmpList
								.iterator();
						while (iterator.hasNext() && !ifFound) {
							TicketAttributeValue tmp = iterator
									.next();
							if (((String) tmp.getValue())
									.equalsIgnoreCase(retID)) {
								setAttributeValue(Attributes.ID_PUNCH,
										tmp);
								attributeConstraints.put(
										Attributes.ID_PUNCH, tmp);
								ifFound = true;
							}
						}
					}
				}
			}
		
		} else {
			log.error("setFinishingConstraints: invalid attribute or value!!!");
		}
		
		return attributeConstraints;	//the finishing attributes that had to be changed
	}
	
	/**
	 * Runs the same conflict test, but against the subset finishing options held by
	 * exceptionsList, and nothing is written. Replacements are only returned, under the
	 * ID_SUBSET_* keys. Only bind, edge and punch are checked as targets; output bin is not.
	 */
	private Map<String, TicketAttributeValue> setSubsetFinishingConstraints(
			String attribute, TicketAttributeValue value)
			throws Exception {
				
		Map<String, TicketAttributeValue> attributeConstraints = new HashMap<String, TicketAttributeValue>();
		
		if (!(attribute == null || value == null)) {
			if (!attribute.equalsIgnoreCase(Attributes.ID_BIND)) {
				// The subset staple value serves as the current bind value in the check.
				String tmpBind = exceptionsList.getSubsetFinishingOptions().getStaple();
				
				log.trace("setFinishingConstraints: value= " + value + " tmpAttr= " + tmpBind);
				
				String retID = FinishingConstraints.isValid((String)value.getValue(), attribute, tmpBind, Attributes.ID_BIND);
				if (retID != null) {
					
					List<TicketAttributeValue> tmpList = stream.getHandleMap().get(
							Attributes.JTK_BIND);
					if (!(tmpList == null)) {
						boolean ifFound = false;

						Iterator<TicketAttributeValue> iterator = tmpList
								.iterator();
						while (iterator.hasNext() && !ifFound) {
							TicketAttributeValue tmp = iterator
									.next();
							if (((String) tmp.getValue())
									.equalsIgnoreCase(retID)) {
								attributeConstraints.put(
										Attributes.ID_SUBSET_BIND, tmp);
								ifFound = true;
							}
						}
					}
				}
			}
			if (!attribute.equalsIgnoreCase(Attributes.ID_EDGE)) {
				// The subset edge value serves as the current edge value.
				String tmpEdge = exceptionsList.getSubsetFinishingOptions().getEdge();				
				
				log.trace("setFinishingConstraints: value= " + value + " tmpAttr= " + tmpEdge);
				
				String retID = FinishingConstraints.isValid((String)value.getValue(), attribute, tmpEdge, Attributes.ID_EDGE);
				if (retID != null) {
					List<TicketAttributeValue> tmpList = stream.getHandleMap().get(
							Attributes.JTK_EDGE);
					if (!(tmpList == null)) {
						boolean ifFound = false;

						Iterator<TicketAttributeValue> iterator = tmpList
								.iterator();
						while (iterator.hasNext() && !ifFound) {
							TicketAttributeValue tmp = iterator
									.next();
							if (((String) tmp.getValue())	.equalsIgnoreCase(retID)) {
								attributeConstraints.put(Attributes.ID_SUBSET_EDGE, tmp);
								ifFound = true;
							}
						}
					}
				}
			}
			
			if (!attribute.equalsIgnoreCase(Attributes.ID_PUNCH)) {
				// The subset punch value serves as the current punch value.
				String tmpPunch = exceptionsList.getSubsetFinishingOptions().getPunch();
				
				log.trace("setFinishingConstraints: value= " + value + " tmpAttr= " + tmpPunch);
				
				String retID = FinishingConstraints.isValid((String)value.getValue(), attribute, tmpPunch, Attributes.ID_PUNCH);
				if (retID != null) {
					List<TicketAttributeValue> tmpList = stream.getHandleMap().get(
							Attributes.JTK_PUNCH);
					if (!(tmpList == null)) {
						boolean ifFound = false;

						Iterator<TicketAttributeValue> iterator = tmpList
								.iterator();
						while (iterator.hasNext() && !ifFound) {
							TicketAttributeValue tmp = iterator
									.next();
							if (((String) tmp.getValue())
									.equalsIgnoreCase(retID)) {
								attributeConstraints.put(
										Attributes.ID_SUBSET_PUNCH, tmp);
								ifFound = true;
							}
						}
					}
				}
			}
		
		} else {
			log.error("setSubsetFinishingConstraints: invalid attribute or value!!!");
		}
		
		return attributeConstraints;	
	}	
	
	/**
	 * Compares tav's type with each attribute ID in turn and fills the control label from the
	 * bundle. For enumerated String values it also fills the value label. An unrecognised option
	 * string leaves the value label as it was, a null value only logs a warning, and types not
	 * listed (for example job media) leave tav untouched.
	 */
	public void setLabels(TicketAttributeValue tav) {
		if (null == tav) {
			return;
		}

		String value = null;

		ResourceBundle rb = TicketHolder.getBundler();

		if (Attributes.ID_JOB_NAME.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Job.Name"));
		}

		if (Attributes.ID_JOB_DESCRIPTION.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Job.Description"));
		}		

		if (Attributes.ID_JOB_SPECIAL_INSTRUCTIONS.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Job.Special.Instructions"));
		}

		if (Attributes.ID_JOB_DESTINATION_NAME.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Job.Destination.Name"));
		}

		if (Attributes.ID_JOB_DESTINATION_MODEL.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Job.Destination.Model"));
		}

		if (Attributes.ID_JOB_DESTINATION_MANUFACTURER.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Job.Destination.Manufacturer"));
		}
		
		if (Attributes.ID_COPIES.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Print.Copies"));
		}		
		
		if (Attributes.ID_HEADERSHEET.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Job.Header_Sheet"));
		}

		if (Attributes.ID_SLIPSHEETS.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Print.Slip_Sheet"));
		}

		if (Attributes.ID_COVER_MEDIA.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Finishing.Cover_Media"));
		}

		if (Attributes.ID_TRIM_SIZE.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Finishing.Trim_Size"));
		}

		// Image shift uses the same text for both labels.
		if (Attributes.ID_IMAGESHIFT.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Layout.Image_Shift"));
			tav.setValueLabel(rb.getString("Layout.Image_Shift"));
		}

		// Measurement units take the image shift control label; the recognised values are mm, in
		// and pts.
		if (Attributes.ID_MEASUREMENT_UNITS.equals(tav.getType())) {
			value = (String)tav.getValue();
			
			tav.setControlLabel(rb.getString("Layout.Image_Shift"));
			if (null != value){
				if (value.equals("mm")){
					tav.setValueLabel(rb.getString("MeasurementUnits.Millimeters"));
				}

				if (value.equals("in")){
					tav.setValueLabel(rb.getString("MeasurementUnits.Inches"));
				}

				if (value.equals("pts")){
					tav.setValueLabel(rb.getString("MeasurementUnits.Points"));
				}
				
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}		

		
		
		// User name shows its raw value as the value label.
		if (Attributes.ID_USERNAME.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Job.User_Name"));
			tav.setValueLabel((String) tav.getValue());
		}

		if (Attributes.ID_COLLATE.equals(tav.getType())) {
			value = (String)tav.getValue();
			// Collate takes the stack copies control label.
			tav.setControlLabel(rb.getString("Print.Stack_Copies"));
			
			if (null != value){
				if (value.equals("Jtk.Collate.Collate")){
					tav.setValueLabel(rb.getString("Print.Collate"));
				}
				
				if (value.equals("Jtk.Collate.CollateJog")){
					tav.setValueLabel(rb.getString("Print.Collate_Jog"));
				}				
				
				if (value.equals("Jtk.Collate.NotSet")){
					tav.setValueLabel(rb.getString("Print.Collate_None"));
				}				
			}else{
				log.warn("value is NULL for " + tav.getType());
			}

		}
		
		// Each known bin option maps to its own bundle key; for example
		// Jtk.OutputBin.Stacker1ProofBin gives Finishing.Outputbin_Stacker1_Proof.
		if (Attributes.ID_OUTPUTBIN.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Finishing.Outputbin"));
			
			if (null != value){
				if (value.equals("Jtk.OutputBin.NotSet")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Notset"));
				}
				
				if (value.equals("Jtk.OutputBin.MainBin")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Mainbin"));
				}					

				if (value.equals("Jtk.OutputBin.UpperBin")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Upperbin"));
				}					

				
				if (value.equals("Jtk.OutputBin.Stacker1MainBin")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Stacker1_Main"));
				}	
				
				if (value.equals("Jtk.OutputBin.Stacker1ProofBin")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Stacker1_Proof"));
				}					

				
				if (value.equals("Jtk.OutputBin.Stacker2MainBin")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Stacker2_Main"));
				}

				if (value.equals("Jtk.OutputBin.Stacker2ProofBin")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Stacker2_Proof"));
				}					

				if (value.equals("Jtk.OutputBin.Booklet")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Booklet"));
				}					

				if (value.equals("Jtk.OutputBin.Ring")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Ring"));
				}					

				if (value.equals("Jtk.OutputBin.Perfect")){
					tav.setValueLabel(rb.getString("Finishing.Outputbin_Perfect"));
				}									
			}else{
				log.warn("value is NULL for " + tav.getType());
			}
		}		
		
		
		if (Attributes.ID_DELIVERY.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Print.Delivery.label"));
			
			if (null != value){
				if (value.equals("Jtk.Delivery.PrintNow")){
					tav.setValueLabel(rb.getString("Print.Delivery.Delivery_Print_Now"));
				}
				
				if (value.equals("Jtk.Delivery.PrintLater")){
					tav.setValueLabel(rb.getString("Print.Delivery.Delivery_Print_Later"));
				}					

				if (value.equals("Jtk.Delivery.PrintNowAndSave")){
					tav.setValueLabel(rb.getString("Print.Delivery.Delivery_Print_Now_And_Save"));
				}				
				
				if (value.equals("Jtk.Delivery.PrintLaterAndSave")){
					tav.setValueLabel(rb.getString("Print.Delivery.Delivery_Print_Later_And_Save"));
				}				
			}else{
				log.warn("value is NULL for " + tav.getType());
			}			
		}
		
		
		if (Attributes.ID_STACK_OUTPUT.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Print.StackOutput"));
			
			if (null != value){
				if (value.equals("Jtk.StackOutput.FaceUp")){
					tav.setValueLabel(rb.getString("Print.StackOutput.FaceUp"));
				}
				
				if (value.equals("Jtk.StackOutput.FaceDown")){
					tav.setValueLabel(rb.getString("Print.StackOutput.FaceDown"));
				}					
				
			}else {
				log.warn("value is NULL for " + tav.getType());
			}			
		}		
		
		if (Attributes.ID_COLOR_BLACK_GRAY_REPRODUCTION.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Color.BlackGrayReproduction"));
			
			if (null != value){
				if (value.equals("Jtk.Color.BlackGrayReproduction.Off")){
					tav.setValueLabel(rb.getString("Color.BlackGrayReproduction.Off"));
				}
				
				if (value.equals("Jtk.Color.BlackGrayReproduction.ForceKBlackGray")){
					tav.setValueLabel(rb.getString("Color.BlackGrayReproduction.ForceKBlackGray"));
				}				
				
				if (value.equals("Jtk.Color.BlackGrayReproduction.PreserveKBlackGray")){
					tav.setValueLabel(rb.getString("Color.BlackGrayReproduction.PreserveKBlackGray"));
				}				
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}
		
		if (Attributes.ID_COLOR_HALFTONE_SCREEN.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Color.HalftoneScreen"));
			
			if (null != value){
				if (value.equals("Jtk.Color.HalftoneScreen.NotSet")){
					tav.setValueLabel(rb.getString("Color.HalftoneScreen.NotSet"));
				}
				
				if (value.equals("Jtk.Color.HalftoneScreen.200dot")){
					tav.setValueLabel(rb.getString("Color.HalftoneScreen.200dot"));
				}				
				
				if (value.equals("Jtk.Color.HalftoneScreen.200line")){
					tav.setValueLabel(rb.getString("Color.HalftoneScreen.200line"));
				}	
				
				if (value.equals("Jtk.Color.HalftoneScreen.106dot")){
					tav.setValueLabel(rb.getString("Color.HalftoneScreen.106dot"));
				}	
				
				if (value.equals("Jtk.Color.HalftoneScreen.150dot")){
					tav.setValueLabel(rb.getString("Color.HalftoneScreen.150dot"));
				}					
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}	
		
		if (Attributes.ID_COLOR_INPUT_PROFILE.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("InputProfile"));
		}			

		if (Attributes.ID_COLOR_PRINTER_PROFILE.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("PrinterProfile"));
		}	
		if (Attributes.ID_COLOR_RENDERING_INTENT.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("RenderingIntent"));
		}		
		
		if (Attributes.ID_EDGE.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Finishing.Edge"));
			
			if (null != value){
				if (value.equals("Jtk.Edge.Left")){
					tav.setValueLabel(rb.getString("Finishing.Edge_Left"));
				}
				
				if (value.equals("Jtk.Edge.Top")){
					tav.setValueLabel(rb.getString("Finishing.Edge_Top"));
				}		
				
				if (value.equals("Jtk.Edge.Booklet")){
					tav.setValueLabel(rb.getString("Finishing.Edge_Booklet"));
				}						
				
				if (value.equals("Jtk.Edge.Right")){
					tav.setValueLabel(rb.getString("Finishing.Edge_Right"));
				}	
				
				if (value.equals("Jtk.Edge.Bottom")){
					tav.setValueLabel(rb.getString("Finishing.Edge_Bottom"));
				}					
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}		

		
		if (Attributes.ID_PUNCH.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Finishing.Punch"));
			
			if (null != value){
				if (value.equals("Jtk.Punch.NotSet")){
					tav.setValueLabel(rb.getString("Finishing.Punch_Notset"));
				}
				
				if (value.equals("Jtk.Punch.2Holes")){
					tav.setValueLabel(rb.getString("Finishing.Punch_2Holes"));
				}				
				
				if (value.equals("Jtk.Punch.3Holes")){
					tav.setValueLabel(rb.getString("Finishing.Punch_3Holes"));
				}					
				
				if (value.equals("Jtk.Punch.4Holes")){
					tav.setValueLabel(rb.getString("Finishing.Punch_4Holes"));
				}						
				
				if (value.equals("Jtk.Punch.Ring")){
					tav.setValueLabel(rb.getString("Finishing.Punch_Ring"));
				}		
				
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}
		
		
		if (Attributes.ID_BIND.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Finishing.Bind"));
			
			if (null != value){
				
				if (value.equals("Jtk.Bind.NotSet")){
					tav.setValueLabel(rb.getString("Finishing.Bind_Notset"));
				}
				
				if (value.equals("Jtk.Bind.1Staple")){
					tav.setValueLabel(rb.getString("Finishing.Bind_1Staple"));
				}
				
				if (value.equals("Jtk.Bind.1StapleDiagonal")){
					tav.setValueLabel(rb.getString("Finishing.Bind_1Staple_Diag"));
				}				
				
				if (value.equals("Jtk.Bind.1StapleHorizontal")){
					tav.setValueLabel(rb.getString("Finishing.Bind_1Staple_Horz"));
				}					

				if (value.equals("Jtk.Bind.1StapleVertical")){
					tav.setValueLabel(rb.getString("Finishing.Bind_1Staple_Vert"));
				}						
				
				if (value.equals("Jtk.Bind.2Staples")){
					tav.setValueLabel(rb.getString("Finishing.Bind_2Staple"));
				}		
				
				if (value.equals("Jtk.Bind.Booklet")){
					tav.setValueLabel(rb.getString("Finishing.Bind_Booklet"));
				}				
				
				if (value.equals("Jtk.Bind.Perfect")){
					tav.setValueLabel(rb.getString("Finishing.Bind_Perfect"));
				}									
				
				if (value.equals("Jtk.Bind.Ring")){
					tav.setValueLabel(rb.getString("Finishing.Bind_Ring"));
				}									
				
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}		
		
		if (Attributes.ID_LAYOUT_ORIENTATION.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Layout.Orientation"));
			
			if (null != value){
				if (value.equals("Jtk.Layout.Orientation.Portrait")){
					tav.setValueLabel(rb.getString("Layout.Orientation.Portrait"));
				}
				
				if (value.equals("Jtk.Layout.Orientation.Landscape")){
					tav.setValueLabel(rb.getString("Layout.Orientation.Landscape"));
				}					
				
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}
		
		if (Attributes.ID_LAYOUT_ROTATION.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Layout.Rotation"));

			if (null != value){
				if (value.equals("Jtk.Layout.Rotation.0")){
					tav.setValueLabel(rb.getString("Layout.Rotation.0"));
				}
				
				if (value.equals("Jtk.Layout.Rotation.90")){
					tav.setValueLabel(rb.getString("Layout.Rotation.90"));
				}					

				if (value.equals("Jtk.Layout.Rotation.180")){
					tav.setValueLabel(rb.getString("Layout.Rotation.180"));
				}				
				
				if (value.equals("Jtk.Layout.Rotation.270")){
					tav.setValueLabel(rb.getString("Layout.Rotation.270"));
				}					
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}

		// N-up gets only a control label, because its value is a LayoutNup object, not a String.
		if (Attributes.ID_LAYOUT_NUP.equals(tav.getType())) {
			tav.setControlLabel(rb.getString("Layout.NumberOfUps"));
		}
		
		
		
		if (Attributes.ID_COLOR_MODE.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Color.Mode"));

			if (null != value){
				if (value.equals("Jtk.Color.Mode.Color")){
					tav.setValueLabel(rb.getString("Color.Mode.Color"));
				}
				
				if (value.equals("Jtk.Color.Mode.Monochrome")){
					tav.setValueLabel(rb.getString("Color.Mode.Monochrome"));
				}					
				
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}			
		
		// Sides imaged values include the LeftEdge value that the booklet rules in setAttribute
		// push into the exceptions.
		if (Attributes.ID_SIDESIMAGED.equals(tav.getType())) {
			value = (String)tav.getValue();
			tav.setControlLabel(rb.getString("Layout.Sides"));
			
			if (null != value){
				if (value.equals("Jtk.SidesImaged.None")) {
					tav.setValueLabel(rb.getString("Layout.Sides_None"));
				}	
				
				if (value.equals("Jtk.SidesImaged.LeftEdge")) {
					tav.setValueLabel(rb.getString("Layout.Sides_Left_Edge"));
				}
				if (value.equals("Jtk.SidesImaged.TopEdge")) {
					tav.setValueLabel(rb.getString("Layout.Sides_Top_Edge"));
				}
				if (value.equals("Jtk.SidesImaged.FlipLeftEdge")) {
					tav.setValueLabel(rb.getString("Layout.Sides_Flip_Left_Edge"));
					}
				if (value.equals("Jtk.SidesImaged.FlipTopEdge")) {
					tav.setValueLabel(rb.getString("Layout.Sides_Flip_Top_Edge"));
				
				}			
			}else {
				log.warn("value is NULL for " + tav.getType());
			}
		}			
	}

	public List<String> getMapKeys() {
		// Returns the live list; changing it changes which keys this holder accepts.
		return mapKeys;
	}

	// get current values (TicketAttributeValue) of attributes from map
	// (attributeMap structure)
	public Map<String, TicketAttributeValue> getCurrentValues() {
		log.trace("getCurrentValues()");
		// Returns the live map, not a copy, so callers see later updates and can write into it.
		return this.attributesMap;
	}

	public Map<String, List<TicketAttributeValue>> getAllMultipleAtributeValues() {
		return stream.getAllMultipleAtributeValues();
	}

	public void getXMLStream(OutputStream out) throws IOException,JtException {
		log.debug("Enter getXMLStream()");
		// Serialisation is done entirely by the stream.
		stream.getXMLStream(out);
		log.debug("Exitr getXMLStream()");
	}

	public void loadJdfTicket(Object fileName) throws FileNotFoundException,JtException {
		
		log.debug("Enter loadJdfTicket()"); 
		
		// Both exception lists are replaced before the stream loads, so the load starts from new
		// ExceptionsList instances.
		exceptionsList = new ExceptionsList(this);
		backUpExceptionsList = new ExceptionsList(this);
		
		stream.loadJdfTicket(fileName);
		
		//after load a jtapi ticket we should set first attribute jobMedia
		exceptionsList.setJobMedia(getMedia(Attributes.ID_JOBMEDIA));
		
		//after load a jtapi ticket we also should calculate the indentation of each tab
		calculateTabsIndent();
		
		log.debug("Exit loadJdfTicket()");
	}

	/**
	 * Rebuilds every key, in mapKeys order, from the JobHandler. A key the handler has no value
	 * for is overwritten with null, so earlier values do not survive.
	 */
	protected void loadAllJobAttributes(JobHandler jh) {
		log.info("Enter loadAllJobAttributes()");
		List<String> list = getMapKeys();
		Map<String, TicketAttributeValue> currentState = attributesMap;
		String key = null;
		Iterator<String> i = list.iterator();

		TicketAttributeValue attrvalue = null;

		while (i.hasNext()) {
			key = i.next();
			
			attrvalue = getAttribute(key, jh);
			
			currentState.put(key, attrvalue);
		}
		
		log.info("Exit loadAllJobAttributes()");
	}

	/**
	 * Wraps the handler's first value for attrName in a labelled TicketAttributeValue, or returns
	 * null when there is none. Image shift is built from four separate handler values instead.
	 */
	protected TicketAttributeValue getAttribute(String attrName, JobHandler jh) {
		TicketAttributeValue tav = null;
		Object buff = null;
		
		List<Object> values = jh.getAttributeValue(attrName);

		// Punch, bind and edge come back from their handlers as option strings already, so the
		// first one is taken as it is; a job without one gives null.
		if (Attributes.ID_PUNCH.equals(attrName) || Attributes.ID_BIND.equals(attrName) || Attributes.ID_IMAGESHIFT.equals(attrName) || Attributes.ID_EDGE.equals(attrName)){
			if (Attributes.ID_IMAGESHIFT.equals(attrName)){
				buff = getImageShift(jh);
			}
			else if (values.size() > 0) {
				buff = values.get(0);
			}

		}else{

			values = jh.getAttributeValue(attrName);
			if (values.size() > 0) {
				buff = values.get(0);
			}
			
		}

		if (null != buff) {
			
			// setLabels runs on the new value, so values loaded from a job already carry display
			// labels.
			tav = new TicketAttributeValue();		
			tav.setType(attrName);
			tav.setValue(buff); // please remember the value for radiobuttons is
								// only a String and not menuItem!
			setLabels(tav);
		}

		log.trace("getAttribute attrName=" + attrName + " tav=" + tav);
		return tav;
	}

	/**
	 * Each of front X/Y and back X/Y defaults to 0.0 when the handler gives no value. For example,
	 * only front X = 2.5 yields (2.5, 0.0, 0.0, 0.0). The fifth ImageShift argument is passed as
	 * null.
	 */
	protected ImageShift getImageShift(JobHandler jh) {
		Double dbValueXF = new Double(0.0);
		Double dbValueYF = new Double(0.0);
		Double dbValueXB = new Double(0.0);
		Double dbValueYB = new Double(0.0);
		List<Object> list = null;

		// Front side
		list = jh.getAttributeValue(Attributes.ID_IMAGESHIFT_FRONTX);
		if (null != list && list.size() > 0) {
			dbValueXF = (Double) list.get(0);
		}

		list = jh.getAttributeValue(Attributes.ID_IMAGESHIFT_FRONTY);
		if (null != list && list.size() > 0) {
			dbValueYF = (Double) list.get(0);
		}

		// Back side
		list = jh.getAttributeValue(Attributes.ID_IMAGESHIFT_BACKX);
		if (null != list && list.size() > 0) {
			dbValueXB = (Double) list.get(0);
		}

		list = jh.getAttributeValue(Attributes.ID_IMAGESHIFT_BACKY);
		if (null != list && list.size() > 0) {
			dbValueYB = (Double) list.get(0);
		}

		return new ImageShift(dbValueXF, dbValueYF, dbValueXB, dbValueYB, null);
	}

	public void createMediaCatalogFile(OutputStream os) throws IOException,
			JtException {
		log.debug("Enter createMediaCatalogFile()");
		// Catalog output is done entirely by the stream.
		stream.createMediaCatalogFile(os);
		log.debug("Exit createMediaCatalogFile()");
	}

	public void loadMediaCatalogTicket(Object fileName)
			throws FileNotFoundException, JtException {
		log.trace("Enter loadMediaCatalogTicket()");
		// Media's custom lists are cleared before, not after, the stream loads the catalog.
		Media.clearCustomLists();
		stream.loadMediaCatalogTicket(fileName);
		log.trace("Exit loadMediaCatalogTicket()");
	}

	// get the media displayed on the screen starting from Attributes.ID_XXX and
	// return Media obj
	public Media getMedia(String type) {
		log.trace("Enter getMedia()");

		// Only job media, header sheet and slip sheet are served; any other type, including cover
		// media, returns null. type must not be null.
		Media media = null;
		TicketAttributeValue tav = null;
		if (type.equals(Attributes.ID_JOBMEDIA)
				|| type.equals(Attributes.ID_HEADERSHEET)
				|| type.equals(Attributes.ID_SLIPSHEETS)) {
			tav = getAttributeValue(type);
			if (null != tav) {
				media = (Media) tav.getValue();
			}
		}
		log.trace("Exit getMedia()");
		return media;
	}

	// set the media displayed on the screen starting from Attributes.ID_XXX
	public void setMedia(Media media, String type) {
		log.debug("Enter setMedia()");

		// Goes through setAttribute, so owner bookkeeping and constraint handling apply. Any
		// failure, including an unknown key, is caught and logged.
		try {
			if (type.equals(Attributes.ID_JOBMEDIA)
					|| type.equals(Attributes.ID_HEADERSHEET)
					|| type.equals(Attributes.ID_SLIPSHEETS)) {
				TicketAttributeValue tav = new TicketAttributeValue();
				tav.setType(type);
				tav.setValue(media);

				setAttribute(type, tav);
				
				// setAttribute passes job media to exceptionsList only when a previous entry
				// existed. This call also covers a first assignment, using the media as passed
				// rather than the catalog instance.
				if (type.equals(Attributes.ID_JOBMEDIA)){
					//set the job media
					exceptionsList.setJobMedia(media);
				}					
			}
		} catch (Exception ex) {
			log.error(ex.getStackTrace());
		}
		log.debug("Exit setMedia()");
	}

	// /methods for ExceptionsList class
	public List<JtkException> getJtkExceptions(){
		return exceptionsList.getJtkExceptions();
	}
	
	public List<Object> getExceptions(){
		return exceptionsList.getExceptions();
	}

	/**
	 * Replaces by deleting and then re-adding with ordering on, after clearing the preserved IDs.
	 * The delete also removes one exception use from that exception's media.
	 */
	public void updateJtException(JtkException jtException){
		exceptionsList.clearPreservedExceptionsIDs();
		deleteJtException(jtException);
		addJtException(jtException,true);
	}
	
	/**
	 * When an updated exception is given, its type decides what happens to the preserved IDs:
	 * Insert and InsertTab clear them, while Substitution and SubsetFinishing add every id in the
	 * list. Then only that one exception is replaced. Without an updated exception, the first list
	 * entry's type decides, and every entry is replaced. A null list does nothing.
	 */
	public void updateEditedExceptions(List<JtkException> jtExceptionsList,JtkException updatedJtkException ){
		if (jtExceptionsList != null){
			if (updatedJtkException != null){
				if (updatedJtkException.getType().equalsIgnoreCase("Insert") || 
					updatedJtkException.getType().equalsIgnoreCase("InsertTab")){
					
					//delete all modifications which are not save...before updating edit page
					exceptionsList.clearPreservedExceptionsIDs();
				}else
				if (updatedJtkException.getType().equalsIgnoreCase("Substitution") || 
						updatedJtkException.getType().equalsIgnoreCase("SubsetFinishing")){
				
					//preserve exceptions without destroying other exceptions modified(added or deleted)
					JtkException jtException = null;
					Iterator<JtkException> iteratorList = jtExceptionsList.iterator();
					while(iteratorList.hasNext()){
						jtException = iteratorList.next();
						exceptionsList.addToPreservedExceptionsIDs(jtException.getId());
					}
				}
				
				deleteJtException(updatedJtkException);
				addJtException(updatedJtkException,true);
				getJtkExceptions();
			}else{
				if (jtExceptionsList.size() > 0){
					JtkException tmpJtkException = jtExceptionsList.get(0);
					if (tmpJtkException.getType().equalsIgnoreCase("Insert") || 
							tmpJtkException.getType().equalsIgnoreCase("InsertTab")){
						
						//delete all modifications which are not save...before updating edit page
						exceptionsList.clearPreservedExceptionsIDs();
					}else
					if (tmpJtkException.getType().equalsIgnoreCase("Substitution") || 
							tmpJtkException.getType().equalsIgnoreCase("SubsetFinishing")){
						
						//preserve exceptions without destroying other exceptions modified(added or deleted)
						JtkException jtException = null;
						Iterator<JtkException> iteratorList = jtExceptionsList.iterator();
						while(iteratorList.hasNext()){
							jtException = iteratorList.next();
							exceptionsList.addToPreservedExceptionsIDs(jtException.getId());
						}
					}
					
					JtkException jtException = null;
					Iterator<JtkException> iteratorList = jtExceptionsList.iterator();
					while(iteratorList.hasNext()){
						jtException = iteratorList.next();

						deleteJtException(jtException);
						addJtException(jtException,true);
					}	
				}

			}
		}
	}
	
	public void addToPreservedExceptionsIDs(String id){
		exceptionsList.addToPreservedExceptionsIDs(id);
	}
	
	public void addJtException(JtkException jtException, boolean ifOrder){
		exceptionsList.add(jtException,ifOrder);
	}
	
	public void addJtException(Object exception, boolean ifOrder, boolean addFromJtapi){
		exceptionsList.add(exception, ifOrder, addFromJtapi);
		
		// Only exceptions loaded from a JTAPI ticket trigger this. A SubsetFinishing among them
		// resets job finishing, and the map of reset values is not used here.
		if (addFromJtapi){
			//if exception is an altered subset finishing - reset the job finishing
			if (exception instanceof SubsetFinishing)
				resetJobFinishing();
		}
	}
	
	/**
	 * Does nothing unless the list contains the object; the instance actually removed is the one
	 * found by id. Its media, read from the media attribute for its type, loses one exception use.
	 * Other types, such as SubsetFinishing, are simply removed.
	 */
	public void deleteJtException(JtkException jtException){
		if ( exceptionsList.getCurrentJtkExceptionsList().contains(jtException) ){
			JtkException tmpEx = null;
			tmpEx = getExceptionByID(jtException.getId());
			TicketAttributeValue tav = null;
			Media crtMedia = null;
			
			if (tmpEx != null){
				//update the list of owners
				if ( tmpEx.getType().equalsIgnoreCase("Insert") ){
					tav = tmpEx.getAttribute(Attributes.ID_INSERTMEDIA);
				}	
				
				if ( tmpEx.getType().equalsIgnoreCase("InsertTab") ){
					tav = tmpEx.getAttribute(Attributes.ID_TABMEDIA);
				}				
				
				if ( tmpEx.getType().equalsIgnoreCase("Substitution") ){
					tav = tmpEx.getAttribute(Attributes.ID_SUBSTITUTION_MEDIA);
				}				
				
				if (tav != null){
					crtMedia = (Media)tav.getValue();
				}
				
				if (crtMedia != null){
					crtMedia.updateList(Attributes.ID_EXCEPTION, false, -1);
				}
				
				exceptionsList.remove(tmpEx);
			}
		}
	}
	
	public void deleteJtExceptions(List<JtkException> jtExceptionList){
		// Each exception is deleted separately, each with its own media bookkeeping.
		Iterator<JtkException> iteratorList = jtExceptionList.iterator();
		JtkException jtException = null;
		while(iteratorList.hasNext()){
			jtException = iteratorList.next();
			deleteJtException(jtException);
		}		
	}
	
	/**
	 * Case-insensitive id match; the first hit wins, and null is returned when there is none.
	 */
	public JtkException getExceptionByID(String id){
		JtkException tmpEx = null;
		
		Iterator<JtkException> it = exceptionsList.getCurrentJtkExceptionsList().iterator();
		while(it.hasNext()){
			tmpEx = it.next();
			if (tmpEx.getId().equalsIgnoreCase(id))
				return tmpEx;
		}
		
		return null;
	}
	
	/**
	 * After exceptionsList reloads by id, every Insert, InsertTab or Substitution exception whose
	 * media id equals this id (case-sensitive here) is pointed at the catalog instance. An id
	 * missing from the catalog changes nothing beyond exceptionsList.reloadMedia.
	 */
	public void reloadMedia(String id){
		log.debug("Enter reloadMedia() id=" + id);
		exceptionsList.reloadMedia(id);
		
		JtkException tmpEx = null;
		Iterator<JtkException> it = exceptionsList.getCurrentJtkExceptionsList().iterator();
		Media media = MediaCatalog.getMediaByID(id);
		
		//only if the new media exists into media catalog then do the replace
		if (null != media){

			
			log.trace("Start changing... Media = " + media);
			
			while(it.hasNext()){
				tmpEx = it.next();

				if (  tmpEx.getType().equals("Insert") || 
						tmpEx.getType().equals("InsertTab") || 
						tmpEx.getType().equals("Substitution"))
					{

					//replace this one
					TicketAttributeValue tav = null;
					// Types are already limited to the three above, so the final else is
					// Substitution.
					if (tmpEx.getType().equals("Insert"))
						tav = tmpEx.getAttribute(Attributes.ID_INSERTMEDIA);
					else
					if (tmpEx.getType().equals("InsertTab"))
						tav = tmpEx.getAttribute(Attributes.ID_TABMEDIA);						
					else
						tav = tmpEx.getAttribute(Attributes.ID_SUBSTITUTION_MEDIA);

					if (null != tav){
						Media medException = (Media)tav.getValue();
						if (  null != medException && medException.getId().equals(media.getId()) )
						{
							tav.setValue(media);
							log.trace("media = " + media);
						}	
					}					
				}
			}
		}else{
			log.warn("media not found for id : " + id);
		}
		
		log.debug("Exit reloadMedia() ");
	}

	public void calculateTabsPositions(){
		exceptionsList.calculateTabsPosition();
	}

	public void calculateTabsIndent(){
		exceptionsList.calculateTabsIndent();
	}
	
	/**
	 * Takes the snapshot by cloning. If the clone fails, the previous backup stays and the stack
	 * trace is printed.
	 */
	public void backUpExceptions(){
		try {
			backUpExceptionsList = (ExceptionsList)exceptionsList.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Restores from a clone, so the backup itself stays available for another restore.
	 */
	public void restoreExceptions(){
		try {
			exceptionsList = (ExceptionsList)backUpExceptionsList.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
	
	public ExceptionsList getExceptionsList(){
		return exceptionsList;
	}
	
	public String getDocFileName() {
		return docFileName;
	}

	public void setDocFileName(String docFileName) {
		this.docFileName = docFileName;
	}
	
	
	public void setLocale(Locale locale){
		stream.setLocale(locale);
	}

	public String getFullTicketFileName() {
		return fullTicketFileName;
	}

	public void setFullTicketFileName(String fullTicketFileName) {
		this.fullTicketFileName = fullTicketFileName;
	}

	/**
	 * Maps subset IDs to the job-level IDs so FinishingConstraints sees the normal names. For
	 * example, ID_SUBSET_EDGE becomes ID_EDGE, and then bind and punch are checked against the
	 * subset options. Returns null for any other attribute. value must be non-null, because it is
	 * logged first.
	 */
	public Map<String, TicketAttributeValue> getSubsetFinishingConstraints(String attributeName,
			TicketAttributeValue value) throws Exception {
		log.debug("Enter getSubsetFinishingConstraints(), attributeName="+attributeName+", value="+value.getValue());
		Map<String, TicketAttributeValue> attributeConstraints = null;
		
		if (attributeName.equalsIgnoreCase(Attributes.ID_SUBSET_BIND)){
			attributeName = Attributes.ID_BIND;
		}
		if (attributeName.equalsIgnoreCase(Attributes.ID_SUBSET_EDGE)){
			attributeName = Attributes.ID_EDGE;
		}
		if (attributeName.equalsIgnoreCase(Attributes.ID_SUBSET_PUNCH)){
			attributeName = Attributes.ID_PUNCH;
		}		
		
		if (attributeName.equalsIgnoreCase(Attributes.ID_BIND) || attributeName.equalsIgnoreCase(Attributes.ID_EDGE) 
				|| attributeName.equalsIgnoreCase(Attributes.ID_PUNCH) || attributeName.equalsIgnoreCase(Attributes.ID_OUTPUTBIN)){
			
			TicketAttributeValue tavSidesImage = attributesMap.get(Attributes.ID_SIDESIMAGED);
			
			if (tavSidesImage != null)
				FinishingConstraints.setSidesImagedValue((String)tavSidesImage.getValue());
			
			attributeConstraints = setSubsetFinishingConstraints(attributeName, value);
		}
		
		log.debug("Exit getSubsetFinishingConstraints()");
		return attributeConstraints;
	}
	
	/**
	 * Cover media ownership follows perfect binding. Leaving Jtk.Bind.Perfect removes COVER_MEDIA
	 * from the cover media's owners, entering it adds COVER_MEDIA, and having no old value counts
	 * as entering. A refresh marker is returned only when a cover media exists and its list
	 * changed; otherwise the result is null.
	 */
	private TicketAttributeValue resetCoverMedia(String attribute, TicketAttributeValue oldTav, TicketAttributeValue newTav){
		TicketAttributeValue tavRet = null;
		String newBindValue;
		String newOutputBinValue;
		
		if (newTav != null && newTav.getValue() != null){
			if (attribute.equalsIgnoreCase(Attributes.ID_BIND)){
				newBindValue = (String)newTav.getValue();
				TicketAttributeValue crtBindTav = oldTav;
				if (crtBindTav != null){
					String crtBindValue = (String)crtBindTav.getValue();
					if (crtBindValue.equalsIgnoreCase("Jtk.Bind.Perfect")
							&& !newBindValue.equalsIgnoreCase(crtBindValue)){
						TicketAttributeValue coverTav = attributesMap.get(Attributes.ID_COVER_MEDIA);
						if (coverTav != null){
							Media coverMedia =(Media)coverTav.getValue();
							if (coverMedia != null){
								coverMedia.updateList(Attributes.ID_COVER_MEDIA,false,0);
								tavRet = new TicketAttributeValue("RefreshMediaCatalog","","", new String("RefreshMediaCatalog"));
							}
						}
					}else if (newBindValue.equalsIgnoreCase("Jtk.Bind.Perfect") && !newBindValue.equalsIgnoreCase(crtBindValue)){
						TicketAttributeValue coverTav = attributesMap.get(Attributes.ID_COVER_MEDIA);
						if (coverTav != null){
							Media coverMedia =(Media)coverTav.getValue();
							if (coverMedia != null){
								coverMedia.updateList(Attributes.ID_COVER_MEDIA,true,0);
								tavRet = new TicketAttributeValue("RefreshMediaCatalog","","", new String("RefreshMediaCatalog"));
							}
						}
					}
				}else if (newBindValue.equalsIgnoreCase("Jtk.Bind.Perfect")){
					TicketAttributeValue coverTav = attributesMap.get(Attributes.ID_COVER_MEDIA);
					if (coverTav != null){
						Media coverMedia =(Media)coverTav.getValue();
						if (coverMedia != null){
							coverMedia.updateList(Attributes.ID_COVER_MEDIA,true,0);
							tavRet = new TicketAttributeValue("RefreshMediaCatalog","","", new String("RefreshMediaCatalog"));
						}
					}					
				}
			}
			// Same rule for output bin with Jtk.OutputBin.Perfect. For example, going from NotSet
			// to Perfect adds the cover role, and Perfect to Perfect does nothing.
			if (attribute.equalsIgnoreCase(Attributes.ID_OUTPUTBIN)){
				newOutputBinValue = (String)newTav.getValue();
				TicketAttributeValue crtOutputBinTav = oldTav;
				if (crtOutputBinTav != null){
					String crtOutputBinValue = (String)crtOutputBinTav.getValue();
					if (crtOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Perfect") 
							&& !newOutputBinValue.equalsIgnoreCase(crtOutputBinValue)){
						TicketAttributeValue coverTav = attributesMap.get(Attributes.ID_COVER_MEDIA);
						if (coverTav != null){
							Media coverMedia =(Media)coverTav.getValue();
							if (coverMedia != null){
								coverMedia.updateList(Attributes.ID_COVER_MEDIA,false,0);
								tavRet = new TicketAttributeValue("RefreshMediaCatalog","","", new String("RefreshMediaCatalog"));
							}
						}
					}else if (newOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Perfect") 
							&& !newOutputBinValue.equalsIgnoreCase(crtOutputBinValue)){
						TicketAttributeValue coverTav = attributesMap.get(Attributes.ID_COVER_MEDIA);
						if (coverTav != null){
							Media coverMedia =(Media)coverTav.getValue();
							if (coverMedia != null){
								coverMedia.updateList(Attributes.ID_COVER_MEDIA,true,0);
								tavRet = new TicketAttributeValue("RefreshMediaCatalog","","", new String("RefreshMediaCatalog"));
							}
						}
					}
				}else if (newOutputBinValue.equalsIgnoreCase("Jtk.OutputBin.Perfect")){
					TicketAttributeValue coverTav = attributesMap.get(Attributes.ID_COVER_MEDIA);
					if (coverTav != null){
						Media coverMedia =(Media)coverTav.getValue();
						if (coverMedia != null){
							coverMedia.updateList(Attributes.ID_COVER_MEDIA,true,0);
							tavRet = new TicketAttributeValue("RefreshMediaCatalog","","", new String("RefreshMediaCatalog"));
						}
					}					
				}
			}
		}
		
		return tavRet;
	}
	
	/**
	 * Returns true when the job output bin causes no subset constraint changes, or when the value
	 * is null. A non-empty constraint map makes it false. An exception from the check is logged
	 * and counts as a match.
	 */
	public Boolean outputBinMatchSubsets(TicketAttributeValue tavJobOutputBin){
		Map<String, TicketAttributeValue> attributeConstraints = null;
		Boolean ifMatch = Boolean.TRUE;
		
		if (tavJobOutputBin != null){
			try {
				attributeConstraints = getSubsetFinishingConstraints(Attributes.ID_OUTPUTBIN,tavJobOutputBin);
			} catch (Exception e) {
				log.error(e.getMessage(),e);
			}
			
			if (attributeConstraints != null && attributeConstraints.size() > 0){
				ifMatch = Boolean.FALSE;
			}
		}
		
		return ifMatch;
	}
	
	/**
	 * Returns job finishing to defaults. The cover media loses its COVER_MEDIA role, bind and
	 * punch become NotSet, and output bin becomes NotSet only if it conflicts with the subsets.
	 * Edge becomes Top for TopEdge or FlipTopEdge sides imaged, and Left otherwise. The returned
	 * map lists every value written.
	 */
	public Map<String, TicketAttributeValue> resetJobFinishing(){
		
		Map<String, TicketAttributeValue> jobFinishingMap = new HashMap<String, TicketAttributeValue>();
		
		TicketAttributeValue coverTav = attributesMap.get(Attributes.ID_COVER_MEDIA);
		if (coverTav != null){
			Media coverMedia =(Media)coverTav.getValue();
			if (coverMedia != null){
				coverMedia.updateList(Attributes.ID_COVER_MEDIA,false,0);
			}
		}
		
		boolean ifResetOutputBin = false;
		
		TicketAttributeValue tavJobOutputBin = attributesMap.get(Attributes.ID_OUTPUTBIN);
		if (tavJobOutputBin != null){
			ifResetOutputBin = !outputBinMatchSubsets(tavJobOutputBin);
		}		
		
		ResourceBundle rb = TicketHolder.getBundler();
		
		// With no bundle nothing is reset and an empty map is returned, although the cover role
		// was already dropped above.
		if (rb != null){
			TicketAttributeValue tavBind = new TicketAttributeValue(Attributes.ID_BIND,rb.getString("Finishing.Bind"),
					rb.getString("Finishing.Bind_Notset"), "Jtk.Bind.NotSet");
			
			TicketAttributeValue tavPunch = new TicketAttributeValue(Attributes.ID_PUNCH,rb.getString("Finishing.Punch"),
					rb.getString("Finishing.Punch_Notset"), "Jtk.Punch.NotSet");				
			
			TicketAttributeValue tavEdgeLeft = new TicketAttributeValue(Attributes.ID_EDGE,rb.getString("Finishing.Edge"),
					rb.getString("Finishing.Edge_Left"), "Jtk.Edge.Left");	
			
			TicketAttributeValue tavEdgeTop = new TicketAttributeValue(Attributes.ID_EDGE,rb.getString("Finishing.Edge"),
					rb.getString("Finishing.Edge_Top"), "Jtk.Edge.Top");
			
			TicketAttributeValue tavOutputBin = new TicketAttributeValue(Attributes.ID_OUTPUTBIN,rb.getString("Finishing.Outputbin"),
					rb.getString("Finishing.Outputbin_Notset"), "Jtk.OutputBin.NotSet");			
			
			try {
				
				if (tavBind != null){
					setAttributeValue(Attributes.ID_BIND,tavBind);
					jobFinishingMap.put(Attributes.ID_BIND, tavBind);
				}
				
				if (tavPunch != null){
					setAttributeValue(Attributes.ID_PUNCH,tavPunch);
					jobFinishingMap.put(Attributes.ID_PUNCH, tavPunch);
				}
				
				if (tavOutputBin != null && ifResetOutputBin){
					setAttributeValue(Attributes.ID_OUTPUTBIN,tavOutputBin);
					jobFinishingMap.put(Attributes.ID_OUTPUTBIN, tavOutputBin);
				}				
				
				TicketAttributeValue tavSidesImage = attributesMap.get(Attributes.ID_SIDESIMAGED);
				String valSidesImage = null;
				
				if (tavSidesImage != null){
					valSidesImage = (String)tavSidesImage.getValue();
				}
				
				boolean ifEdgeSet = false;
				// For example, Jtk.SidesImaged.FlipTopEdge selects the top edge; None, LeftEdge or
				// a missing value fall through to the left edge.
				if (valSidesImage != null && (valSidesImage.equalsIgnoreCase("Jtk.SidesImaged.TopEdge") ||
						valSidesImage.equalsIgnoreCase("Jtk.SidesImaged.FlipTopEdge")) && tavEdgeTop != null){
					
					setAttributeValue(Attributes.ID_EDGE,tavEdgeTop);
					jobFinishingMap.put(Attributes.ID_EDGE, tavEdgeTop);
					ifEdgeSet = true;
				}
				
				if (!ifEdgeSet && tavEdgeLeft != null){
					setAttributeValue(Attributes.ID_EDGE,tavEdgeLeft);
					jobFinishingMap.put(Attributes.ID_EDGE, tavEdgeLeft);
					ifEdgeSet = true;
				}
			} catch (Exception ex) {
				log.error("addJtException: error on reset job finishing attributes");
			}			
		}

		return jobFinishingMap;
	}
	
	public void readDeviceCapabilities(){
		stream.readDeviceCapabilities();
	}

	
	/**
	 * These are static calls, so the reset does not depend on this holder's own state.
	 */
	public void resetStaticLists(boolean bLoadDefault){
		CMYKProfiles.resetLists(bLoadDefault);
		RGBProfiles.resetLists(bLoadDefault);
		GrayProfiles.resetLists(bLoadDefault);
		OutputProfiles.resetLists(bLoadDefault);
		MediaInputTray.resetLists(bLoadDefault);
	}
	
	public JtkStream getStream(){
		return stream;
	}
	
	 public static final String getCopyright()
	    {
	        // Returns a fixed notice text joined from three literals.
	        return "Licensed Materials - Property of Sample Vendor Corp." + "  " +
	               "Package:  com.fenlavik.  "
	               + "Copyright Sample Vendor Corp 2009,2010.  All rights reserved.";
	    }	
}
