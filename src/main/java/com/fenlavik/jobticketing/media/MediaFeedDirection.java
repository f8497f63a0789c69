package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.AbstractProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Feed direction property. The two standard values are registered when the class loads, and custom
 * values are added through addObject. Both lists are static, so every caller shares them.
 */
public class MediaFeedDirection extends AbstractProperty
{
	private static final long serialVersionUID = 8027744726294767926L;

	protected static List<AbstractProperty> listStandard = new ArrayList<AbstractProperty>();
	protected static List<AbstractProperty> listCustom = new ArrayList<AbstractProperty>();

	public static final String LONG_EDGE_FEED = "Media.FeedDirection.LongEdgeFeed";
	public static final String SHORT_EDGE_FEED = "Media.FeedDirection.ShortEdgeFeed";
	
	private String value = SHORT_EDGE_FEED;
	
	// prefix used to mark custom feed directions
	public static final String INFOPRINT_CUSTOM_FEED_DIRECTION_PREFIX = "infoprint:CustomFeedDirection_";

	// to set up standard media list
	static
	{
		addObject(new MediaFeedDirection(LONG_EDGE_FEED),true);
		addObject(new MediaFeedDirection(SHORT_EDGE_FEED),true);
	}
	
	public MediaFeedDirection()
	{
	}

	public MediaFeedDirection(String value)
	{
		super(value);
		this.value = value;
		// The id comes from the inherited label rather than from value, so getById matches
		// whatever the superclass constructor stored as label.
		setId(label);
	}

    @Override
    public boolean equals(Object object)
    {
    	if (!super.equals(object))
    	{
            return false;
    	}
        if (!(object instanceof MediaFeedDirection))
        {
            return false;
        }
        MediaFeedDirection that = (MediaFeedDirection)object;
        if(!eq(that.value,this.value))
        {
            return false;
        }
        return true;
    }
    
    public String getValue() {
		return value;
	}

	public void setValue(String feedDir) {
		this.value = feedDir;
	}
	
	/**
	 * Returns a list with all media feed directions defined
	 * 
	 * @return List
	 */
	public static List<AbstractProperty> getAll()
	{
		List<AbstractProperty> tmpList = new ArrayList<AbstractProperty>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return(tmpList);
	}

	/**
	 * Returns the media feed direction having the specified id
	 * 
	 * @param id
	 *            String
	 * @return MediaFeedDirection
	 */
	public static AbstractProperty getById(String id)
	{
		// Searches standard entries before custom ones, so the first entry with a matching id
		// wins. Returns null when nothing matches. Every listed entry needs a non-null id.
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaFeedDirection me = null;
		while (it.hasNext() && !bFound)
		{
			// Only MediaFeedDirection instances may be added, because any other AbstractProperty
			// here throws ClassCastException.
			me = (MediaFeedDirection) it.next();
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
	 * Adding object to standard or custom list
	 * 
	 * @param obj --
	 *            AbstractProperty to be added
	 * @param ifStandard --
	 *            new value is a standard one?
	 */
	public static void addObject(AbstractProperty obj, boolean ifStandard)
	{
		// Duplicates are dropped by equals. Standard entries keep their insertion order, while the
		// custom list is re-sorted after each add.
		if (ifStandard)
		{
			if (!listStandard.contains(obj))
				listStandard.add(obj);
		}
		else
		{
			if (!listCustom.contains(obj))
			{
				listCustom.add(obj);
				sortList(listCustom);
			}
		}
	}	
	
	/**
	 * Gets the object using internal id
	 * 
	 * @param label --
	 *            String
	 * @return AbstractProperty
	 */
	public static AbstractProperty getByInternalId(String label)
	{
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaFeedDirection mt = null;
		while (it.hasNext() && !bFound)
		{
			mt = (MediaFeedDirection) it.next();
			if (mt.getInternalId().equals(label))
			{
				bFound = true;
			}
		}
		if (bFound)
		{
			ret = mt;
		}
		return ret;
	}
	
	public static void clearCustomValues()
	{
		listCustom.clear();
	}
}
