package com.fenlavik.jobticketing.devicecapabilities;

import com.fenlavik.jtcommon.JtObject;

import java.util.List;

/**
 * Common view of a printer's device capabilities, keyed by capability name. PrinterDevices hands
 * every call to a single instance of one implementation.
 */
public interface Capabilities {
  public String getCopyright();
  
  /**
   * Sets the information about the source of the capabilities
   * @param name source of the capabilities
   */
  public void setSource(Object name);
  
  /**
   * Returns true or false depending on whether the value was found
   * in the capabilities list for the given DevCap field.
   * @param key name of the capability
   * @param value Value to search for in the list of values
   * @return True if the value was found in the indicated field
   */
  public boolean containsValue(String key, Object value);
  
  /**
   * Returns true if the capabilities exist, false if not.
   * @return  True if the capabilities exist, false if not.
   */
  public boolean existsDevCap();

  /**
   * Stores the device capabilities
   * @param sMapId identifier of the capability to store
   */
  public void saveCapabilities( String sMapId  );
  
  /**
   * Removes the indicated device capability
   * @param attribute name of the capability to remove
   */
  public void remove( String attribute  );

  /**
   * Writes the media catalog info for the capabilities
   * @param mediaList List of Medias
   */
  public void writeMediaCatalog( List<JtObject> mediaList );

  /**
   * Returns the list of values for the indicated capability
   * @param field name of the capability
   * @return the list of values for the indicated capability
   */
  public List<Object> getCapabilities( String field );

}
