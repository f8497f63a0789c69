/*
 * Implements Capabilities with in-memory state only: no capability source is read, getCapabilities
 * returns null for every key, containsValue returns false, and setSource, saveCapabilities, remove
 * and writeMediaCatalog change nothing beyond a trace log entry for writeMediaCatalog. It is the
 * instance PrinterDevices builds for its default version.
 */
package com.fenlavik.jobticketing.devicecapabilities;

import com.fenlavik.jtcommon.JtObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DevCap implements Capabilities{
  private static Logger log = Logger.getLogger(DevCap.class);

  private String fileDeviceCap = null;
  /**
   * Nothing in this class assigns this flag, so existsDevCap always reports false.
   */
  private boolean existsDevCap = false;
  
  private ArrayList<DevCapAttribute> deviceList;
  
  public DevCap() {
    deviceList = new ArrayList<DevCapAttribute>();
  }
  
  public String getCopyright() {
    return "Licensed Materials - Property of Example Systems Ltd.  Package:  com.fenlavik.  Copyright Example Systems Ltd 2009,2010.  All rights reserved.";
  }

  public void setSource(Object obj) {
  }
  
  private void addAttribute( DevCapAttribute devAttr ) {
  }

  private boolean existAttribute( String attrName ) {
    return false;
  }
  
  /**
   * Returns null for every name, because the found flag is never set.
   */
  private DevCapAttribute getAttribute( String attrName ) {
    boolean bFound = false;
    DevCapAttribute ret = null;
    if ( !bFound ) {
      ret = null;
    }
    return ret;
  }
  
  public void saveCapabilities( String mapId  ) {
  }

  public void remove( String attribute  ) {
  }

  public void writeMediaCatalog( List<JtObject> mediaList) {
    log.trace("writeMediaCatalog");
  }

  private void loadCapabilities() {
  }
  
  public List<Object> getCapabilities(String key) {
    return null;
  }

  public boolean containsValue(String key, Object value) {
    return false;
  }

  public boolean existsDevCap() {
    return existsDevCap;
  }

}
