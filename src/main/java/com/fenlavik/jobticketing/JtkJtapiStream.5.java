package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.exceptions.Substitution;
import com.fenlavik.jobticketing.handlers.JobHandler;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaCatalog;
import com.fenlavik.jobticketing.media.MediaColor;
import com.fenlavik.jobticketing.media.MediaSize;
import com.fenlavik.jobticketing.media.MediaType;
import com.fenlavik.jobticketing.media.MediaWeight;
import com.fenlavik.jobticketing.utils.Constants;
import com.fenlavik.jobticketing.utils.FixedSizeList;
import com.fenlavik.jobticketing.utils.LastValues;
import com.fenlavik.jtapi.JtDocument;
import com.fenlavik.jtapi.JtException;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtInsertSheetText;
import com.fenlavik.jtapi.JtJob;
import com.fenlavik.jtapi.JtJobTicketInfo;
import com.fenlavik.jtapi.JtMedia;
import com.fenlavik.jtapi.enums.EFont;
import com.fenlavik.jtapi.enums.EPosition;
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
import java.util.Vector;

import org.apache.log4j.Logger;

public class JtkJtapiStream extends JtkStream {

	private Object mapInsertTextOptions [][] = null;

	private static Logger log = Logger.getLogger(JtkJtapiStream.class);
	private boolean ifCoverApplication=true;
	/**
	 * 
	 * This method sets the image shift values in the substitution.
	 * @param value
	 * @param jtsubs - this is the result substitution
	 * @param subs
	 */
	protected void setSubstitutionImageShift(ImageShift value,JtObject jtsubs, Substitution subs){

		log.debug("Enter setSubstitutionImageShift()");

		MeasurementUnits unit = null != value ? value.getUnit() : null;
		double coeficient = 1;

		if( null != unit){
			// A unit other than mm, in or pts leaves the coefficient at 1, so the shift values
			// pass through as points.
			if(unit.getSymbol().equalsIgnoreCase("mm")){
				// this is the conversion from millimeters to points
				coeficient = MeasurementUnits.MM2PTS;
			}else{
				if(unit.getSymbol().equalsIgnoreCase("in")){
					coeficient = MeasurementUnits.INCH2PTS;
				}else{
					// point, do nothing.
					if(unit.getSymbol().equalsIgnoreCase("pts")){
						coeficient = 1;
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

					// Front shifts go out for None, LeftEdge and TopEdge. LeftEdge and TopEdge
					// also match the back-shift test below, so they get both sides. The flip
					// values get back shifts only.
					if(sideValue.equals("Jtk.SidesImaged.None") || sideValue.equals("Jtk.SidesImaged.LeftEdge") ||
							sideValue.equals("Jtk.SidesImaged.TopEdge") ) {

						if( null != value.getXfront()){
							// Each value is scaled to points. With unit "pts", an x shift of 2 is
							// written as 2.0.
							attrib = new JtAttribute("page-range-image-shift-front-x", new Double(coeficient*value.getXfront().doubleValue()));
							jtsubs.set(attrib);
						}

						if(null != value.getYfront() ){
							attrib = new JtAttribute("page-range-image-shift-front-y", new Double(coeficient*value.getYfront().doubleValue()));
							jtsubs.set(attrib);
						}

					}

					// back image shifts
					if(sideValue.equals("Jtk.SidesImaged.FlipLeftEdge") || sideValue.equals("Jtk.SidesImaged.FlipTopEdge") 
							|| sideValue.equals("Jtk.SidesImaged.LeftEdge") || sideValue.equals("Jtk.SidesImaged.TopEdge") ){

						if( null != value.getXback()){
							attrib = new JtAttribute("page-range-image-shift-back-x", new Double(coeficient*value.getXback().doubleValue()));
							jtsubs.set(attrib);
						}

						if(null != value.getYback() ){
							attrib = new JtAttribute("page-range-image-shift-back-y", new Double(coeficient*value.getYback().doubleValue()));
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
		if (tav != null) {
			tmpInsertPage = (InsertPage) tav.getValue();
		}					
				
		if(tmpInsertPage != null) {
			position = tmpInsertPage.getPosition();
			page = tmpInsertPage.getRange();
			// The last-page keyword becomes -1. Any other range must be a whole number, or
			// Integer.decode throws NumberFormatException.
			if(page.equalsIgnoreCase(ExceptionsList.lastPageConvention))
				page="-1";
			valuePage = Integer.decode(page);			
		}
		// A true position places the sheet before the page. False or missing keeps AFTER.
		if (position != null && position.equals(new Boolean(true))){
			pos= EPosition.BEFORE;
		}
		List<JtRange> pages = new Vector<JtRange>();
		
		JtRange pageRange= null;
		// Ticket pages are one-based, and the range here is zero-based. "3" becomes "2", while 0
		// and the -1 last-page marker pass through unchanged.
		if (valuePage.intValue() > 0){
			valuePage = new Integer(valuePage.intValue()-1);
		}
		page =  valuePage.toString();
		pageRange = new JtRange(page);
		pages.add(pageRange);
		JtObject ins = JtFactory.newInsertSheet(pos, pages);
		if(type.equals("Insert")) {	
			// Insert exceptions must carry insert-number and insert-media values. A missing
			// attribute fails on the getValue() call.
			tav = insert.getAttribute(Attributes.ID_INSERTNUMBER);
			Integer copies = (Integer) tav.getValue();
			JtAttribute attr = new JtAttribute("insert-sheet-copies", copies);
			// The copies attribute is set only for more than one sheet. A single copy leaves it
			// unset.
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
			// The text is created at 0,0. The placement attributes set next carry the real
			// position.
			JtInsertSheetText insText = JtFactory.newInsertSheetText(text, 0.0, 0.0);
			TicketAttributeValue tav1 = insert.getAttribute(Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTX);
			TicketAttributeValue tav2 = insert.getAttribute(Attributes.ID_INSERT_SHEET_TEXT_PLACEMENTY);					
			attr = new JtAttribute("insert-sheet-text-placement-x", tav1.getValue());
			insText.set(attr);
			attr = new JtAttribute("insert-sheet-text-placement-y", tav2.getValue());
			insText.set(attr);
			tav = insert.getAttribute(Attributes.ID_TABPLACEMENT);
			TabPlacement tb = (TabPlacement)tav.getValue();
			Object option;
			if (null != tb) {
			// Column 1 of mapInsertTextOptions holds the rotation for a tab direction, and column
			// 2 the orientation. Both are skipped when no tab placement is given.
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
	 * Sets font and size on the insert text only when the exception has a tab font. Otherwise the
	 * text keeps its defaults.
	 */
	private void setFontName(JtkException insert, JtObject insText) {
		//set font name
		TicketAttributeValue tav = insert.getAttribute(Attributes.ID_TABFONT);
		if(null != tav && null != tav.getValue()) {
			TabFont font = (TabFont)tav.getValue();
			List<Object> list = new ArrayList<Object>();
			list.add(font.getName());
			list.add(font.getStyle());
			// The key list holds name then style, in that order, to look up the EFont in
			// FONT_OPTIONS.
			EFont value =(EFont)this.getCorrespondent(JtapiMaps.FONT_OPTIONS, list, 0, 2);
			JtAttribute attr = new JtAttribute("insert-sheet-text-font", value);
			insText.set(attr);
			Integer size = font.getSize();
			attr = new JtAttribute("insert-sheet-text-font-size", size);
			insText.set(attr);
		}
		
	}

	/**
	 * Builds an insert sheet after range "1" with the given media. The range string is used as
	 * given, without the zero-based shift that createInsert applies.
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

		log.trace("Enter getXMLStream()");
		// All attributes must be pushed into the ticket before it is serialized. _ticketInfo must
		// already be loaded, because only the log line checks it for null.
		this.setAllAtributes();
		if (this._ticketInfo !=null && null !=this._ticketInfo.getJob()){
			log.debug("before writeJobTicketStream " + this._ticketInfo.getJob().toString());
		}
		this._ticketInfo.writeJobTicketStream(out);				
		log.trace("Exit getXMLStream()");
	}
	
	/**
	 * With any n-up other than 1-up, job media is marked as not using the default, so the selected
	 * media is written out explicitly.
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
	 * Resolves an unset binding edge from the sides value: Top for TopEdge or FlipTopEdge, Left
	 * for everything else. It then refreshes the labels.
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
	 * Accepts a file path, an InputStream or a JtJobTicketInfo. Any other type leaves _ticketInfo
	 * and _job unchanged. Only the path form records the full ticket file name.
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
		
		log.info("Enter loadTicket() fileName = " + fileName);
		
			this.loadAll(fileName); 
			

			if (null !=this._job){
			log.debug("after newJobTicketInfo " + this._job.toString());
			}

		// Last values from a previous ticket are cleared before this user's saved names are read.
		LastValues last5Values = LastValues.getInstance();
		if(last5Values != null) {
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
		
	
		// These steps depend on order. Attributes must be loaded before the edge and job media are
		// adjusted, and exceptions before initialize().
		loadAllJobAttributes();

		//should check the edge
		this.checkEdge();

		// should set the job media to selected.
		setJobMediaToSelected();

		loadDocuments(this._job);

		refreshImageShiftsValues();

		loadExceptions();

		initialize();
		
		//read media weight, size, color, type saved in previous executions
		try {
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
		log.debug("Enter loadMediaCatalogTicket");
				
		JtJobTicketInfo ticketInfo = null;
		FileInputStream fis = null;
		int medCatSizeBefore = 0;
		
		// Any failure while reading the catalog is logged and swallowed, so the fallback below
		// still runs.
		try {
			medCatSizeBefore = MediaCatalog.getCatalog().size();
			log.debug("medCatSizeBefore = " + medCatSizeBefore);
			if (null !=catalog){
				if (catalog instanceof java.lang.String){
					fis = new FileInputStream((String) catalog);
					ticketInfo = JtFactory.newJobTicketInfo(fis);
				}
				if (catalog instanceof java.io.InputStream){
					ticketInfo = JtFactory.newJobTicketInfo((InputStream)catalog);
				}
				
				if(catalog instanceof com.fenlavik.jtapi.JtJobTicketInfo){
					ticketInfo =(JtJobTicketInfo)catalog;

				}
				JobHandler jh = new JobHandler();				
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
		// An unchanged catalog size means nothing was added, whether the load failed or the ticket
		// held no usable inserts. In that case cover media from device capabilities are read if
		// present, then the built-in catalog is initialized.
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
		log.info("Enter loadMediaCatalogTicket!");
		long startTime = new Date().getTime();
		int medCatSizeBefore = 0;		
		medCatSizeBefore = MediaCatalog.getCatalog().size();
		log.trace("medCatSizeBefore = " + medCatSizeBefore);
		
		// Builds the catalog from the device-capability job-media list. Only entries accepted by
		// getMediaAttributes are added and flagged as driver media.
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
						MediaCatalog.addObject(media, mediaObj);
					}
				}
			}
			//remove jtMediaList from devCap list
			PrinterDevices.remove("job-media");				
		}
		
		int medCatSizeAfter = MediaCatalog.getCatalog().size();
		log.trace("medCatSizeAfter = " + medCatSizeAfter);
		// Uses the same fallback as loadMediaCatalogTicket when no driver media was added.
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
	
}
