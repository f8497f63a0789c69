/*
 * Gives callers one object through which to drive a job ticket. Most methods forward to the single
 * TicketHolder kept in currentTicket, while the facade adds logging and keeps an ini file,
 * internal data and a job id of its own. getAttribute, setAttribute and
 * getSubsetFinishingConstraints catch any exception, log it and return null, but the load, stream
 * and file-creation calls pass their checked exceptions on to the caller. resetState swaps in a
 * fresh holder, and loadConfigurations needs setInternalData to have been called first, because it
 * reads the language from that object.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.datastreamprovider.InternalData;
import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.IniFile;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;
import com.fenlavik.jtapi.JtException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class is the facade for the JobTicketing library.
 * 
 */
public class TicketFacade 
{
	/**
	 * Shared by all instances, and its level is set again from the logging service each time a
	 * facade is built.
	 */
	private static Logger log = Logger.getLogger(TicketFacade.class);
	
	private TicketHolder currentTicket = null;
	/**
	 * Like jobId, this is kept by the facade rather than the holder, so resetState leaves it in
	 * place.
	 */
	private IniFile iniFile = null;
	/**
	 * Stays null until setInternalData is called, and loadConfigurations reads the language from
	 * it.
	 */
	private InternalData internalData = null;
	private String jobId = null;
		
	public TicketFacade()
	{
		log.setLevel(LoggingService.getLogLevel());
		// Starts with a new holder and a new ini file but sets no locale; callers set one directly
		// or through loadConfigurations.
		this.currentTicket = new TicketHolder();
		
		this.iniFile = new IniFile();
	}
	
	/**
	 * 
	 * @param locale
	 */
	public void setLocale(Locale locale)
	{
		// getDisplayName is called on the argument, so a null locale throws here before the holder
		// is reached.
		log.info("Enter setLocale(): " + locale.getDisplayName());
		this.currentTicket.setLocale(locale);
	}
	
	/**
	 * 
	 * @return ResourceBundle
	 */
	public static ResourceBundle getBundler()
	{			
		// Loads the application resource bundle by its base name; the method is static, so it does
		// not depend on the current ticket.
		return ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources");			
	}

	/**
	 * 
	 * @return Map<String, TicketAttributeValue>
	 */
	public Map<String, TicketAttributeValue> getCurrentValues()
	{
		log.trace("Enter getCurrentValues()");
		
		return this.currentTicket.getCurrentValues();
	}

	/**
	 * 
	 * @param attribute
	 * @return TicketAttributeValue
	 */
	public TicketAttributeValue getAttribute(String attribute) 
	{
		// Stays null when the holder throws, so a null result can mean either no value or a
		// failure that was logged.
		TicketAttributeValue tAttribute = null;

		try
		{
			tAttribute = this.currentTicket.getAttributeValue(attribute);			
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}

		return tAttribute;
	}

	/**
	 * 
	 * @param attribute
	 * @param value
	 * @return Map<String, TicketAttributeValue>
	 */
	public Map<String, TicketAttributeValue> setAttribute(String attribute, TicketAttributeValue value)
	{
		log.info("Enter setAttribute(), attribute=" + attribute + ", value=" + value);

		// Receives the constraints the holder reports after the change; on any exception it stays
		// null and the error is only logged, so callers must handle null.
		Map<String, TicketAttributeValue> attributeConstraints = null;

		try
		{
			attributeConstraints = this.currentTicket.setAttribute(attribute, value); 
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}

		return attributeConstraints;
	}

	/**
	 * 
	 * @param attribute
	 * @return Map<String, TicketAttributeValue>
	 */
	public Map<String, TicketAttributeValue> getAttributeValues(String attribute)
	{
		return currentTicket.getCurrentValues();
	}
	
	/**
	 * 
	 * @return Map<String, List<TicketAttributeValue>>
	 */
	public Map<String, List<TicketAttributeValue>> getAllMultipleAtributeValues(){
		return currentTicket.getAllMultipleAtributeValues();
	}
	
	/**
	 * Output comes from whichever holder is current, so after resetState it reflects a fresh
	 * ticket.
	 */
	public void getXMLStream(OutputStream out) throws IOException, JtException {
		currentTicket.getXMLStream(out);
	}
	
	/**
	 * Replaces the holder instead of clearing it, and the facade keeps no reference to the old
	 * one, so values, media and exceptions loaded into it are not carried over.
	 */
	public void resetState() {
		
		this.currentTicket = new TicketHolder();
	}
	
	/**
	 * Both this call and restoreExceptions act on the current holder, so a resetState between them
	 * makes restoreExceptions work on a different holder.
	 */
	public void backUpExceptions() {
		
		this.currentTicket.backUpExceptions();
	}
	
	public void restoreExceptions() {
		
		this.currentTicket.restoreExceptions();
	}
	
	/**
	 * fileName is typed Object and passed on as it is; the holder decides which forms it accepts.
	 */
	public void loadJdfTicket(Object fileName) throws FileNotFoundException, JtException
	{
		currentTicket.loadJdfTicket(fileName);
	}
	
	public void loadMediaCatalogTicket(Object fileName) throws FileNotFoundException, JtException
	{
		currentTicket.loadMediaCatalogTicket(fileName);
	}
	
	public void readDeviceCapabilities() 
	{
		currentTicket.readDeviceCapabilities();
	}
	
	public void createMediaCatalogFile(OutputStream os) throws IOException, JtException
	{
		currentTicket.createMediaCatalogFile(os);
	}
	
	public Media getMedia(String type)
	{
		return this.currentTicket.getMedia(type);
	}

	/**
	 * 
	 * @param media
	 * @param type
	 */
	public void setMedia(Media media, String type)
	{
		this.currentTicket.setMedia(media, type);
	}

	/**
	 * 
	 * @return List<JtkException>
	 */
	public List<JtkException> getExceptions()
	{
		return currentTicket.getJtkExceptions();
	}

	/**
	 * 
	 * @param jtException
	 */
	public void addJtException(JtkException jtException)
	{
		this.currentTicket.addJtException(jtException, false);
	}
	
	/**
	 * 
	 * @param jtException
	 */
	public void deleteJtException(JtkException jtException)
	{
		this.currentTicket.deleteJtException(jtException);
	}

	/**
	 * 
	 * @param jtExceptionList
	 */
	public void deleteJtExceptions(List<JtkException> jtExceptionList)
	{
		this.currentTicket.deleteJtExceptions(jtExceptionList);
	}
	
	/**
	 * 
	 * @param jtException
	 */
	public void updateJtException(JtkException jtException)
	{
		this.currentTicket.updateJtException(jtException);
	}
	
	/**
	 * 
	 * @param jtExceptionsList
	 * @param updatedJtkException
	 */
	public void updateEditedExceptions(List<JtkException> jtExceptionsList, JtkException updatedJtkException) {
		
		currentTicket.updateEditedExceptions(jtExceptionsList, updatedJtkException);
	}
	
	/**
	 * 
	 * @param id
	 */
	public void reloadMedia(String id)
	{
		currentTicket.reloadMedia(id);
	}
	
	/**
	 * 
	 * @return IniFile
	 */
	public IniFile getIniFile() 
	{
		return iniFile;
	}

	/**
	 * 
	 * @param iniFile
	 */
	public void setIniFile(IniFile iniFile) 
	{
		this.iniFile = iniFile;
	}
	
	/**
	 * The ticket file name lives in the holder, so resetState loses it as well.
	 */
	public String getFullTicketFileName()
	{
		return currentTicket.getFullTicketFileName();
	}
	
	public void setFullTicketFileName(String fullTicketFileName)
	{
		currentTicket.setFullTicketFileName(fullTicketFileName);
	}
	
	/**
	 * 
	 * @param attributeName
	 * @param value
	 * @return Map<String, TicketAttributeValue>
	 */
	public Map<String, TicketAttributeValue> getSubsetFinishingConstraints(String attributeName, TicketAttributeValue value)
	{
		// value.getValue() is called for the log message outside the try block, so a null value
		// throws NullPointerException instead of being logged and returning null.
		log.info("Enter getSubsetFinishingConstraints(), attributeName=" + attributeName + ", value=" + value.getValue());

		Map<String, TicketAttributeValue> attributeConstraints = null;

		try
		{
			attributeConstraints = this.currentTicket.getSubsetFinishingConstraints(attributeName,value); 
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}

		return attributeConstraints;
	}
	
	/**
	 * 
	 * @return Map<String, TicketAttributeValue>
	 */
	public Map<String, TicketAttributeValue> resetJobFinishing()
	{
		return this.currentTicket.resetJobFinishing();
	}

	public Boolean outputBinMatchSubsets(TicketAttributeValue tavJobOutputBin)
	{
		return this.currentTicket.outputBinMatchSubsets(tavJobOutputBin);
	}
	
	public InternalData getInternalData() 
	{
		return internalData;
	}

	public void setInternalData(InternalData data) 
	{
		internalData = data;		
	}
	
	/**
	 *  Sets the locale from the language in the internal data, falling back to en_US
	 */
	public void loadConfigurations()
	{				
		// The ini file is cleared first, so getIniFile returns null after this call until
		// setIniFile supplies a new one.
		this.setIniFile(null);	

		// Needs setInternalData to have been called first; with no internal data, or with a null
		// language, this line throws NullPointerException.
		String language = this.internalData.getLanguage();
		Locale locale = null;
		// The comparison ignores case, so "FR_ca" still maps to fr/CA, but only the seventeen
		// listed codes are recognised; a hyphenated "en-GB" falls to the last branch.
		if (language.equalsIgnoreCase("en_US"))
		{
			locale = new Locale("en", "US");
		}
		else if (language.equalsIgnoreCase("en_CA"))
		{
			locale = new Locale("en", "CA");
		}
		else if (language.equalsIgnoreCase("en_GB"))
		{
			locale = new Locale("en", "GB");
		}
		else if (language.equalsIgnoreCase("fr_CA"))
		{
			locale = new Locale("fr", "CA");
		}
		else if (language.equalsIgnoreCase("fr_CH"))
		{
			locale = new Locale("fr", "CH");
		}
		else if (language.equalsIgnoreCase("fr_FR"))
		{
			locale = new Locale("fr", "FR");
		}
		else if (language.equalsIgnoreCase("de_AT"))
		{
			locale = new Locale("de", "AT");
		}
		else if (language.equalsIgnoreCase("de_CH"))
		{
			locale = new Locale("de", "CH");
		}
		else if (language.equalsIgnoreCase("de_DE"))
		{
			locale = new Locale("de", "DE");
		}
		else if (language.equalsIgnoreCase("it_CH"))
		{
			locale = new Locale("it", "CH");
		}
		else if (language.equalsIgnoreCase("it_IT"))
		{
			locale = new Locale("it", "IT");
		}
		else if (language.equalsIgnoreCase("ja_JP"))
		{
			locale = new Locale("ja", "JP");
		}
		else if (language.equalsIgnoreCase("es_ES"))
		{
			locale = new Locale("es", "ES");
		}
		else if (language.equalsIgnoreCase("es_MX"))
		{
			locale = new Locale("es", "MX");
		}
		else if (language.equalsIgnoreCase("pt_BR"))
		{
			locale = new Locale("pt", "BR");
		}
		else if (language.equalsIgnoreCase("ru_RU"))
		{
			locale = new Locale("ru", "RU");
		}
		else if (language.equalsIgnoreCase("zh_CN"))
		{
			locale = new Locale("zh", "CN");
		}
		else
		{
			locale = new Locale("en", "US");
		}
					
		// Goes through setLocale so the change is logged and applied to the current holder; a
		// later resetState discards that holder.
		this.setLocale(locale);			
	}
	
	/**
	 * 
	 * @return jobId
	 */
	public String getJobId() {
		return this.jobId;
	}

	/**
	 * 
	 * @param jobId
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	
	public static final String getCopyright() {
        return "Licensed Materials - Property of Acme Document Systems.  Package:  com.fenlavik.  Copyright Acme Document Systems 2009,2010.  All rights reserved.";
    }
}
