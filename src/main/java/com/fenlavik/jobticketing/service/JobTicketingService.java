/*
 * Serves a Flex client's job-ticket editor. Most methods look up the session's TicketFacade for a
 * jobId through FlexSessionJteDataManager and FlexContext.getFlexSession(), pass the call to it,
 * and return null or a default when no facade is registered. loadTicket is the main entry path: it
 * loads an ini file, marks it BUSY and locks it, points PrinterDevices and the JDF path at the
 * files the ini names, sets the message locale and the decimal separator, reloads the media
 * catalog and then loads the JDF ticket. On a failure it writes error flags and status ERROR back
 * to the ini file before throwing a JTRemoteException. getJobXML serializes the ticket, saves the
 * last-used values and rewrites the media catalog, and closeApplication unlocks the ini file and
 * marks it DONE. The media catalog, the media property lists, PrinterDevices and the decimal
 * separator are reached through static calls rather than through the facade.
 */
package com.fenlavik.jobticketing.service;

import com.fenlavik.jobticketing.AbstractProperty;
import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.CMYKProfiles;
import com.fenlavik.jobticketing.GrayProfiles;
import com.fenlavik.jobticketing.InsertPage;
import com.fenlavik.jobticketing.Intents;
import com.fenlavik.jobticketing.Layout;
import com.fenlavik.jobticketing.OutputProfiles;
import com.fenlavik.jobticketing.RGBProfiles;
import com.fenlavik.jobticketing.TabFont;
import com.fenlavik.jobticketing.TabPlacement;
import com.fenlavik.jobticketing.TicketAttributeValue;
import com.fenlavik.jobticketing.TicketFacade;
import com.fenlavik.jobticketing.datastreamprovider.InternalData;
import com.fenlavik.jobticketing.devicecapabilities.PrinterDevices;
import com.fenlavik.jobticketing.exception.IniFileExceptions;
import com.fenlavik.jobticketing.exception.JTRemoteException;
import com.fenlavik.jobticketing.exceptions.JtkException;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.media.MediaCatalog;
import com.fenlavik.jobticketing.media.MediaColor;
import com.fenlavik.jobticketing.media.MediaFeedDirection;
import com.fenlavik.jobticketing.media.MediaInputTray;
import com.fenlavik.jobticketing.media.MediaSize;
import com.fenlavik.jobticketing.media.MediaType;
import com.fenlavik.jobticketing.media.MediaWeight;
import com.fenlavik.jobticketing.utils.Constants;
import com.fenlavik.jobticketing.utils.DoubleUtils;
import com.fenlavik.jobticketing.utils.IniFile;
import com.fenlavik.jobticketing.utils.LastValues;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;
import com.fenlavik.jobticketing.utils.StringUtils;
import com.fenlavik.jtapi.JtException;

import flex.messaging.FlexContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class JobTicketingService {
    
    /**
     * A single logger is shared by all instances, and each constructor call resets its level, so
     * the level follows the latest LoggingService setting.
     */
    private static Logger log = Logger.getLogger(JobTicketingService.class);

    public JobTicketingService() {
        // Reads LoggingService.getLogLevel() on every construction rather than once, so a level
        // changed there takes effect the next time a service instance is created.
        log.setLevel(LoggingService.getLogLevel());

        log.debug("Enter JobTicketingService()");
        log.debug("Exit JobTicketingService()");
    }
    
    /**
     * Gets the facade's map from attribute name to its list of allowed values. The result is null
     * when no facade is registered for jobId in the current Flex session.
     */
    public Map<String, List<TicketAttributeValue>> getAllMultipleAtributeValues(String jobId) {
        log.info("Enter getAllMultipleAtributeValues()");
        Map<String, List<TicketAttributeValue>> ret = null;
         
        // The same lookup recurs in almost every method: the facade is keyed by jobId within the
        // current Flex session, and a null result means the call does nothing and the default
        // return value stands.
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
             ret = tf.getAllMultipleAtributeValues();
         
        return ret;
    }

    //fetch the value of an attribute by id
    public TicketAttributeValue getAttributeValue(String jobId, String attributeName) {
        log.info("Enter getAttributeValue() for: " + attributeName);
        // Stays null when no facade exists for jobId, so a caller gets null both for an unknown
        // job and for whatever the facade itself returns.
        TicketAttributeValue ret = null;
         
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
             ret = tf.getAttribute(attributeName);
         
        return ret;
    }
    
    //fetch all current values for all known attributes
    public Map<String, TicketAttributeValue> getCurrentAttributes(String jobId) {
        log.info("Enter getCurrentAttributes()");
        // Null unless a facade is found. Otherwise it holds the facade's full map of current
        // values keyed by attribute name.
        Map<String, TicketAttributeValue> ret = null;
        
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
             ret = tf.getCurrentValues();
        
        return ret;
    }
    
    //change the value of an attribute
    public Map<String, TicketAttributeValue> setAttributeValue(String jobId, String attributeName, TicketAttributeValue value) { 
        // value must be non-null, because value.getValue() is evaluated for this log line before
        // the facade is looked up.
        log.info("Enter setAttributeValue(), attributeName="+attributeName+", value="+value.getValue());
        //setAttribute can run into dependencies causing other attributes to change.
        //it will therefore return a new list of current attribute value for all attributes (not necessarily just the
        //one set
        Map<String, TicketAttributeValue> attributeConstraints = null;
        
        // The facade's setAttribute may change dependent attributes, so its returned map is passed
        // to the client unchanged. It stays null when there is no facade.
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
            attributeConstraints = tf.setAttribute(attributeName, value);

        return attributeConstraints;
    }
    
    /**
     * Writes the ticket XML into the caller's stream without flushing or closing it. Nothing is
     * written when no facade is found.
     */
    public void getXMLStream(String jobId,OutputStream out) throws IOException, JtException { 
        log.info("Enter getXMLStream()");

        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
            tf.getXMLStream(out);

        log.info("Exit getXMLStream()");
    }
    
    /**
     * Loads the job described by the ini file fileName into this job's facade. The order of the
     * steps matters: the ini file is loaded and saved BUSY, then locked, then device capabilities,
     * the JDF path, the locale, the separator and the catalog are set up, and the JDF ticket is
     * loaded last. Returns true, and also returns true without doing anything when no facade
     * exists.
     */
    public boolean loadTicket(String jobId, String fileName) throws JTRemoteException {
        log.info("Enter loadTicket() fileName ="+fileName);
        // Progress marker. It stays 0 until the ini file has been loaded and saved as BUSY, then
        // becomes 1. The IniFileExceptions handler uses it to report File_Not_Found for fileName
        // (0) or File_Cannot_Lock for the JDF path (1).
        int iniException = 0;

        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf) {
            IniFile iniFile = tf.getIniFile();
            
            try {
                log.info("Enter loadTicket:"+fileName);
                // A facade without an IniFile object cannot load a ticket. The exception thrown
                // here passes through the JTRemoteException clause below unchanged instead of
                // being rewrapped.
                if (iniFile == null) {
                    log.error("Ini File error");
                    JTRemoteException except = new JTRemoteException("Unexpected_Error");
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                    throw except;
                }
                // If the same IniFile object still has a previous file in use, closeApplication
                // unlocks that file and saves it as DONE before the object is pointed at fileName.
                if (iniFile != null && iniFile.isInUse()) {
                    log.info("close previous iniFile");
                    closeApplication(jobId);
                }
                
                // An IniFileExceptions raised by setIniFilePath, loadIniFile or the BUSY save is
                // reported against fileName. Because iniException becomes 1 only after the save, a
                // failure from lockFile or a later ini call is reported against the JDF path
                // instead.
                iniFile.setIniFilePath(fileName);
                iniFile.loadIniFile();
                iniFile.setStatus("BUSY");
                iniFile.saveIniFile(true);
                iniException = 1;
                iniFile.lockFile();
                // Device capabilities are set through static PrinterDevices calls, using the
                // capabilities path named in the ini file, rather than on the facade.
                PrinterDevices.setVersion(PrinterDevices.INIFILE_CAPABILITY);
                PrinterDevices.setSource(iniFile.getJdfDeviceCapabilitiesFullPath());
                // setJdfPath and the later getJdfPath(null) both resolve the facade with a null id
                // rather than jobId. The path stored here is the one the ticket load reads back
                // below.
                setJdfPath(iniFile.getJdfFullPath());

                // completeLocale expands a bare language such as "de" to "de_DE". generateLocale
                // knows only its listed pairs and falls back to en_US, so for example "nl_NL"
                // gives en_US messages.
                Locale locale = generateLocale(completeLocale(iniFile.getLanguage()));
                tf.setLocale(locale);

                // Evaluating the locale in order to set the requested format
                Locale locale_DecimalSeparator = null;
                String language_DecimalSeparator = null;
                // The separator locale is worked out independently of the message locale and
                // accepts any valid ISO pair. With "nl_NL", messages stay en_US while numbers
                // follow nl_NL.
                language_DecimalSeparator = completeLocale(iniFile.getLanguage());
                // Only a two-part language_country string is considered. A three-part value such
                // as "en_US_POSIX" skips this block and falls to the en_US default below.
                String [] temp = language_DecimalSeparator.split("_");
                if(temp != null && temp.length == 2){
                    String currentLanguage = temp[0];
                    String currentCountry = temp[1];
                    
                    String[] validLanguagesList=Locale.getISOLanguages();
                    String[] validCountriesList=Locale.getISOCountries();
                    
                    if( validLanguagesList != null && validCountriesList != null){
                        // Matching against the ISO lists is case-sensitive, so the language must
                        // be lowercase and the country uppercase. "EN_us" finds no match and ends
                        // with the en_US default.
                        int indexLanguage=Arrays.binarySearch(validLanguagesList, currentLanguage);
                        int indexCountry=Arrays.binarySearch(validCountriesList, currentCountry);
                        
                        if( indexLanguage >= 0 && indexCountry >= 0 ){
                            // a valid locale
                            locale_DecimalSeparator = new Locale(currentLanguage, currentCountry);
                        }
                    }
                }
                
                if(locale_DecimalSeparator == null){
                    // Not a valid one so we are applying "en_US" by default
                    locale_DecimalSeparator = new Locale("en", "US");
                }
                // The separator is stored through a static StringUtils call. getRegionalSettings
                // later reads it back, and updateMedia uses it to build custom size labels.
                StringUtils.setDecimalSeparator(locale_DecimalSeparator);

                // The catalog is cleared before reloading. If reading device capabilities or the
                // catalog fails, the handlers below only record the error, and loading still goes
                // on to the JDF ticket.
                MediaCatalog.clearCatalog();
                try {
                    tf.readDeviceCapabilities();
                    tf.loadMediaCatalogTicket(iniFile.getMediaCatalogFullPath());
                } catch (FileNotFoundException ex) {
                    log.error(ex.getMessage(), ex);
                    iniFile.addErrorFlag("MEDIA_CATALOG_NOT_FOUND");

                    ArrayList<String> argList = new ArrayList<String>();
                    argList.add(iniFile.getMediaCatalogFullPath());

                    JTRemoteException except = new JTRemoteException("File_Not_Found", argList);
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                } catch (JtException ex) {
                    log.error(ex.getMessage(), ex);
                    log.error("JtException Code= " + ex.getCode());
                    iniFile.addErrorFlag("INVALID_MEDIA_CATALOG");

                    ArrayList<String> argList = new ArrayList<String>();
                    argList.add(iniFile.getMediaCatalogFullPath());
                    JTRemoteException except = new JTRemoteException("Invalid_Job_Ticket", argList);
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                } catch (Exception ex) {
                    iniFile.addErrorFlag("INTERNAL_ERROR");

                    log.error(ex.getMessage(), ex);
                    JTRemoteException except = new JTRemoteException("Unexpected_Error");
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                }
                // The path comes from getJdfPath(null), which returns "" when the null-id lookup
                // finds no facade or ini file.
                tf.loadJdfTicket(getJdfPath(null));
            } catch (JTRemoteException ex) {
                throw ex;
            } catch (IniFileExceptions ex) {
                // After an ini failure the facade falls back to en_US, so the error messages that
                // follow can still be shown.
                tf.setLocale(new Locale("en", "US"));

                log.error(ex.getMessage(), ex);
                ArrayList<String> argList = new ArrayList<String>();
                JTRemoteException except = null;

                if (iniException == 0) {
                    argList.add(fileName);
                    except = new JTRemoteException("File_Not_Found", argList);
                } else {
                    // The ini file was already saved as BUSY, so it is flagged and saved back as
                    // ERROR. If that save also fails, Unexpected_Error replaces the
                    // File_Cannot_Lock exception.
                    argList.add(iniFile.getJdfFullPath());
                    except = new JTRemoteException("File_Cannot_Lock", argList);
                    try {
                        iniFile.addErrorFlag("INTERNAL_ERROR");
                        iniFile.setStatus("ERROR");
                        iniFile.saveIniFile(false);
                    } catch (IniFileExceptions ex1) {
                        log.error("error on saveIniFile");
                        log.error(ex1.getMessage(), ex1);
                        JTRemoteException except1 = new JTRemoteException("Unexpected_Error");
                        log.error("JTRemoteException: " + except1.getMessageId() + " " + except.getMessage());
                        throw except1;
                    }
                }
                log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                throw except;
            } catch (FileNotFoundException ex) {
                // Reached from the steps outside the inner catalog block, for example loading the
                // JDF ticket. The ini file is saved as ERROR with TICKET_NOT_FOUND, and the JDF
                // path is reported. This branch does not call unlockFile before saving, unlike the
                // two branches below.
                iniFile.addErrorFlag("TICKET_NOT_FOUND");
                iniFile.setStatus("ERROR");
                try {
                    iniFile.saveIniFile(false);
                } catch (IniFileExceptions ex1) {
                    log.error("error on saveIniFile");
                    log.error(ex1.getMessage(), ex1);
                    JTRemoteException except = new JTRemoteException("Unexpected_Error");
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                    throw except;
                }
                log.error(ex.getMessage(), ex);

                ArrayList<String> argList = new ArrayList<String>();
                argList.add(getJdfPath(null));
                JTRemoteException except = new JTRemoteException("File_Not_Found", argList);
                log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                throw except;
            } catch (JtException ex) {
                // The ticket content could not be processed. The file is unlocked, flagged
                // INVALID_TICKET and saved as ERROR, then Invalid_Job_Ticket is thrown with the
                // JDF path as its argument.
                iniFile.addErrorFlag("INVALID_TICKET");
                iniFile.setStatus("ERROR");
                try {
                    iniFile.unlockFile();
                    iniFile.saveIniFile(false);
                } catch (IniFileExceptions ex1) {
                    log.error("error on saveIniFile");
                    log.error(ex1.getMessage(), ex1);
                    JTRemoteException except = new JTRemoteException("Unexpected_Error");
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                    throw except;
                }
                log.error(ex.getMessage(), ex);
                log.error("JtException Code= " + ex.getCode());
                ArrayList<String> argList = new ArrayList<String>();
                argList.add(getJdfPath(null));
                JTRemoteException except = new JTRemoteException("Invalid_Job_Ticket", argList);
                log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                throw except;
            } catch (Exception ex) {
                // Catch-all for anything else: the file is unlocked, flagged and saved as ERROR in
                // the same way, and the client gets Unexpected_Error with no arguments.
                iniFile.addErrorFlag("INTERNAL_ERROR");
                iniFile.setStatus("ERROR");
                try {
                    iniFile.unlockFile();
                    iniFile.saveIniFile(false);
                } catch (IniFileExceptions ex1) {
                    log.error("error on saveIniFile");
                    log.error(ex1.getMessage(), ex1);
                    JTRemoteException except = new JTRemoteException("Unexpected_Error");
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                    throw except;
                }
                log.error(ex.getMessage(), ex);
                JTRemoteException except = new JTRemoteException("Unexpected_Error");
                log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                throw except;
            }
        }
        
        // Also reached when no facade exists for jobId, so true does not by itself show that a
        // ticket was loaded.
        log.info("Exit loadTicket() ");
        return true;
    }
    
    /**
     * Returns the ticket as an XML string and, as side effects, saves the last-used values and
     * rewrites the media catalog file. The result is null when no facade exists.
     */
    public String getJobXML(String jobId, Boolean ifSaveAs) throws JTRemoteException {
        String response = null;
        JTRemoteException failure = null;
        log.info("Enter getJobXML()");

        // ifSaveAs is unboxed here, so it must not be null. When it is true, the creation time is
        // set through setAttributeValue before serializing, so any dependent attributes are
        // updated too.
        if(ifSaveAs) {
            log.trace("getJobXML: create new date time");
            Calendar crtCal = Calendar.getInstance();
            crtCal.setTimeInMillis(System.currentTimeMillis());
            TicketAttributeValue tav = new TicketAttributeValue(Attributes.ID_JOB_CREATE_DATE_TIME,
                                                                "CreateDateTime",
                                                                "CreateDateTime",
                                                                crtCal);
            setAttributeValue(jobId, Attributes.ID_JOB_CREATE_DATE_TIME, tav);
        }
        
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId);
        if(null != tf) {
            try {
                // The XML goes into memory first and is decoded as UTF-8 into the returned string.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                tf.getXMLStream(baos);
                response = new String(baos.toByteArray(), "UTF-8");
                baos.flush();
                baos.close();

                //Save the last used values
                String lastUserNameValuesFile = Constants.getUserDir() + File.separator + "lastUserNameValues.bkp";
                String lastMediaSizeValuesFile = Constants.getUserDir() + File.separator + "lastMediaSizeValues.bkp";
                String lastMediaTypeValuesFile = Constants.getUserDir() + File.separator + "lastMediaTypeValues.bkp";
                String lastMediaWeightValuesFile = Constants.getUserDir() + File.separator + "lastMediaWeightValues.bkp";
                String lastMediaColorValuesFile = Constants.getUserDir() + File.separator + "lastMediaColorValues.bkp";
                
                // Nothing is saved to the .bkp files if LastValues has no instance.
                LastValues lastValue = LastValues.getInstance();
                if (lastValue != null) {
                    FileOutputStream output = new FileOutputStream(lastUserNameValuesFile);
                    lastValue.doSaveUserNames(output);
                    output.flush();
                    output.close();
                    output = new FileOutputStream(lastMediaSizeValuesFile);
                    lastValue.doSaveMediaSize(output);
                    output.flush();
                    output.close();
                    output = new FileOutputStream(lastMediaTypeValuesFile);
                    lastValue.doSaveMediaType(output);
                    output.flush();
                    output.close();
                    output = new FileOutputStream(lastMediaWeightValuesFile);
                    lastValue.doSaveMediaWeight(output);
                    output.flush();
                    output.close();
                    output = new FileOutputStream(lastMediaColorValuesFile);
                    lastValue.doSaveMediaColor(output);
                    output.flush();
                    output.close();
                }
            } catch (Exception ex) {
                log.error("Error !!! " + ex.getMessage(), ex);
                failure = new JTRemoteException("Unexpected_Error");
            }
        }

        // Runs whether or not ifSaveAs is set and whether or not serialization failed. Catalog
        // save errors only add INVALID_MEDIA_CATALOG to the ini file and do not fail the call.
        if(tf != null) {
            IniFile inifile = tf.getIniFile();
            if (inifile != null) {
                try {
                     // A null or empty catalog path skips the save entirely.
                     if (inifile.getMediaCatalogFullPath() != null && !inifile.getMediaCatalogFullPath().equalsIgnoreCase("")) {
                        log.info("closeApplication save catalog file");
                        File f = new File(inifile.getMediaCatalogFullPath());
                        // try-with-resources closes the stream even when createMediaCatalogFile
                        // throws JtException.
                        try (FileOutputStream fos = new FileOutputStream(f)) {
                            tf.createMediaCatalogFile(fos);
                            fos.flush();
                        }
                    }
                } catch (FileNotFoundException ex) {
                    log.error("closeApplication-->error on save media catalog");
                    log.error(ex.getMessage(), ex);
                    inifile.addErrorFlag("INVALID_MEDIA_CATALOG");
                } catch (IOException ex) {
                    log.error("closeApplication-->error on save media catalog");
                    log.error(ex.getMessage(), ex);
                    inifile.addErrorFlag("INVALID_MEDIA_CATALOG");
                } catch (JtException ex) {
                    log.error("closeApplication-->error on save media catalog");
                    log.error(ex.getMessage(), ex);
                    inifile.addErrorFlag("INVALID_MEDIA_CATALOG");
                }
            }
        }
        
        log.info("Exit getJobXML()");
        // The deferred failure is thrown only after the catalog save has been attempted.
        if (null != failure)
            throw failure;
        return response;
    }
     
    public void backUpExceptions(String jobId) {
        log.debug("Enter backUpExceptions()");

        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        // Delegates to the facade's backUpExceptions and does nothing when no facade exists.
        if(null != tf) 
            tf.backUpExceptions();

        log.debug("Exit backUpExceptions()");
    }
    
    public void restoreExceptions(String jobId) {
        log.debug("Enter restoreExceptions()");

        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        // Delegates to the facade's restoreExceptions and, like backUpExceptions, does nothing
        // when no facade exists.
        if(null != tf) 
            tf.restoreExceptions();

        log.debug("Exit restoreExceptions()");
    }

    public void reset(String jobId) {
            log.debug("Enter reset()");
            
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        // Delegates to the facade's resetState and does nothing when no facade exists.
        if(null != tf) 
            tf.resetState();

    }
    
    /**
     * jobId is not used. type is matched case-sensitively against fixed names, and each name
     * selects one static property list. For example "MediaIntents" gives Intents and
     * "MediaPrinterProfiles" gives OutputProfiles. A null or unknown type returns null.
     */
    public List<AbstractProperty> getMediaPropertiesFor(String jobId, String type) {
        log.debug("Enter getMediaPropertiesFor() type="+type);
        List<AbstractProperty> list = null;

        if (null != type) {
            if (type.equals("MediaColor")) {
                list = MediaColor.getAll();
                 }
            if (type.equals("MediaSize")) {
                list = MediaSize.getAll();
                }
            if (type.equals("MediaType")) {
                list = MediaType.getAll();
                }
            if (type.equals("MediaInputTray")) {
                list = MediaInputTray.getAll();
                }
            if (type.equals("MediaWeight")) {
                list = MediaWeight.getAll();
                }
            if (type.equals("MediaIntents")) {
                list = Intents.getAll();
            }
            if (type.equals("MediaCMYKProfiles")) {
                list = CMYKProfiles.getAll();
                }
            if (type.equals("MediaRGBProfiles")) {
                list = RGBProfiles.getAll();
                }
            if (type.equals("MediaGrayProfiles")) {
                list = GrayProfiles.getAll();
            }
            if (type.equals("MediaPrinterProfiles")) {
                list = OutputProfiles.getAll();
            }
            if (type.equals("MediaFeedDirection")) {
                list = MediaFeedDirection.getAll();
            }
        }
        log.debug("Exit getMediaPropertiesFor()");

        return list;
    }
    
    public Map<String, List<AbstractProperty>> getAllMediaProperties(String jobId) {
        log.info("Enter getAllMediaProperties()");
        
        // Uses the same keys as getMediaPropertiesFor and fills every one of them. The map is new
        // on each call, but the lists in it are whatever the getAll calls return.
        Map<String, List<AbstractProperty>> hm = new HashMap<String, List<AbstractProperty>>();

        hm.put("MediaColor", MediaColor.getAll());
        hm.put("MediaSize", MediaSize.getAll());
        hm.put("MediaType", MediaType.getAll());
        hm.put("MediaInputTray", MediaInputTray.getAll());
        hm.put("MediaWeight", MediaWeight.getAll());
        hm.put("MediaIntents", Intents.getAll());
        hm.put("MediaCMYKProfiles", CMYKProfiles.getAll());
        hm.put("MediaRGBProfiles", RGBProfiles.getAll());
        hm.put("MediaGrayProfiles", GrayProfiles.getAll());
        hm.put("MediaPrinterProfiles", OutputProfiles.getAll());
        hm.put("MediaFeedDirection", MediaFeedDirection.getAll());

        log.info("Exit getAllMediaProperties()");
        return hm;
    }
    
    /**
     * Builds the default attribute set for a new page exception of the given type: Insert,
     * Substitution, SubsetFinishing or InsertTab. Labels come from the ApplicationResources bundle
     * with English fallbacks. Any other type, including null, yields an empty map.
     */
    public Map<String, TicketAttributeValue>getExceptionAttributes(String jobId, String type) {
        log.debug("Enter getExceptionAttributes() type="+type);
        Map<String, TicketAttributeValue> hm = new HashMap<String, TicketAttributeValue>();
        String stringTmp = "";
        // One Media with an empty id is shared by every media-valued entry in the returned map.
        Media media = new Media();
        media.setId("");
        if ("Insert".equals(type)) {
            try {
                // Any failure, whether a missing bundle or a missing key, falls back to the
                // English literal and logs a warning. The same pattern repeats for every label
                // below.
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("NumberLabel");
            } catch (Exception mrex) {
                stringTmp = "Number";
                log.warn("AbstractProperty value="+stringTmp);
            }
            // Insert defaults are a count of 1, the blank media and a new InsertPage.
            hm.put(Attributes.ID_INSERTNUMBER, new TicketAttributeValue(Attributes.ID_INSERTNUMBER, stringTmp, stringTmp, new Integer(1)));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("MediaLabel");
            } catch (Exception mrex) {
                stringTmp = "Media";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_INSERTMEDIA, new TicketAttributeValue(Attributes.ID_INSERTMEDIA, stringTmp, stringTmp, media));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("PageLabel");
            } catch (Exception mrex) {
                stringTmp = "Page";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_INSERTCONTROL, new TicketAttributeValue(Attributes.ID_INSERTCONTROL, stringTmp, stringTmp, new InsertPage()));
        }
        if ("Substitution".equals(type)) {
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("PagesLabel");
            } catch (Exception mrex) {
                stringTmp = "Pages";
                log.warn("AbstractProperty value="+stringTmp);
            }
            // Substitution defaults are the page range "1", the blank media, a new Layout and
            // chapter start off.
            hm.put(Attributes.ID_SUBSTITUTION_RANGES, new TicketAttributeValue(Attributes.ID_SUBSTITUTION_RANGES, stringTmp, stringTmp, new String("1")));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("MediaLabel");
            } catch (Exception mrex) {
                stringTmp = "Media";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_SUBSTITUTION_MEDIA, new TicketAttributeValue(Attributes.ID_SUBSTITUTION_MEDIA, stringTmp, stringTmp, media));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("LayoutLabel");
            } catch (Exception mrex) {
                stringTmp = "Layout";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_SUBSTITUTION_LAYOUT, new TicketAttributeValue(Attributes.ID_SUBSTITUTION_LAYOUT, stringTmp, stringTmp, new Layout()));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("ChapterStartLabel");
            } catch (Exception mrex) {
                stringTmp = "Chapter start";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_SUBSTITUTION_CHAPTERSTART, new TicketAttributeValue(Attributes.ID_SUBSTITUTION_CHAPTERSTART, stringTmp, stringTmp, Boolean.FALSE));
        }
        // Starts from the job-level bind, punch and edge values and keeps each one only if it
        // appears, ignoring case, in the facade's list of allowed subset values. Otherwise it
        // reverts to the NotSet or Left default. For example, a job bind value missing from the
        // JTK_SUBSETBIND list becomes "Jtk.Bind.NotSet".
        if ("SubsetFinishing".equals(type)) {
            String punchValue = "Jtk.Punch.NotSet";
            String bindValue = "Jtk.Bind.NotSet";
            String edgeValue = "Jtk.Edge.Left";
            TicketAttributeValue tav = null;
            // getAttributeValue does its own facade lookup and returns null without a facade, so
            // the defaults stand. The cast means these attributes must hold String values.
            tav = getAttributeValue(jobId, Attributes.ID_BIND);
            if (tav != null)
                bindValue = (String)tav.getValue();
            tav = getAttributeValue(jobId, Attributes.ID_PUNCH);
            if (tav != null)
                punchValue = (String)tav.getValue();
            tav = getAttributeValue(jobId, Attributes.ID_EDGE);
            if (tav != null)
                edgeValue = (String)tav.getValue();

            TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId);
            // With no facade this block is skipped. The values are still the defaults in that
            // case, because the same lookup inside getAttributeValue also found nothing.
            if(null != tf) {
                Map<String, List<TicketAttributeValue>> multipleAtributeValues = tf.getAllMultipleAtributeValues();
                List<TicketAttributeValue> list = null;
                if (multipleAtributeValues != null) {
                    Iterator iterator;
                    boolean ifFound = false;
                    list = multipleAtributeValues.get(Attributes.JTK_SUBSETBIND);
                    if (list != null) {
                        iterator = list.iterator();
                        // The loop stops at the first case-insensitive match and keeps the job
                        // value's own spelling, not the list entry's.
                        while (iterator.hasNext() && !ifFound) {
                            tav = (TicketAttributeValue)iterator.next();
                            if (bindValue.equalsIgnoreCase((String)tav.getValue()))
                                ifFound = true;
                        }
                        if (!ifFound)
                            bindValue = "Jtk.Bind.NotSet";
                    } else 
                        bindValue = "Jtk.Bind.NotSet";
                    ifFound = false;
                    list = multipleAtributeValues.get(Attributes.JTK_SUBSETPUNCH);
                    if (list != null) {
                        iterator = list.iterator();
                        while (iterator.hasNext() && !ifFound) {
                            tav = (TicketAttributeValue)iterator.next();
                            if (punchValue.equalsIgnoreCase((String)tav.getValue()))
                                ifFound = true;
                        }
                        if (!ifFound)
                            punchValue = "Jtk.Punch.NotSet";
                    } else 
                        punchValue = "Jtk.Punch.NotSet";
                    ifFound = false;
                    list = multipleAtributeValues.get(Attributes.JTK_SUBSETEDGE);
                    if (list != null) {
                        iterator = list.iterator();
                        while (iterator.hasNext() && !ifFound) {
                            tav = (TicketAttributeValue)iterator.next();
                            if (edgeValue.equalsIgnoreCase((String)tav.getValue()))
                                ifFound = true;
                        }
                        if (!ifFound)
                            edgeValue = "Jtk.Edge.Left";
                    } else 
                        edgeValue = "Jtk.Edge.Left";
                } else {
                    punchValue = "Jtk.Punch.NotSet";
                    bindValue = "Jtk.Bind.NotSet";
                    edgeValue = "Jtk.Edge.Left";
                }
            }
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("PagesLabel");
            } catch (Exception mrex) {
                stringTmp = "Pages";
                log.warn("AbstractProperty value="+stringTmp);
            }
            // The subset page range also starts at "1". Punch, bind and edge carry the values
            // checked above.
            hm.put(Attributes.ID_SUBSET_RANGES, new TicketAttributeValue(Attributes.ID_SUBSET_RANGES, stringTmp, stringTmp, new String("1")));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("PunchLabel");
            } catch (Exception mrex) {
                stringTmp = "Punch";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_SUBSET_PUNCH, new TicketAttributeValue(Attributes.ID_SUBSET_PUNCH, stringTmp, stringTmp, punchValue));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("StapleLabel");
            } catch (Exception mrex) {
                stringTmp = "Staple";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_SUBSET_BIND, new TicketAttributeValue(Attributes.ID_SUBSET_BIND, stringTmp, stringTmp, bindValue));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("EdgeLabel");
            } catch (Exception mrex) {
                stringTmp = "Edge";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_SUBSET_EDGE, new TicketAttributeValue(Attributes.ID_SUBSET_EDGE, stringTmp, stringTmp, edgeValue));
        }
        if ("InsertTab".equals(type)) {
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("PageLabel");
            } catch (Exception mrex) {
                stringTmp = "Page";
                log.warn("AbstractProperty value="+stringTmp);
            }
            // InsertTab defaults are a new InsertPage, the blank media, empty text, a new TabFont
            // and a new TabPlacement.
            hm.put(Attributes.ID_TABINSERTCONTROL, new TicketAttributeValue(Attributes.ID_TABINSERTCONTROL, stringTmp, stringTmp, new InsertPage()));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("MediaLabel");
            } catch (Exception mrex) {
                stringTmp = "Media";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_TABMEDIA, new TicketAttributeValue(Attributes.ID_TABMEDIA, stringTmp, stringTmp, media));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("TextLabel");
            } catch (Exception mrex) {
                stringTmp = "Text";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_TABTEXT, new TicketAttributeValue(Attributes.ID_TABTEXT, stringTmp, stringTmp, new String()));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("FontLabel");
            } catch (Exception mrex) {
                stringTmp = "Font";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_TABFONT, new TicketAttributeValue(Attributes.ID_TABFONT, stringTmp, stringTmp, new TabFont()));
            try {
                stringTmp = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString("PlacementLabel");
            } catch (Exception mrex) {
                stringTmp = "Placement";
                log.warn("AbstractProperty value="+stringTmp);
            }
            hm.put(Attributes.ID_TABPLACEMENT, new TicketAttributeValue(Attributes.ID_TABPLACEMENT, stringTmp, stringTmp, new TabPlacement()));
        }

        log.trace("hm=" + hm);
        log.debug("Enter getExceptionAttributes()");
        return hm;
    }
    
    /**
     * Catches any Throwable from the lookup or the facade and returns an empty list in that case.
     * With no facade the result is null instead, so callers must handle both.
     */
    public List<JtkException> getExceptions(String jobId) {
        log.debug("Enter getExceptions()");
        List<JtkException> list = null;
        try {
            TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
            if(null != tf)
                list = tf.getExceptions();
        }
        catch (Throwable ex)
        {
            list = new ArrayList<JtkException>();
            log.error("getExceptions: " + ex.getMessage(), ex);
        }
        log.trace("Exception list:" + list);
        log.debug("Exit getExceptions()");
        return list;
    }
    
    public void addJtException(String jobId, JtkException jtException) {
        log.info("Enter addJtException()");
        
        // addJtException, deleteJtException, deleteJtExceptions and updateJtException each pass
        // straight to the facade and do nothing when no facade exists.
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
            tf.addJtException(jtException);

        log.info("Exit addJtException()");
    }
    
    public void deleteJtException(String jobId, JtkException jtException) {
        log.info("Enter deleteJtException()");
        
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
                tf.deleteJtException(jtException);

        log.info("Exit deleteJtException()");        
    }
    
    public void deleteJtExceptions(String jobId, List<JtkException> jtExceptionList) {
        log.info("Enter deleteJtExceptions()");

        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
                tf.deleteJtExceptions(jtExceptionList);

        log.info("Exit deleteJtExceptions()");        
    }
     
    public void updateJtException(String jobId, JtkException jtException) {
        log.info("Enter updateJtException()");
        
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
            tf.updateJtException(jtException);

        log.info("Exit updateJtException()");
    }
    
    /**
     * jobId may be null, as loadTicket passes. Returns "" rather than null when there is no facade
     * or no ini file.
     */
    public String getJdfPath(String jobId) {
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        String ret = "";
        if(null != tf) {
            IniFile inifile = tf.getIniFile();
            if (inifile != null)
                    ret = inifile.getJdfFullPath();
        }
        log.trace("getJdfPath return:" + ret);
        return ret;
    }

    /**
     * Always resolves the facade with a null id. It sets the path on the ini file when there is
     * one and always sets the facade's ticket file name, even without an ini file.
     */
    public void setJdfPath(String jdfPath) {
        log.trace("Enter setJdfPath() jdfPath="+jdfPath);
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), null); 
        if(null != tf) {
            IniFile inifile = tf.getIniFile();
            if (inifile != null)
                inifile.setJdfFullPath(jdfPath);
            tf.setFullTicketFileName(jdfPath);
        }
    }


    /**
     * Unlocks the file, then saves it with status DONE. A save failure is only logged, so callers
     * such as loadTicket continue even if the old file could not be released.
     */
    public void closeApplication(String jobId) {
        log.info("Enter closeApplication server");
        
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf) {
            IniFile inifile = tf.getIniFile();
            if (inifile != null) {
                log.info("closeApplication inifile != null");
                try {
                    log.info("closeApplication save inifile");
                    inifile.unlockFile();
                    inifile.setStatus("DONE");
                    inifile.saveIniFile(false);
                } catch (IniFileExceptions ex) {
                    log.error("closeApplication-->error on save ini file");  
                    log.error(ex.getMessage(), ex);
                }
            }

        }
    }
    
    /**
     * Reads only the language from fileName into the facade's IniFile, which also repoints that
     * object at fileName. Returns en_US when there is no facade, no ini file or a read error. A
     * bare "fr" comes back as "fr_FR" through completeLocale.
     */
    public String getLocale(String jobId, String fileName) {
        int iniException = 0;
        String ret = "en_US";
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf) {
            IniFile iniFile = tf.getIniFile();
            log.info("Enter getLocale:"+fileName);
            try {
                if(iniFile != null) {
                    iniFile.setIniFilePath(fileName);
                    iniFile.loadLanguageFromIniFile();
                }
            } catch (IniFileExceptions ex) {
                return "en_US";
            }

            if (iniFile!= null)
                ret = completeLocale(iniFile.getLanguage());
        }
        return ret;
    }

    /**
     * Not tied to a job or session. It returns whatever separator loadTicket last set through
     * StringUtils.
     */
    public String getRegionalSettings() {
        return StringUtils.getDecimalSeparator();
    }
    
    /**
     * Prefers the ini file's setting and falls back to the facade's InternalData when there is no
     * ini file. Returns FALSE when no facade exists.
     */
    public Boolean getHighContrast(String jobId) {
        Boolean ret = Boolean.FALSE;
        
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf) {
            IniFile inifile = tf.getIniFile();
            if(inifile != null) {
                ret = new Boolean(inifile.isHighContrast());
            }
			else {
				ret = tf.getInternalData().getHighContrast();
			}
        }
        return ret;
    }
    
    /**
     * Follows the same order as getHighContrast: the ini file first, then InternalData. Returns
     * null when no facade exists.
     */
    public String getLargeFont(String jobId) {
        String ret = null;
        
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf) {
            IniFile inifile = tf.getIniFile();
            if(inifile != null) {
                ret = inifile.getLargeFont();
            }
			else {
				ret = tf.getInternalData().getLargeFont();
			}
        }
        return ret;
    }
    
    /**
     * Does nothing when there is no facade or ini file. A lock failure is logged and turned into
     * Unexpected_Error for the client.
     */
    public void lockFile(String jobId) throws JTRemoteException {
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf) {
            IniFile inifile = tf.getIniFile();
            if (inifile != null) {
                try {
                    inifile.lockFile();
                } catch (IniFileExceptions ex) {
                    log.error("lockFile error");  
                    log.error(ex.getMessage(), ex);
                    JTRemoteException except = new JTRemoteException("Unexpected_Error");        
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                    throw except;
                }
            }
        }
    }
    
    /**
     * The reverse of lockFile, with the same rules: nothing happens without a facade or ini file,
     * and a failure becomes Unexpected_Error.
     */
    public void unlockFile(String jobId) throws JTRemoteException {
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf) {
            IniFile inifile = tf.getIniFile();
            if (inifile != null) {
                try {
                    inifile.unlockFile();
                } catch (IniFileExceptions ex) {
                    log.error("unlockFile error");  
                    log.error(ex.getMessage(), ex);
                    JTRemoteException except = new JTRemoteException("Unexpected_Error");        
                    log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
                    throw except;
                }
            }
        }
    }
       

    /**
     * Works without any session or facade. A fresh IniFile is loaded from filename, given status
     * CANCEL and saved, and no lock is taken or released.
     */
    public void cancel(String filename) throws JTRemoteException { 
        log.info("Enter cancel(): " + filename);
        
        IniFile tmpIniFile = new IniFile();
        tmpIniFile.setIniFilePath(filename);
        try {
            tmpIniFile.loadIniFile();
            tmpIniFile.setStatus("CANCEL");
            tmpIniFile.saveIniFile(false);
        } catch (IniFileExceptions ex) {
            log.error("error on cancel");
            log.error(ex.getMessage(), ex);
            JTRemoteException except = new JTRemoteException("Unexpected_Error");        
            log.error("JTRemoteException: " + except.getMessageId() + " " + except.getMessage());
            throw except;
        }

        log.info("Exit cancel(): ");
    }

    /**
     * Media's weight, size, color and type must all be non-null. For each one whose id contains
     * "_Custom", a canonical property is built and, if no property with the same id is registered,
     * added and recorded as the user's last value. The catalog is then updated and the media
     * reloaded on the facade.
     */
    public List<String> updateMedia(String jobId, Media media) {
        log.info("Enter updateMedia()");
        log.trace("media="+media);
        LastValues lastValue = LastValues.getInstance();

        MediaWeight mediaWeight = media.getMediaWeight();

        // Example: a custom weight of 90.0 gets the label "90". A weight of 90.5 is formatted by
        // NumberFormat in the JVM default locale, which may differ from the ticket locale.
        if (mediaWeight.getId().contains("_Custom")) {
            Double value = mediaWeight.getValue();
            String label = null;
            double decValV = value - value.intValue();
            if (decValV == 0) {
                label = "" + value.intValue();
            } else {
                label = NumberFormat.getNumberInstance().format(value);
            }
            
            MediaWeight weightTemp = new MediaWeight(value, label);                    
            // The lookup uses the id the MediaWeight constructor computes, so an already
            // registered weight is reused and a repeated custom value is not added twice.
            MediaWeight weight = (MediaWeight) MediaWeight.getById(weightTemp.getId());
            if (null == weight) {
                weight = weightTemp;
                MediaWeight.addObject(weight, false);
                lastValue.setLastMediaWeight(Constants.getUserName(), weight);
            }
        }
        
        MediaSize mediaSize = media.getMediaSize();
        // The lookup uses an id built from the raw dimensions with an empty label. The object
        // added when none is found uses dimensions passed through DoubleUtils.getCustomFormat.
        if(mediaSize.getId().contains("_Custom")) {
            double xDim = mediaSize.getWidth();
            double yDim = mediaSize.getHeight();
            MeasurementUnits units = mediaSize.getUnit();
            
            MediaSize medSizeTemp = new MediaSize(new Double(xDim), new Double(yDim), units, "");
            MediaSize medSize = (MediaSize)MediaSize.getById(medSizeTemp.getId());
            if (null == medSize) {
                String localDecimalSeparator = StringUtils.getDecimalSeparator();
                xDim = DoubleUtils.getCustomFormat(xDim);
                String sXDim = null;
                String sXDimLabel = null;
                // Whole numbers drop the decimals, so 210.0 gives "210". A fractional value keeps
                // "." in the id but uses the current separator in the label, so 8.5 gives id "8.5"
                // and, with a comma separator, label "8,5".
                double decVal = xDim - (int)xDim;
                if (decVal == 0) {
                    sXDim = "" + (int)xDim;
                    sXDimLabel = "" + (int)xDim;
                } else {
                    sXDim = "" + xDim;
                    sXDimLabel = ("" + xDim).replace(".", localDecimalSeparator);
                }
                yDim = DoubleUtils.getCustomFormat(yDim);
                String sYDim = null;
                String sYDimLabel = null;
                decVal = yDim - (int)yDim;
                if (decVal == 0) {
                    sYDim = "" + (int)yDim;
                    sYDimLabel = "" + (int)yDim;
                } else {
                    sYDim = "" + yDim;
                    sYDimLabel = ("" + yDim).replace(".", localDecimalSeparator);
                }
                // The label uses the unit's NLS symbol for display, while the internal id set
                // below uses getSymbol, so ids do not depend on the language.
                String sizeLabel = sXDimLabel + " X " + sYDimLabel + " " + units.getNLSSymbol();
                medSize = new MediaSize(new Double(xDim), new Double(yDim), units, sizeLabel);
                String sizeGenID = sXDim + " X " + sYDim + " " + units.getSymbol();
                medSize.setInternalId(sizeGenID);
                MediaSize.addObject(medSize, false);
                lastValue.setLastMediaSize(Constants.getUserName(), medSize);
            }
        }
        
        MediaColor mediaColor = media.getMediaColor();
        if (mediaColor.getId().contains("_Custom")) {
            String sTmpColor = mediaColor.getColor();
            // Custom color text is cut to StringUtils.MEDIA_COLOR_SIZE before its id is computed,
            // so two names that differ only past that length map to the same color.
            sTmpColor = StringUtils.trimString(sTmpColor, StringUtils.MEDIA_COLOR_SIZE);
            MediaColor colorTemp = new MediaColor(sTmpColor, new Integer(13882323));
            MediaColor color = (MediaColor) MediaColor.getById(colorTemp.getId());
            if (null == color) {
                color = colorTemp;
                // Only a color that was newly created is marked as custom and stored as the user's
                // last color.
                color.setCustom(Boolean.TRUE);
                MediaColor.addObject(color, false);
                lastValue.setLastMediaColor(Constants.getUserName(), color);
            }
        }

        MediaType mediaType = media.getMediaType();
        if(mediaType.getId().contains("_Custom")) {			
            String sTmpType = mediaType.getValue();
            // Custom type text is cut to StringUtils.MEDIA_TYPE_SIZE in the same way before the
            // lookup.
            sTmpType = StringUtils.trimString(sTmpType, StringUtils.MEDIA_TYPE_SIZE);
            MediaType typeTemp = new MediaType(sTmpType);
            MediaType type = (MediaType)MediaType.getById(typeTemp.getId());
            if (null == type) {
                type = typeTemp;								
                MediaType.addObject(type, false);
                lastValue.setLastMediaType(Constants.getUserName(), type);
            }
        }
        
        // The catalog update runs after any custom properties have been registered, and the list
        // it returns is what this method returns.
        List<String> list = MediaCatalog.updateMedia(media);

        //reload the media on the facade
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId);
        if(null != tf) {
            // The facade reloads the media by id so that the job's attributes see the updated
            // catalog entry. This is skipped without a facade.
            tf.reloadMedia(media.getId());
        }

        log.debug("updateMedia returns : "+list);
        log.info("Exit updateMedia()");
        return list;
    }

    /**
     * jobId is not used, and unlike updateMedia it registers no custom properties and does not
     * reload the facade. Returns what MediaCatalog.addObject returns.
     */
    public Media addMedia(String jobId, Media media) {
        log.info("Enter addMedia() ");
        
        return MediaCatalog.addObject(media, null);
    }
    
    /**
     * Returns the list from the static catalog, not one tied to a job or session.
     */
    public List<Media> getMediaCatalog() {
        return MediaCatalog.getCatalog(); 
    }  
    
    /**
     * Wraps every registered MediaSize in a TicketAttributeValue under ID_TRIM_SIZE with the
     * localized "Finishing.Trim_Size" name. The cast requires every entry from MediaSize.getAll to
     * be a MediaSize.
     */
    public List<TicketAttributeValue> getTrimSizes() {
        log.info("Enter getTrimSizes()");
        List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();
        TicketAttributeValue tmp = null;
        AbstractProperty mediaSize = null;

        List<AbstractProperty> tmpSizes = MediaSize.getAll();

        for (Iterator iterator = tmpSizes.iterator(); iterator.hasNext();) {
            mediaSize = (MediaSize)iterator.next();
            tmp = new TicketAttributeValue(Attributes.ID_TRIM_SIZE, TicketFacade.getBundler().getString("Finishing.Trim_Size"), mediaSize.getLabel(), mediaSize);
            list.add(tmp);
        }

        log.trace("list="+list);
        log.info("Exit getTrimSizes()");
        return list;
    }

    /**
     * sProfile must be non-null and is matched ignoring case. Input profiles use
     * ID_COLOR_INPUT_PROFILE and output profiles use ID_COLOR_PRINTER_PROFILE. An unknown name is
     * logged and returns an empty list.
     */
    public List<TicketAttributeValue> getProfiles(String sProfile) { 
        log.info("Enter getProfiles()");
        List<TicketAttributeValue> list = new ArrayList<TicketAttributeValue>();
        TicketAttributeValue tmp = null;
        AbstractProperty profile = null;
        List<AbstractProperty> tmpProfiles = null;
        Iterator iterator = null;

        if (sProfile.equalsIgnoreCase("CMYKProfile")) {
            tmpProfiles = CMYKProfiles.getAll();
            for (iterator = tmpProfiles.iterator(); iterator.hasNext();) {
                profile = (CMYKProfiles)iterator.next();
                tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, TicketFacade.getBundler().getString("Profiles.CMYKProfile"), profile.getLabel(), profile);
                list.add(tmp);
            }
        } else if(sProfile.equalsIgnoreCase("RGBProfile")) {          
            tmpProfiles = RGBProfiles.getAll();
            for (iterator = tmpProfiles.iterator(); iterator.hasNext();) {
                profile = (RGBProfiles)iterator.next();
                tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, TicketFacade.getBundler().getString("Profiles.RGBProfile"), profile.getLabel(), profile);
                list.add(tmp);
            }
        } else if(sProfile.equalsIgnoreCase("GrayProfile")) {          
            tmpProfiles = GrayProfiles.getAll();
            for (iterator = tmpProfiles.iterator(); iterator.hasNext();) {
                profile = (GrayProfiles)iterator.next();
                tmp = new TicketAttributeValue(Attributes.ID_COLOR_INPUT_PROFILE, TicketFacade.getBundler().getString("Profiles.GrayProfile"), profile.getLabel(), profile);
                list.add(tmp);
            }
        } else if (sProfile.equalsIgnoreCase("OutputProfile")) {
            tmpProfiles = OutputProfiles.getAll();
            for (iterator = tmpProfiles.iterator(); iterator.hasNext();) {
                profile = (OutputProfiles)iterator.next();
                tmp = new TicketAttributeValue(Attributes.ID_COLOR_PRINTER_PROFILE, TicketFacade.getBundler().getString("Profiles.OutputProfile"), profile.getLabel(), profile);
                list.add(tmp);
            }
        } else
            log.error("getProfiles:unknown type of profile");

        log.info("Exit getProfiles()");
        return list;
    }

    public void updateEditedExceptions(String jobId, List<JtkException> jtExceptionsList, JtkException updatedJtkException) {
        log.info("Enter updateEditedExceptions()");
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        // Passes both the full list and the edited exception to the facade. Does nothing without a
        // facade.
        if(null != tf)
            tf.updateEditedExceptions(jtExceptionsList, updatedJtkException);
        log.info("Exit updateEditedExceptions()");
    }

    public Map<String, TicketAttributeValue> getSubsetFinishingConstraints(String jobId, String attributeName, TicketAttributeValue value) { 
        // value must be non-null because of this log line. Like setAttributeValue, it returns the
        // facade's map, or null when there is no facade.
        log.info("Enter getSubsetFinishingConstraints(), attributeName="+attributeName+", value="+value.getValue());
        Map<String, TicketAttributeValue> attributeConstraints = null;
        
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
            attributeConstraints = tf.getSubsetFinishingConstraints(attributeName, value);

        return attributeConstraints;
    }
    
    public Map<String, TicketAttributeValue> resetJobFinishing(String jobId) {
        log.info("Enter resetJobFinishing()");
        Map<String, TicketAttributeValue> ret = null;
         
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        // Null when no facade exists. Otherwise it holds the map the facade returns after
        // resetting job finishing.
        if(null != tf)
             ret = tf.resetJobFinishing();
         
        return ret;
    }

    public Boolean outputBinMatchSubsets(String jobId, TicketAttributeValue tavJobOutputBin) {
        // Defaults to TRUE, so a missing facade counts as the output bin matching the subsets.
        Boolean ret = Boolean.TRUE; 
         
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), jobId); 
        if(null != tf)
             ret = tf.outputBinMatchSubsets(tavJobOutputBin);
         
        return ret;
    }
    
    /**
     * language must be non-null. It is compared case-insensitively against 17 fixed pairs, so
     * "fr_ch" gives fr_CH, and anything else, including a valid pair such as "nl_NL", gives en_US.
     */
    public Locale generateLocale(String language) {
        Locale locale = null;
        
        if(language.equalsIgnoreCase("en_US")) {
            locale = new Locale("en", "US");
        } else if(language.equalsIgnoreCase("en_CA")) {
            locale = new Locale("en", "CA");
        } else if(language.equalsIgnoreCase("en_GB")) {
            locale = new Locale("en", "GB");
        } else if(language.equalsIgnoreCase("fr_CA")) {
            locale = new Locale("fr", "CA");
        } else if(language.equalsIgnoreCase("fr_CH")) {
            locale = new Locale("fr", "CH");
        } else if(language.equalsIgnoreCase("fr_FR")) {
            locale = new Locale("fr", "FR");
        } else if(language.equalsIgnoreCase("de_AT")) {
            locale = new Locale("de", "AT"); 
        } else if(language.equalsIgnoreCase("de_CH")) {
            locale = new Locale("de", "CH"); 
        } else if(language.equalsIgnoreCase("de_DE")) {
            locale = new Locale("de", "DE"); 
        } else if(language.equalsIgnoreCase("it_CH")) {
            locale = new Locale("it", "CH"); 
        } else if(language.equalsIgnoreCase("it_IT")) {
            locale = new Locale("it", "IT");
        } else if(language.equalsIgnoreCase("ja_JP")) {
            locale = new Locale("ja", "JP"); 
        } else if(language.equalsIgnoreCase("es_ES")) {
            locale = new Locale("es", "ES"); 
        } else if(language.equalsIgnoreCase("es_MX")) {
            locale = new Locale("es", "MX"); 
        } else if(language.equalsIgnoreCase("pt_BR")) {
            locale = new Locale("pt", "BR"); 
        } else if(language.equalsIgnoreCase("ru_RU")) {
            locale = new Locale("ru", "RU"); 
        } else if(language.equalsIgnoreCase("zh_CN")) {
            locale = new Locale("zh", "CN"); 
        } else {
            locale = new Locale("en", "US");
        }
        return(locale);
    }
    
    public String completeLocale(String currentLocale) {
        // Only a value with no underscore is expanded, using a fixed default country per language.
        // For example "ja" gives "ja_JP" and an unlisted "nl" gives "en_US". A value with an
        // underscore is returned as given, even if no locale matches it.
        String [] temp = currentLocale.split("_");

        if(temp != null && temp.length == 1) {
            String currentLanguage = temp[0];
            if (currentLanguage.equalsIgnoreCase("en")) {
                return("en_US");
            } else if (currentLanguage.equalsIgnoreCase("fr")) {
                return("fr_FR");
            } else if (currentLanguage.equalsIgnoreCase("de")) {
                return("de_DE");
            } else if (currentLanguage.equalsIgnoreCase("it")) {
                return("it_IT");
            } else if (currentLanguage.equalsIgnoreCase("ja")) {
                return("ja_JP");
            } else if (currentLanguage.equalsIgnoreCase("es")) {
                return("es_ES");
            } else if (currentLanguage.equalsIgnoreCase("pt")) {
                return("pt_BR");
            } else if (currentLanguage.equalsIgnoreCase("ru")) {
                return("ru_RU");
            } else if (currentLanguage.equalsIgnoreCase("zh")) {
                return("zh_CN");
            } else {
                return("en_US");
            }
        } else
            return currentLocale;
    }
    
    public InternalData getInternalData() {
        InternalData ret = null;
        
        // getInternalData and setInternalData resolve the facade with a null id, not a jobId. get
        // returns null when no facade is found, and set then does nothing.
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), null); 
        if(null != tf) {
            ret = tf.getInternalData();
        }
        return ret;
    }
    
    public void setInternalData(InternalData data) {
        TicketFacade tf = (TicketFacade) FlexSessionJteDataManager.getFacadeById(FlexContext.getFlexSession(), null); 
        if(null != tf) {
            tf.setInternalData(data);
        }
    }

    public static final String getCopyright() {
            return "Licensed Materials - Property of Acme Corp.  Package:  com.fenlavik.  Copyright Acme Corp 2009,2010.  All rights reserved.";
    }    
}
