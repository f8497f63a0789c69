/*
 * Keeps a shared, class-wide registry of input tray values, split into a standard list ordered by
 * a fixed rank table and a custom list. Each instance takes its rank from the table when built, or
 * zero for a value not in it. addObject uses that rank to pick the list and flags entries not
 * passed as standard as invalid, with a localized message. No static block fills the lists, so
 * resetLists must run before getAll or getById return anything.
 */
package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.AbstractProperty;
import com.fenlavik.jobticketing.TicketHolder;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Object holding information about media input tray device capability.
 * 
 *
 */
public class MediaInputTray extends AbstractProperty
{
	protected static List<AbstractProperty> listStandard = new ArrayList<AbstractProperty>();
	protected static List<AbstractProperty> listCustom = new ArrayList<AbstractProperty>();
	
	private static final long serialVersionUID = -2339947524933450258L;
	
	public static final String INPUT_TRAY_LABEL = "Media.InputTray.Label";
	
	// constants for property description
	public static final String NOTSET = "Media.InputTray.NotSet";
	public static final String AUTOMAYICALLY = "Media.InputTray.Automatically";
	public static final String UPPERTRAY = "Media.InputTray.UpperTray";
	public static final String LOWERTRAY = "Media.InputTray.LowerTray";
	public static final String MULTIBYPASSTRAY = "Media.InputTray.MultiBypassTray";
	public static final String LARGECAPACITY1UPPERTRAY = "Media.InputTray.LargeCapacity1UpperTray";
	public static final String LARGECAPACITY1LOWERTRAY = "Media.InputTray.LargeCapacity1LowerTray";
	public static final String LARGECAPACITY2UPPERTRAY = "Media.InputTray.LargeCapacity2UpperTray";
	public static final String LARGECAPACITY2LOWERTRAY = "Media.InputTray.LargeCapacity2LowerTray";
	public static final String INTERPOSERUPPERTRAY = "Media.InputTray.InterposerUpperTray";
	public static final String INTERPOSERLOWERTRAY = "Media.InputTray.InterposerLowerTray";
	public static final String PERFECTBINDERINSERTERUPPERTRAY = "Media.InputTray.PerfectBinderInserterUpperTray";
	public static final String PERFECTBINDERINSERTERLOWERTRAY = "Media.InputTray.PerfectBinderInserterLowerTray";

	private String value = null;
	
	// Reserved fields for proper list sorting
	
	private Integer standardOrder = new Integer(0);
	/**
	 * Maps each standard tray constant to a rank from 1 to 13 that fixes its place in the standard
	 * list; the bypass tray ranks 9, after the four large-capacity trays, though it is declared
	 * before them.
	 */
	private static Map<Object, Object> hmStandardOrder = new HashMap<Object, Object>();

	static
	{
		hmStandardOrder.put(NOTSET, new Integer(1));
		hmStandardOrder.put(AUTOMAYICALLY, new Integer(2));
		hmStandardOrder.put(UPPERTRAY, new Integer(3));
		hmStandardOrder.put(LOWERTRAY, new Integer(4));
		hmStandardOrder.put(LARGECAPACITY1UPPERTRAY, new Integer(5));
		hmStandardOrder.put(LARGECAPACITY1LOWERTRAY, new Integer(6));
		hmStandardOrder.put(LARGECAPACITY2UPPERTRAY, new Integer(7));
		hmStandardOrder.put(LARGECAPACITY2LOWERTRAY, new Integer(8));
		hmStandardOrder.put(MULTIBYPASSTRAY, new Integer(9));
		hmStandardOrder.put(INTERPOSERUPPERTRAY, new Integer(10));
		hmStandardOrder.put(INTERPOSERLOWERTRAY, new Integer(11));
		hmStandardOrder.put(PERFECTBINDERINSERTERUPPERTRAY, new Integer(12));
		hmStandardOrder.put(PERFECTBINDERINSERTERLOWERTRAY, new Integer(13));
	}
	
	/**
	 * Standard values comparator if standard value then return according to order
	 * if custom value return 0 to indicate that value are equals
	 */
	public static Comparator StandardValueComparator = new Comparator()
	{
		// Compares by rank alone, so all custom values (rank 0) compare equal and the stable
		// Collections.sort keeps their insertion order. Ranks stay within 0..13, so the
		// subtraction cannot overflow.
		public int compare(Object inputTray, Object anotherInputTray)
		{			
			Integer order1 = ((MediaInputTray)inputTray).getStandardOrder();
			Integer order2 = ((MediaInputTray)anotherInputTray).getStandardOrder();
			return (order1.intValue() - order2.intValue());
		}
	};
	
	/**
	 * Default constructor
	 */
	public MediaInputTray()
	{
	}
	
	/**
	 * Constructor with initialized values
	 */
	public MediaInputTray(String value)
	{
		super(value);
		this.value = value;
		// A value found in the rank table takes its rank, e.g. UPPERTRAY gets 3; any other string
		// keeps rank 0 and so counts as custom in addObject.
		if (hmStandardOrder.containsKey(value))
		{
			standardOrder = (Integer)hmStandardOrder.get(value);
		}
		setId(generateId());
	}

    /**
     * Implements the equality test for the MediaInputTray objects
     *
     * @return boolean
     */
    public boolean equals(Object object)
    {
    	// Two trays match only if the inherited check passes and their values are equal or both
    	// null; addObject relies on this through contains to skip duplicates.
    	if (!super.equals(object))
    	{
            return false;
    	}
        if (!(object instanceof MediaInputTray))
        {
            return false;
        }
        MediaInputTray that = (MediaInputTray)object;
        if(!eq(that.value, this.value))
        {
            return false;
        }
        return true;
    }
    
    
    /**
     * Add Media Input Tray object to selected list
     */
    public static void addObject(AbstractProperty obj, boolean ifStandard)
    {
        // A known value goes to the standard list even when the caller passes false; for example a
        // LOWERTRAY tray (rank 4) added with ifStandard false lands there but is marked invalid.
        if (ifStandard || ((MediaInputTray)obj).getStandardOrder().intValue() != 0)
        {
	        if (!listStandard.contains(obj))
	        {
                if (!ifStandard)
                {
                    obj.setInvalid(Boolean.TRUE);
                    obj.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(TicketHolder.getBundler().getString(MediaInputTray.INPUT_TRAY_LABEL), obj.getLabel()));
                }
	        	listStandard.add(obj);
	        	// Re-sorting after each insert keeps the standard list in rank order whatever
	        	// order values arrive in; a later setStandardOrder call does not move a tray until
	        	// the next sort.
	        	Collections.sort(listStandard, StandardValueComparator);
	        }	        	
        }
        else
        {
        	if (!listCustom.contains(obj))
        	{
        		listCustom.add(obj);
                // Every custom value is marked invalid, with a message built from the localized
                // tray label and the value's own label.
                obj.setInvalid(Boolean.TRUE);
                obj.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(TicketHolder.getBundler().getString(MediaInputTray.INPUT_TRAY_LABEL), obj.getLabel()));
        		sortList(listCustom);
        	}
        }
    }

    
	/**
	 * Gets all media input trays defined
	 * 
	 * @return List
	 */
	public static List<AbstractProperty> getAll()
	{
		// Returns a new list holding standard values in rank order, then custom ones; changing it
		// leaves the registry alone, though its elements are the registered objects.
		List<AbstractProperty> tmpList = new ArrayList<AbstractProperty>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return(tmpList);
	}

	/**
	 * Gets the value
	 * 
	 * @return String
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the value
	 * 
	 * @param inputTray
	 *            String
	 */
	public void setValue(String inputTray)
	{
		this.value = inputTray;
	}
	
	/**
	 * Returns the media input tray having the specified id
	 * 
	 * @param id
	 *            String
	 * @return MediaInputTray
	 */
	public static AbstractProperty getById(String id)
	{
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaInputTray me = null;
		// Stops at the first id match; with no match bFound stays false and null is returned.
		// Every element must be a MediaInputTray for the cast.
		while (it.hasNext() && !bFound)
		{
			me = (MediaInputTray) it.next();
			if (me.getId().equals(id))
			{
				bFound = true;
			}
		}
		if (bFound)
		{
			ret = me;
		}
		return ret;

	}

	/**
	 * Gets generated id for the instance
	 * 
	 * @return String
	 */
	protected String generateId()
	{
		return value;
	}

	/**
	 * Reset all lists and add standard value
	 * 
	 * @param bLoadDefault
	 *            boolean
	 */
	public static void resetLists(boolean bLoadDefault)
	{
		// Both lists are cleared first, so custom values are dropped on every reset.
		listStandard.clear();
		listCustom.clear();
		// With bLoadDefault true only NOTSET is loaded; with false all thirteen standard trays are
		// added with ifStandard true, so none is flagged invalid.
		if (bLoadDefault)
		{
			addObject(new MediaInputTray(NOTSET), true);
		}
		else
		{
			// initialize list of standard Media Input Trays
			addObject(new MediaInputTray(NOTSET), true);
			addObject(new MediaInputTray(AUTOMAYICALLY), true);
			addObject(new MediaInputTray(UPPERTRAY), true);
			addObject(new MediaInputTray(LOWERTRAY), true);
			addObject(new MediaInputTray(LARGECAPACITY1UPPERTRAY), true);
			addObject(new MediaInputTray(LARGECAPACITY1LOWERTRAY), true);
			addObject(new MediaInputTray(LARGECAPACITY2UPPERTRAY), true);
			addObject(new MediaInputTray(LARGECAPACITY2LOWERTRAY), true);
			addObject(new MediaInputTray(MULTIBYPASSTRAY), true);
			addObject(new MediaInputTray(INTERPOSERUPPERTRAY), true);
			addObject(new MediaInputTray(INTERPOSERLOWERTRAY), true);
			addObject(new MediaInputTray(PERFECTBINDERINSERTERUPPERTRAY), true);
			addObject(new MediaInputTray(PERFECTBINDERINSERTERLOWERTRAY), true);
		}
	}

	public Integer getStandardOrder()
	{
		return standardOrder;
	}

	public void setStandardOrder(Integer standardOrder)
	{
		this.standardOrder = standardOrder;
	}
}
