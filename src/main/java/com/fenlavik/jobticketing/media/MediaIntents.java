package com.fenlavik.jobticketing.media;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rendering intent property. The five standard intents are registered when the class loads, and
 * custom ones go through addObject into a separately sorted list.
 */
public class MediaIntents extends AbstractMediaProperty
{
	private static final long serialVersionUID = -1272148749096014302L;

	protected static List<AbstractMediaProperty> listStandard = new ArrayList<AbstractMediaProperty>();
	protected static List<AbstractMediaProperty> listCustom = new ArrayList<AbstractMediaProperty>();

	public static final String NOTSET = "Media.RenderingIntents.NotSet";
	public static final String ABSOLUTE = "Media.RenderingIntents.Absolute";
	public static final String RELATIVE = "Media.RenderingIntents.Relative";
	public static final String PERCEPTUAL = "Media.RenderingIntents.Perceptual";
	public static final String SATURATION = "Media.RenderingIntents.Saturation";
	

	private String value = NOTSET;
	
	// to set up standard media list
	static
	{
		addObject(new MediaIntents(NOTSET),true);
		addObject(new MediaIntents(ABSOLUTE),true);
		addObject(new MediaIntents(RELATIVE),true);
		addObject(new MediaIntents(PERCEPTUAL),true);
		addObject(new MediaIntents(SATURATION),true);
	}
	
	public MediaIntents()
	{
	}

	public MediaIntents(String value)
	{
		super(value);
		this.value = value;
		// The id is the inherited label. Since generateId returns null, instances built with the
		// no-arg constructor get no id here.
		setId(label);
	}

    @Override
    public boolean equals(Object object)
    {
    	if (!super.equals(object))
    	{
            return false;
    	}
        if (!(object instanceof MediaIntents))
        {
            return false;
        }
        MediaIntents that = (MediaIntents)object;
        if(!eq(that.value,this.value))
        {
            return false;
        }
        return true;
    }
    	
	public String getValue() {
		return value;
	}

	public void setValue(String type) {
		this.value = type;
	}
	
	/**
	 * Returns a list with all rendering intents defined
	 * 
	 * @return List
	 */
	public static List<AbstractMediaProperty> getAll()
	{
		List<AbstractMediaProperty> tmpList = new ArrayList<AbstractMediaProperty>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return(tmpList);
	}

	/**
	 * Returns the rendering intent having the specified id
	 * 
	 * @param id
	 *            String
	 * @return MediaIntents
	 */
	public static AbstractMediaProperty getById(String id)
	{
		// The first matching id wins, standard before custom, and null is returned when nothing
		// matches. Every entry needs a non-null id, and only MediaIntents instances may be listed.
		Iterator<AbstractMediaProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractMediaProperty ret = null;
		MediaIntents me = null;
		while (it.hasNext() && !bFound)
		{
			me = (MediaIntents) it.next();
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
	 * No id is generated; the id is set from the label in the constructor
	 * 
	 * @return String
	 */
	protected String generateId()
	{
		return null;
	}


	/**
	 * Adding object to standard or custom list
	 * 
	 * @param obj --
	 *            AbstractMediaProperty to be added
	 * @param ifStandard --
	 *            new value is a standard one?
	 */
	public static void addObject(AbstractMediaProperty obj, boolean ifStandard)
	{
		// Duplicates are dropped by equals, and only the custom list is re-sorted.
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

}
