/*
 * Loads device capabilities from text lines of the form key=value1;value2 and answers lookups
 * against them. setSource stores either a file path (a String, read as UTF-8) or an InputStream
 * (read with the platform default charset) and immediately calls loadCapabilities. That method
 * clears the map, keeps only lines whose key contains one of a fixed set of names, and stores each
 * such name with its list of trimmed String values. containsValue and getCapabilities read that
 * map, and existsDevCap reports whether the most recent load read the whole source without an
 * exception.
 */
package com.fenlavik.jobticketing.devicecapabilities;

import com.fenlavik.jtcommon.JtObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class IniCap implements Capabilities {
  private static Logger log = Logger.getLogger(IniCap.class);

  /**
   * Either a String path or an InputStream; any other type yields no reader, so a load leaves the
   * map empty and existsDevCap at its previous value.
   */
  private Object fileDeviceCap = null;
  private boolean existsDevCap = false;
  
  private final String KEY_VALUES_SEPARATOR = "=";
  private final String VALUES_SEPARATOR = ";";
  
  /**
   * Maps a fixed capability name to its non-empty list of String values; names absent from the
   * source, or given no values, have no entry.
   */
  private Map<String, List<Object>> deviceCapabilities = null;

  public IniCap() {
    deviceCapabilities = new HashMap<String, List<Object>>();
  }

  // Each line of the source has the form key=value1;value2;...
  private void loadCapabilities() {
    log.trace("Enter loadCapabilities!");
    try {
      // Cleared first so entries from an earlier source never mix with the new ones; on failure,
      // the entries parsed before the exception stay in the map.
      deviceCapabilities.clear();
      
      BufferedReader br = null;
      if ( fileDeviceCap instanceof String ) {
        br = new BufferedReader( new InputStreamReader(new FileInputStream((String)fileDeviceCap), "UTF-8"));
      }
      if ( fileDeviceCap instanceof InputStream ) {
        br = new BufferedReader( new InputStreamReader((InputStream)fileDeviceCap));
      }
      

      if ( null != br ) {
        String line;

        while ((line = br.readLine()) != null) {
          if (line != null && !line.equalsIgnoreCase("")) {
            // Splitting on '=' drops empty tokens and only the first two are used, so 'a==b=c'
            // gives key 'a' and value 'b'; a line made only of '=' characters has no token,
            // nextToken throws, and the catch below ends the whole load.
            StringTokenizer token = new StringTokenizer(line, KEY_VALUES_SEPARATOR);
            String startValue = token.nextToken();
            // A key with no '=' part keeps an empty value, which yields an empty list and stores
            // nothing.
            String value = "";
            if ( token.hasMoreTokens() ) {
              value = token.nextToken();
            }

            // Matching uses contains, so a key with extra text such as ' stitching-type ' or
            // 'x.stitching-type' still matches, and the first name that matches wins. Storing
            // under the fixed name means a later line for the same name replaces an earlier one,
            // while a later line with no values leaves the earlier entry in place.
            if ( startValue.contains("job-color-profile-input-cmyk-image")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-input-cmyk-image", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-input-cmyk-text")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-input-cmyk-text", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-input-rgb-image")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-input-rgb-image", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-input-rgb-text")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-input-rgb-text", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-input-gray-image")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-input-gray-image", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-input-gray-text")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-input-gray-text", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-output-image-front")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-output-image-front", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-output-image-back")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-output-image-back", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-output-text-front")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-output-text-front", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-color-profile-output-text-back")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-color-profile-output-text-back", valuesList );
              }
              continue;
            }

            if ( startValue.contains("job-output-bin-name")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("job-output-bin-name", valuesList );
              }
              continue;
            }

            if ( startValue.contains("stitching-angle")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("stitching-angle", valuesList );
              }
              continue;
            }

            if ( startValue.contains("stitching-count")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("stitching-count", valuesList );
              }
              continue;
            }

            if ( startValue.contains("stitching-type")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("stitching-type", valuesList );
              }
              continue;
            }

            if ( startValue.contains("media-input-tray-name")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("media-input-tray-name", valuesList );
              }
              continue;
            }

            if ( startValue.contains("hole-making-count")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("hole-making-count", valuesList );
              }
              continue;
            }

            if ( startValue.contains("binding-type")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("binding-type", valuesList );
              }
              continue;
            }

            if ( startValue.contains("layout-nup-order")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("layout-nup-order", valuesList );
              }
              continue;
            }

            if ( startValue.contains("insert-sheet-text")) {
              List<Object> valuesList = getValuesList( value.trim() );
              if ( null != valuesList && valuesList.size() > 0 ) {
                deviceCapabilities.put("insert-sheet-text", valuesList );
              }
              continue;
            }
            
            // Lines whose key contains none of the names are skipped and reading continues with
            // the next line.
            log.debug("Unknown device capabilities key");

          }
        }
        br.close();
        // Set only after every line has been read and the reader closed without an exception.
        existsDevCap = true;
      }
    } catch (FileNotFoundException fnfe) {
      existsDevCap = false;
      log.error("loadCapabilities = " + fnfe.getMessage() );
    } catch (IOException ioe) {
      existsDevCap = false;
      log.error("loadCapabilities = " + ioe.getMessage() );
    } catch ( Exception e ) {
      existsDevCap = false;
      log.error("loadCapabilities = " + e.getMessage() );
    }
    log.debug("Exit loadCapabilities!");
  }

  /**
   * Splits on ';', trims each piece and drops empty ones, so ' A ; ;B ' gives [A, B]; an empty
   * string gives an empty list.
   */
  private List<Object> getValuesList( String values ) {
    List<Object> ret = new ArrayList<Object>();
    StringTokenizer token = new StringTokenizer(values, VALUES_SEPARATOR);
    String value = null;
    
    while ( token.hasMoreTokens() ) {
      value = token.nextToken();
      if(value != null && !value.equalsIgnoreCase("")){
        value = value.trim();
        if(!value.equalsIgnoreCase("")){  
          ret.add(value);
        }
      }
    }
    return ret;
  }
  
  /**
   * Each call replaces the source and reloads at once; on a successful load, a stream passed in is
   * read to its end and closed.
   */
  public void setSource(Object obj) {
    fileDeviceCap = obj;
    log.debug( "name = " + obj );
    loadCapabilities();
  }

  /**
   * Integer values are compared as their decimal string, so 4 matches a stored '4'. Any other type
   * is compared with equals against the stored Strings, so a Long 4 does not match, and the
   * comparison is case-sensitive. An unknown key gives false.
   */
  public boolean containsValue(String key, Object value) {
    log.trace("Enter containsValue ");
    boolean ret = false;

    Object tmpObj = value;
    if ( value instanceof Integer ) {
      tmpObj = value.toString();
    }
    List<Object> valuesList = deviceCapabilities.get(key);
    if ( null != valuesList ) {
      int index = valuesList.indexOf(tmpObj);
      if ( -1 != index ) {
        ret = true;
      } 
    }
    log.debug("ret = " + ret );  
    log.trace("Exit containsValue ");
    return ret;
  }

  public boolean existsDevCap() {
    return existsDevCap;
  }

  public void saveCapabilities( String name  ) {
  }

  public void remove( String name  ) {
  }

  public void writeMediaCatalog( List<JtObject> list) {
  }

  /**
   * Returns the stored list itself, not a copy, so changes by the caller alter later lookups;
   * gives null for a name with no entry.
   */
  public List<Object> getCapabilities(String name) {
      return deviceCapabilities.get(name);
  }
  
  @Override
  public String getCopyright() {
    return "Licensed Materials - Property of Example Systems Ltd.  Package:  com.fenlavik.  Copyright Example Systems Ltd 2009,2010.  All rights reserved.";
  }

}
