package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is an abstract class defines the common behavior of
 * properties of paper, e.g. finish
 * 
 *
 */
public abstract class AbstractMediaProperty implements Serializable, Comparable<AbstractMediaProperty>
{
    protected String id = null;
    protected String label = null;
    protected String internalId = null;
	protected static Logger log = Logger.getLogger(AbstractMediaProperty.class);
	
	static 
	{
		// The level comes from LoggingService once, when the class loads.
		if(log != null)
			log.setLevel(LoggingService.getLogLevel());
	}
	
    /**
     * Constructor
     */
    public AbstractMediaProperty()
    {
    }
    
    
    /**
     * Constructor
     * 
     * @param value the internal identifier, which is used as the key 
     * to the property label
     */
    public AbstractMediaProperty(String value)
    {
    	String sLbl = null;
    	setInternalId(value);
        
        // If the key is missing or the lookup fails for any reason, the internal id itself becomes
        // the label. The id is not set here.
        try {
       		sLbl = ResourceBundlesUtils.getJTBundle("com.fenlavik.jobticketing.resources.ApplicationResources").getString(value);
        } catch (Exception mrex) {
        	sLbl = value;
        	log.debug("AbstractMediaProperty value=" + value);
			log.trace(mrex.getMessage(), mrex);
        }
        		
        // set value in Label 
        setLabel(sLbl);		
    }


    /**
     * Equality is determined by id and internal id equality.
     * The label is not considered when comparing
     * two objects for equality.
     * 
     */
    public boolean equals(Object object)
    {
        if (this == object)
            return true;

        if (!(object instanceof AbstractMediaProperty))
            return false;

        AbstractMediaProperty that = (AbstractMediaProperty) object;

        if (!eq(that.id, id))
            return false;

        if (!eq(that.internalId, internalId))
            return false;
        
        return true;
    }

	/**
	 * Null-safe comparison: two nulls are equal, and a null never equals a non-null.
	 */
	protected boolean eq(Object o1, Object o2) {

        if( null != o1 && null != o2 ) {
            return o1.equals(o2);
        }

        if( null == o1 && null == o2 ) {
            return true;
        }

        return false;
    }

    /**
     * The label associated with this property, which may be
     * displayed to the end user.
     * 
     * @return a String containing the label
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Used to set display label for the value
     * 
     * @param valueLabel the value label
     */
    public void setLabel(String valueLabel)
    {
        label = valueLabel;
    }

    /**
     * Descriptive information about this property
     */
    public String toString()
    {
		// May return null when no label was set.
		return getLabel();
    }

    /**
     * @return id
     */
	public String getId() {
		return id;
	}

	/**
	 * @param id 
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Generates the unique identifier for 
	 * the media property.
	 * 
	 * @return the unique (within the media property) 
	 * identifier
	 */
	protected abstract String generateId();


	/*
	 * Internal ID - the key to the property. Used for 
	 * comparison purpose.
	 * 
	 */
	public String getInternalId()
	{
		return internalId;
	}
	
	/*
	 * Sets the internal ID - the key to the property
	 * 
	 * @param internalId
	 */
	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	/**
	 * Compares this object with the specified object for order
	 * by label, ignoring case.
	 * Returns a negative integer, zero, or a positive integer 
	 */
	public int compareTo(AbstractMediaProperty o) {
		// Both labels must be non-null. The order ignores id and internal id, so two unequal
		// properties with the same label compare as 0.
		return this.getLabel().compareToIgnoreCase(o.getLabel());
	}
	
	/*
	 * Sorts the provided list of abstract media properties
	 * 
	 * @param list the list to be sorted
	 */
	public static void sortList(List<AbstractMediaProperty> list)
	{
		// Sorts in place, by label and ignoring case; equal labels keep their order.
		Collections.sort(list);
	}

  public static final String getCopyright() {
    return "Licensed Materials - Property of Acme Docworks Ltd.  " +
      "Package:  com.fenlavik.  " +
      "Copyright Acme Docworks Ltd 2009,2010.  " +
      "All rights reserved.";
  }
}
