package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaCatalog;
import com.fenlavik.jobticketing.media.MediaContainer;
import com.fenlavik.jobticketing.media.MediaInputTray;
import com.fenlavik.jobticketing.media.MediaSize;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;
import com.fenlavik.jtapi.JtDocument;
import com.fenlavik.jtapi.JtException;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtJob;
import com.fenlavik.jtapi.JtJobTicketInfo;
import com.fenlavik.jtapi.enums.EBinding;
import com.fenlavik.jtapi.enums.EColorRenderingIntent;
import com.fenlavik.jtapi.enums.EInputTrayName;
import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

@SuppressWarnings({"rawtypes"})
public class JtkJtapiStream extends JtkStream
{
    // Log4j init
    private static Logger log = Logger.getLogger(JtkJtapiStream.class);
    
    // Both flags start true and keep that value until device capabilities are read, so without a
    // capabilities file ring binding and cover application stay enabled.
    private boolean ifRingBinding   =   true;
    private boolean ifCoverApplication   =   true;
        

    /**
     * Compute the job-color-rendering-intent values and place them into a new structure
     * @param obj - structure that contains content of a stream
     * @return RenderingIntent
     */
    protected RenderingIntent getColorRenderingIntent(Object obj)
    {
        // Both image and text intents end up set on every path, so callers can read either without
        // a null check on the intent itself.
        RenderingIntent renderingIntent = new RenderingIntent();
        
        // When the combined job intent is present it wins and the image and text attributes are
        // not read at all.
        EColorRenderingIntent jobColorRend = (EColorRenderingIntent)getObjectValue((JtObject)obj, "job-color-rendering-intent");
        if (null != jobColorRend)
        {
            renderingIntent.setSameRenderingIntent(true);
            
            // Intents with no entry in the map fall back to the NotSet key, so a value is always
            // produced.
            String sColorRend = (String)hmJobRenderingIntent.get(jobColorRend, false);
            if (null == sColorRend)
                sColorRend = "Intents.NotSet";
            Intents rendTemp = new Intents(sColorRend);
            // An already registered Intents with the same id is reused, so repeated calls do not
            // add duplicates.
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
            	// The NotSet default here is not registered with Intents, unlike the mapped values
            	// above.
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
            
            // Separate image and text attributes that yield the same value are still reported as
            // one shared intent.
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
        // A fresh job replaces the old one; a document is attached only when the holder names a
        // non-empty file.
        _job = JtFactory.newJob();
        if (null != ticketHolder && null != ticketHolder.getDocFileName()
                && ticketHolder.getDocFileName().length() > 0)
        {
            JtDocument doc = JtFactory.newDocument(ticketHolder.getDocFileName());
            _job.addDocument(doc);
        }
        // The ticket info is built after the document is added so that it wraps the complete new
        // job.
        _ticketInfo = JtFactory.newJobTicketInfo(_job);
    }
    
    @Override
    public void createMediaCatalogFile (OutputStream os) throws IOException, JtException
    {
    	log.info("Enter createMediaCatalogFile()");
    	
    	JtJob job       = null;
    	JtJobTicketInfo ticketInfo = null;
        job = JtFactory.newJob();

        ticketInfo =  JtFactory.newJobTicketInfo(job);
        
        List<Media> list = MediaCatalog.getCatalog();
        Iterator<Media> i = list.iterator();
        // Every catalog medium that is in use or flagged for the driver catalog becomes one insert
        // value of this single attribute; with none, the attribute is written with no values.
        JtAttribute attr = new JtAttribute("job-insert-sheets", null);
        
        while (i.hasNext())
        {
        	Media media = i.next();
        	if (media.getMediaUsed() == true || media.getMediaCatalogDriver() == true)
        	{
        		JtObject insert = createInsertWithMedia(media);
        		attr.addValue(insert);
        	}
        }
        // The attribute must be set on the job before writing, because the ticket info writes from
        // that job.
        job.set(attr);
        ticketInfo.writeJobTicketStream (os);
        
        log.info("Exit createMediaCatalogFile()");
    }
  
    // Same selection rule as createMediaCatalogFile, but the result goes to the printer device
    // catalog instead of a stream.
    public void createMediaCatalogFile_n (OutputStream os) throws IOException, JtException
    {
    	List<JtObject> mediaList = new ArrayList<JtObject>();
    	List<MediaContainer> list = MediaCatalog.getMediaContainerList();
    	
        Iterator<MediaContainer> i = list.iterator();
        while (i.hasNext())
        {
        	MediaContainer mediaContainer = i.next();
        	if (mediaContainer.getMedia().getMediaUsed() == true || mediaContainer.getMedia().getMediaCatalogDriver() == true)
        	{
        		JtObject jtMedia = null;
        		// A JT media object already held by the container is reused; otherwise one is
        		// built from the Media properties.
        		if (mediaContainer.getJtMedia() != null)
        			jtMedia = mediaContainer.getJtMedia();
        		else
        			jtMedia = setMediaProperties(mediaContainer.getMedia());
        	
        		mediaList.add(jtMedia);
        	}
        }
        PrinterDevices.writeMediaCatalog(mediaList);
	}
    
    
    // Both the job media and image shift attributes must already exist in the holder, and the
    // image shift value must be non-null.
    public void refreshImageShiftsValues()
    {
    	TicketAttributeValue tmpAttrMedia = (TicketAttributeValue)ticketHolder.getAttributeValue(Attributes.ID_JOBMEDIA);
    	TicketAttributeValue tmpAttrImgShift = (TicketAttributeValue)ticketHolder.getAttributeValue(Attributes.ID_IMAGESHIFT);
    	Media tmpMedia = (Media)tmpAttrMedia.getValue();
    	MediaSize tmpMediaSize = null;
    	MeasurementUnits tmpMU = null;
    	
    	if (tmpMedia != null)
    		tmpMediaSize = tmpMedia.getMediaSize();
    	
    	if (tmpMediaSize != null)
    		tmpMU = (MeasurementUnits)tmpMediaSize.getUnit();
    	
    	// Without a media size unit, US and Canada locales use inches and all others use
    	// millimeters with a factor of 1.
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
    	log.info("Enter readDeviceCapabilities");
    	boolean isDevCap = PrinterDevices.existsDevCap();
    	log.debug("Exists device capabiliies = " + isDevCap);
    	
    	// The static lists are reset before the capabilities are checked, so they are cleared even
    	// when no device capabilities exist.
    	ticketHolder.resetStaticLists(isDevCap);
    	
    	if (isDevCap)
    	{
    		// Only device-dependent lists and flags are refreshed here; when no capabilities exist
    		// the binding flags keep their last values.
    		readProfilesDeviceCapabilities();
    		readRingBindCapabilities();
    		readCoverMediaCapabilities();
    		readInputTrayCapabilities();
    	}
    	log.info("Exit readDeviceCapabilities");
    }
    
    // Ring binding is enabled only when the device lists RING among its binding types; a missing
    // or empty list disables it.
    private void readRingBindCapabilities()
    {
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
    // Cover application follows the SOFT_COVER binding type with the same rule as ring binding.
    private void readCoverMediaCapabilities()
    {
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
    
    // Tray names the enum does not recognise, or that have no entry in the tray map, are skipped
    // without error.
    private void readInputTrayCapabilities()
    {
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
    
    // Image and text profiles of each color space are merged into one list, so a name offered for
    // both is added twice and duplicates are left to addObject.
    private void readProfilesDeviceCapabilities() 
    {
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

    	// Output profiles from front and back, text and image, all feed the single OutputProfiles
    	// list.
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
