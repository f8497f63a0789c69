/*
 * Holds a device capability attribute; getName returns null and getCopyright returns a fixed
 * notice string.
 */
package com.fenlavik.jobticketing.devicecapabilities;

public class DevCapAttribute {

  public String getName(){
    return null;
  }  

  public final static String getCopyright() {
    return "Licensed Materials - Property of Example Systems Ltd.  Package:  com.fenlavik.  Copyright Example Systems Ltd 2009,2010.  All rights reserved.";
  }

}
