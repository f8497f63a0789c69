/*
 * Holds the application's settings (three file paths, language, high-contrast flag, font size, run
 * status and an error list) and reads them from or writes them to a UTF-8 text file of key=value
 * lines. loadIniFile fills the fields from the file, the getters and setters and addErrorFlag
 * change them in memory, and saveIniFile rewrites the whole file from them. lockFile and
 * unlockFile form a separate pair that holds a shared OS lock on the file at the JDF path, keeping
 * the open file, channel and lock in fields between the two calls. Every read, write or lock
 * failure is logged and rethrown as IniFileExceptions.
 */
package com.fenlavik.jobticketing.utils;

import com.fenlavik.jobticketing.exception.IniFileExceptions;
import com.fenlavik.jobticketing.service.LoggingService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * @(#)IniFile.java
 * 
 * Class for reading and writing ini file. 
 */

public class IniFile {
	
    /**
     * The logger is static, so every instance shares it, and its level is reset each time an
     * instance is constructed.
     */
    private static Logger log = Logger.getLogger(IniFile.class);
	/**
	 * These key names are matched by substring in loadIniFile and written verbatim as the left
	 * side of each line in saveIniFile.
	 */
	private static final String JDF_FULL_PATH		 		= "JdfFullPath";
	private static final String JDF_DEVICE_CAPABILITIES_FULL_PATH		 		= "JdfDeviceCapabilitiesFullPath";
	private static final String MEDIA_CATALOG_FULL_PATH		 		= "MediaCatalogFullPath";
	private static final String LANGUAGE		 		= "Language";
	private static final String HIGH_CONTRAST		 		= "HighContrast";
	private static final String LARGE_FONT		 		    = "LargeFont";
	private static final String JTE_STATUS		 		    = "JTEStatus";
	private static final String ERRORS		 		        = "Errors";
	
	public static final String NORMAL		 		        = new String("100");
	public static final int LARGE		 		        = 1;
	public static final int EXTRA_LARGE		 		        = 2;
	
    public static final String STATUS_START                 = "START";
    public static final String STATUS_DONE                  = "DONE";
    public static final String STATUS_CANCEL                = "CANCEL";
    public static final String STATUS_ERROR                 = "ERROR";
    public static final String STATUS_BUSY                  = "BUSY";
	
	/**
	 * A relative default path, so unless setIniFilePath is called first the file is resolved
	 * against the process's working directory.
	 */
	private String iniFilePath								= "momo.txt";
	private String jdfFullPath								= "";
	private String jdfDeviceCapabilitiesFullPath			= "";
	private String mediaCatalogFullPath						= "";
	private String language									= "en_US";
	private boolean highContrast							= false;
	private String largeFont							    = NORMAL;
	private String status							        = "";
	/**
	 * Filled only through addErrorFlag and written as the Errors line by saveIniFile; loading
	 * clears it and never reads it back.
	 */
	protected List<String> errorList							    = new ArrayList<String>();
	
	/**
	 * These three stay null until lockFile opens them, and unlockFile closes them and sets them
	 * back to null.
	 */
	private FileLock            lock                         = null;
	private FileChannel         channel                      = null;
	private RandomAccessFile    randFile                     = null;

	/**
	 * Set to true after a successful load; after a save it takes the value passed to saveIniFile.
	 */
	private boolean inUse									= false;
	

	
	/**
	 * IniFile constructor
	 */	
	public IniFile() {
		// Copies LoggingService's current level onto the shared logger, so an instance created
		// after logging is configured picks up that level.
		log.setLevel(LoggingService.getLogLevel());
	}
	
	/**
	 * Load .ini file
	 * 
	 * @exception IniFileExceptions
	 */
	public void loadIniFile() throws IniFileExceptions {
		log.info("Enter IniFile->loadIniFile");
		
		// Cleared first so errors from earlier runs do not survive a reload, because the Errors
		// line in the file matches no branch below.
		errorList.clear();
		// Use BufferedReader because it reads the entire line at once; it is closed on every path
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(getIniFilePath()), "UTF-8"))) {
            // Read till the end of the .ini file
        	String line;
            while ((line = br.readLine()) != null ) {
            	if (line != null) {
            		if (!line.equalsIgnoreCase("")) {
		            	// The tokenizer skips empty tokens, so "Language=fr_FR" gives "Language"
		            	// and "fr_FR", while a line that is only "=" has no token and nextToken
		            	// throws, which ends the load with an IniFileExceptions.
		            	StringTokenizer token = new StringTokenizer( line, "=");
		            	String startValue = token.nextToken();
		            	
		            	// A key with nothing after '=' gets an empty value, and any text after a
		            	// second '=' is not part of the value.
		            	String value = "";
		            	if (token.hasMoreTokens()){
		            		value = token.nextToken();
		            	}
		            	
		            	// Keys are matched with contains, not equality, so a key with extra text
		            	// around it such as "MyJdfFullPath" still sets the JDF path; keys absent
		            	// from the file leave the current field values unchanged.
		            	if (startValue.contains(JDF_FULL_PATH)) {
		            		setJdfFullPath(value.trim());
		            	} else if (startValue.contains(JDF_DEVICE_CAPABILITIES_FULL_PATH)){
		            		setJdfDeviceCapabilitiesFullPath(value.trim());
		            	} else if (startValue.contains(MEDIA_CATALOG_FULL_PATH)){
		            		setMediaCatalogFullPath(value.trim());
		            	} else if (startValue.contains(LANGUAGE)){
		            		// Unlike the paths, the language, font and status values are stored
		            		// untrimmed, so trailing spaces become part of the value.
		            		setLanguage(value);
		            	} else if (startValue.contains(HIGH_CONTRAST)){
		            		// Any value other than YES in any case, including an empty one or "YES
		            		// " with a trailing space, turns high contrast off.
		            		if (value.equalsIgnoreCase("YES")) {
		            			setHighContrast(true);
		            		}else {
		            			setHighContrast(false);
		            		}
		            	} else if (startValue.contains(LARGE_FONT)){
		            		setLargeFont(value);
		            	} else if (startValue.contains(JTE_STATUS)){
		            		setStatus(value);
		            	}
            		}
            	}
            }
        } catch(FileNotFoundException fnfe) {
        	log.error("IniFile -> loadIniFile");
			log.error(fnfe.getMessage());
			throw new IniFileExceptions(fnfe.getMessage());
        }
        catch (IOException e) {
        	log.error("IniFile -> loadIniFile");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
        catch (Exception e) {
        	log.error("IniFile -> loadIniFile");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
		
		// Reached only when the whole file was read without an exception.
		inUse = true;
		
	}
	
	/**
	 * Load language from ini file
	 * 
	 * @exception IniFileExceptions
	 */
	public void loadLanguageFromIniFile() throws IniFileExceptions {
		log.info("Enter IniFile->loadLanguageFromIniFile");
		
		// Also clears the error list even though only the language is read, and unlike loadIniFile
		// it leaves inUse unchanged.
		errorList.clear();
		// Use BufferedReader because it reads the entire line at once; it is closed on every path
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(getIniFilePath()), "UTF-8"))) {
            // Read till the end of the .ini file
        	String line;
            while ((line = br.readLine()) != null ) {
            	if (line != null) {
            		if (!line.equalsIgnoreCase("")) {
		            	StringTokenizer token = new StringTokenizer( line, "=");
		            	String value = token.nextToken();
		            	
		            	if (token.hasMoreTokens()){
		            		value = token.nextToken();
		            	}else {
		            		value = "";
		            	}
		            	
		            	// Here the key must begin the line, so "Language=de_DE" matches but "
		            	// Language=de_DE" with a leading space does not.
		            	if (line.startsWith(LANGUAGE)){
		            		setLanguage(value);
		            	}
            		}
            	}
            }
        } catch(FileNotFoundException fnfe) {
        	log.error("IniFile -> loadLanguageFromIniFile");
			log.error(fnfe.getMessage());
			throw new IniFileExceptions(fnfe.getMessage());
        }
        catch (IOException e) {
        	log.error("IniFile -> loadLanguageFromIniFile");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
        catch (Exception e) {
        	log.error("IniFile -> loadLanguageFromIniFile");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
		
	}

	/**
	 * Save .ini file
	 * 
	 * @param bInUse value the in-use flag is set to after saving
	 * @exception IniFileExceptions
	 */
	public void saveIniFile(boolean bInUse) throws IniFileExceptions {
		log.info("Enter IniFile->saveIniFile");
		
		try {
			// Creates the file or truncates an existing one, so the file ends up holding only the
			// eight lines written below.
			PrintWriter p = new PrintWriter(getIniFilePath(), "UTF-8");
			
			//Write all current settings to the ini file
			String tmp = "";
			// Paths are trimmed on write as on read, so surrounding spaces do not build up across
			// save and load cycles.
			tmp = JDF_FULL_PATH + "=" + getJdfFullPath().trim();
			p.println(tmp);
			
			tmp = JDF_DEVICE_CAPABILITIES_FULL_PATH + "=" + getJdfDeviceCapabilitiesFullPath().trim();
			p.println(tmp);
			
			tmp = MEDIA_CATALOG_FULL_PATH + "=" + getMediaCatalogFullPath().trim();
			p.println(tmp);
			
			tmp = LANGUAGE + "=" + getLanguage();
			p.println(tmp);
			
			if (isHighContrast()) {
				tmp = HIGH_CONTRAST + "=" + "YES";
			}else {
				tmp = HIGH_CONTRAST + "=" + "NO";
			}
			p.println(tmp);
			
			tmp = LARGE_FONT + "=" + getLargeFont();
			p.println(tmp);
			
			tmp = JTE_STATUS + "=" + getStatus();
			p.println(tmp);
			
	        // The errors are joined with commas in insertion order: for ["E1","E2"] the line is
	        // "Errors=E1,E2", and for an empty list it is "Errors=".
	        Iterator<String> it = errorList.iterator();
	        tmp = ERRORS + "=";
	        while (it.hasNext()) {
	        	String value = it.next();
	        	tmp += value;
	        	if( it.hasNext() ) {
	        		tmp += ",";
	        	}
	        }
			p.println(tmp);
			
			p.flush();
			p.close();
			
        } 
		catch(FileNotFoundException fnfe) {
        	log.error("IniFile -> saveIniFile");
			log.error(fnfe.getMessage());
			throw new IniFileExceptions(fnfe.getMessage());
        }
        catch (IOException e) {
        	log.error("IniFile -> saveIniFile");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
        catch (Exception e) {
        	log.error("IniFile -> saveIniFile");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
		
		// Not reached when writing fails, so the flag keeps its old value whenever an exception is
		// thrown.
		inUse = bInUse;
	}

	public String getIniFilePath() {
		return iniFilePath;
	}

	public void setIniFilePath(String iniFilePath) {
		this.iniFilePath = iniFilePath;
	}

	public String getJdfFullPath() {
		return jdfFullPath;
	}

	public void setJdfFullPath(String jdfFullPath) {
		this.jdfFullPath = jdfFullPath;
	}

	public String getJdfDeviceCapabilitiesFullPath() {
		return jdfDeviceCapabilitiesFullPath;
	}

	public void setJdfDeviceCapabilitiesFullPath(
			String jdfDeviceCapabilitiesFullPath) {
		this.jdfDeviceCapabilitiesFullPath = jdfDeviceCapabilitiesFullPath;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * The list holds each text once; a repeated flag is ignored and the first occurrence keeps its
	 * place.
	 */
	public void addErrorFlag(String error) {
		log.info("Enter IniFile->addErrorFlag");
		
		if (!errorList.contains(error)) {
			errorList.add(error);
		}
	}

	public boolean isHighContrast() {
		return highContrast;
	}

	public void setHighContrast(boolean highContrast) {
		this.highContrast = highContrast;
	}

	public String getLargeFont() {
		return largeFont;
	}

	public void setLargeFont(String largeFont) {
		this.largeFont = largeFont;
	}
	
	public void lockFile() throws IniFileExceptions {
		log.info("Enter IniFile->lockFile");
	
		try {
			// A null os.name would throw here and be rethrown as IniFileExceptions by the
			// NullPointerException handler.
			if (System.getProperty("os.name").toLowerCase().indexOf("mac") > -1) {
		          //File locking is skipped on Mac OS
			} else {
				// The lock is taken on the JDF file, not on the settings file, and a missing or
				// non-writable file returns without locking anything and without an error.
				File file = new File(getJdfFullPath());
				if( file.exists() && file.canWrite() ){
					// Each resource is opened only if its field is null, so calling lockFile again
					// reuses the open file and channel instead of opening new ones.
					if( randFile==null ) {
						randFile = new RandomAccessFile(file, "r");
					}
					if(channel==null) {
						channel  = randFile.getChannel();
					}
					if(lock==null) {
						// A shared lock over the range from 0 to Long.MAX_VALUE covers the whole
						// file whatever its size; shared locks need a channel open for reading,
						// which the "r" mode gives, and tryLock returns null rather than waiting
						// when another process holds a conflicting lock, so lock stays null and a
						// later call tries again.
						lock = channel.tryLock( 0, Long.MAX_VALUE, true);
					}
				}
			}
        }
		catch (OverlappingFileLockException e) {
        	log.error("IniFile -> lockFile->OverlappingFileLockException");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
        }
		catch (IllegalArgumentException e) {
        	log.error("IniFile -> lockFile->IllegalArgumentException");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
        }
		catch (ClosedChannelException e) {
        	log.error("IniFile -> lockFile->ClosedChannelException");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
        }
		catch (NullPointerException e) {
        	log.error("IniFile -> lockFile->NullPointerException");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
        }
        catch (FileNotFoundException e) {
        	log.error("IniFile -> lockFile->FileNotFoundException");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
        }
        catch (IOException e) {
        	log.error("IniFile -> lockFile->IOException");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
        catch (Exception e) {
        	log.error("IniFile -> lockFile->Exception");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
	}
	
	public void unlockFile() throws IniFileExceptions {
		log.info("Enter IniFile->unlockFile");
	
		try {
			// The channel and file are closed only in this branch, so when no valid lock is held
			// they stay open and the next lockFile reuses them.
			if(lock!=null && lock.isValid()){
				log.info("File is locked");
				
				// The lock is released before its channel is closed, and the channel before the
				// file it came from.
				lock.release();
	        	lock = null;
	        	log.info("File was unlocked");
	        	
	        	if( channel!=null ) {
		        	channel.close();
		        	channel = null;
	        	}
	        	if(randFile!=null) {
		        	randFile.close();
		        	randFile = null;
	        	}
			}
		} 
        catch (IOException e) {
        	log.error("IniFile -> unlockFile");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
        catch (Exception e) {
        	log.error("IniFile -> unlockFile");
			log.error(e.getMessage());
			throw new IniFileExceptions(e.getMessage());
		}
	}

	public String getMediaCatalogFullPath() {
		return mediaCatalogFullPath;
	}

	public void setMediaCatalogFullPath(String mediaCatalogFullPath) {
		this.mediaCatalogFullPath = mediaCatalogFullPath;
	}
	
	/**
	 * Returns false for a null path, because the File constructor throws NullPointerException on
	 * null.
	 */
	public boolean ifFileExist(String filePath) {
		try {
			return new File(filePath).exists();
		}
		catch (NullPointerException ex) {
			return false;
		}
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public static final String getCopyright() {
	        return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp 2009,2010.  All rights reserved.";
	    }

}
