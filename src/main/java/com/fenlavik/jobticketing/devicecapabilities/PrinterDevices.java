/*
 * Static front end that keeps one shared Capabilities instance and forwards each call to it. The
 * instance is built lazily on first use according to the version in source, DevCap by default.
 * setVersion with a different value replaces the instance and drops anything loaded, so setVersion
 * must come before setSource for the loaded data to be kept. reset returns to the default version
 * and forces a fresh instance on the next call.
 */
package com.fenlavik.jobticketing.devicecapabilities;

import com.fenlavik.jtcommon.JtObject;

import java.util.List;

import org.apache.log4j.Logger;

public class PrinterDevices {
  public static String DEVICE_CAPABILITY = "DeviceCap";
  public static String INIFILE_CAPABILITY = "IniFileCap";

  private static Logger log = Logger.getLogger(PrinterDevices.class);

  /**
   * Null until first use or after reset; getInstance builds it on demand.
   */
  private static Capabilities  _capability = null;
  private static String source = DEVICE_CAPABILITY;

  private static Capabilities getInstance() {
    if ( null == _capability ) {
      createCapability();
    }
    return _capability;
  }

  /**
   * DEVICE_CAPABILITY gives DevCap and INIFILE_CAPABILITY gives IniCap. Any other value falls
   * back to IniCap and logs an error.
   */
  private static void createCapability() {
    _capability = null;
    if ( source.equals(DEVICE_CAPABILITY) ) {
      _capability = new DevCap();
    }
    if ( source.equals(INIFILE_CAPABILITY) ) {
      _capability = new IniCap();
    }
    if ( null == _capability ) {
      _capability = new IniCap();
      log.error("Invalid capability version < " + source + ">. Created <" + _capability.getClass() + "> instead of.");
    }     
    log.debug("Capability class name :" + _capability.getClass());
  }
  
  public static void setSource( Object name ) {
    getInstance().setSource(name);
  }

  public static String getVersion() {
    return source;
  }

  /**
   * Passing the current version keeps the existing instance and its loaded data; a null version
   * throws NullPointerException from equals.
   */
  public static void setVersion( String version ) {
    if ( !version.equals(source)) {
      source = version;
      createCapability();
    }
  }
  
  public static boolean containsValue(String key, Object value) {
    return getInstance().containsValue(key, value);
  }

  public static boolean existsDevCap() {
    return getInstance().existsDevCap();
  }

  public static void remove( String name ) {
    getInstance().remove(name);
  }

  public static void writeMediaCatalog( List<JtObject> list ) {
    getInstance().writeMediaCatalog(list);
  }

  public static List<Object> getCapabilities( String name ) {
    return getInstance().getCapabilities(name);
  }

  public static void reset () {
    _capability = null;
    source = DEVICE_CAPABILITY;
  }

  public String getCopyright() {
    return "Licensed Materials - Property of Example Systems Ltd.  Package:  com.fenlavik.  Copyright Example Systems Ltd 2009,2010.  All rights reserved.";
  }

}
