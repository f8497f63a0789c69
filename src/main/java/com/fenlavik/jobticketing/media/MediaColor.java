/*
 * Describes a media color as a name plus an integer value, and keeps two static registries,
 * standard and custom, plus a table from name to value. Class loading fills the table and
 * registers thirteen standard colors; custom colors come through addObject and can be cleared
 * without touching the standard ones. Lookups by id or internal id scan getAll, which lists
 * standard colors before custom ones, so a standard color wins over a custom one with the same id.
 * setValue consults the table, so a color whose name is in it always takes the table's value.
 */
package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.AbstractProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaColor extends AbstractProperty
{
	/**
	 * Typed as AbstractProperty, but the lookups cast every entry to MediaColor, so only
	 * MediaColor objects may be added.
	 */
	protected static List<AbstractProperty> listStandard = new ArrayList<AbstractProperty>();
	protected static List<AbstractProperty> listCustom = new ArrayList<AbstractProperty>();
	/**
	 * Maps each standard color name to its value. setValue and getColorValueFor read it.
	 */
	protected static Map<String,Integer> hmColors = new HashMap<String,Integer>();	
	private static final long serialVersionUID = 2635148231465701748L;
	public static final String WHITE = "Colors.White";
	public static final String BLUE = "Colors.Blue";
	public static final String BUFF = "Colors.Buff";
	public static final String GOLDENROD = "Colors.Goldenrod";
	public static final String GRAY = "Colors.Gray";
	public static final String GREEN = "Colors.Green";
	public static final String IVORY = "Colors.Ivory";
	public static final String NONE = "Colors.None";
	public static final String ORANGE = "Colors.Orange";
	public static final String PINK = "Colors.Pink";
	public static final String PURPLE = "Colors.Purple";
	public static final String RED = "Colors.Red";
	public static final String YELLOW = "Colors.Yellow";
	public static final Integer WHITE_VALUE = new Integer(0xFFFFFF); 
	public static final Integer BLUE_VALUE = new Integer(0xB8F0FF);
	public static final Integer BUFF_VALUE = new Integer(0xFFCC99);
	public static final Integer GOLDENROD_VALUE = new Integer(0xFCC802);
	public static final Integer GRAY_VALUE = new Integer(0x808080);
	public static final Integer GREEN_VALUE = new Integer(0xCCEF99);
	public static final Integer IVORY_VALUE = new Integer(0xFFEFCC);
	public static final Integer NONE_VALUE = new Integer(0xEFEFEF);
	public static final Integer ORANGE_VALUE = new Integer(0xFFA500);
	public static final Integer PINK_VALUE = new Integer(0xFFCCCC);
	public static final Integer PURPLE_VALUE = new Integer(0xD2BAE2);
	public static final Integer RED_VALUE = new Integer(0xFF8080);
	public static final Integer YELLOW_VALUE = new Integer(0xFFFF99);
	public static final String INFOPRINT_CUSTOM_COLOR_PREFIX = "infoprint:CustomMediaColor_";
	/**
	 * These defaults make a no-argument instance white and not custom.
	 */
	private String color = WHITE;
	private Integer value = WHITE_VALUE;
	private Boolean custom = Boolean.FALSE;

	
	static
	{
		hmColors.put(WHITE, WHITE_VALUE);
		hmColors.put(BLUE, BLUE_VALUE);
		hmColors.put(BUFF, BUFF_VALUE);
		hmColors.put(GOLDENROD, GOLDENROD_VALUE);
		hmColors.put(GRAY, GRAY_VALUE);
		hmColors.put(GREEN, GREEN_VALUE);
		hmColors.put(IVORY, IVORY_VALUE);
		hmColors.put(NONE, NONE_VALUE);
		hmColors.put(ORANGE, ORANGE_VALUE);
		hmColors.put(PINK, PINK_VALUE);
		hmColors.put(PURPLE, PURPLE_VALUE);
		hmColors.put(RED, RED_VALUE);
		hmColors.put(YELLOW, YELLOW_VALUE);

		// The table is filled first because each constructor call runs setValue, which reads it.
		addObject(new MediaColor(WHITE, WHITE_VALUE), true);
		addObject(new MediaColor(BLUE, BLUE_VALUE), true);
		addObject(new MediaColor(BUFF, BUFF_VALUE), true);
		addObject(new MediaColor(GOLDENROD, GOLDENROD_VALUE), true);
		addObject(new MediaColor(GRAY, GRAY_VALUE), true);
		addObject(new MediaColor(GREEN, GREEN_VALUE), true);
		addObject(new MediaColor(IVORY, IVORY_VALUE), true);
		addObject(new MediaColor(NONE, NONE_VALUE), true);
		addObject(new MediaColor(ORANGE, ORANGE_VALUE), true);
		addObject(new MediaColor(PINK, PINK_VALUE), true);
		addObject(new MediaColor(PURPLE, PURPLE_VALUE), true);
		addObject(new MediaColor(RED, RED_VALUE), true);
		addObject(new MediaColor(YELLOW, YELLOW_VALUE), true);
	}

	public MediaColor()
	{
	}

	/**
	 * setColor must come before setValue, since setValue looks up the current color. The id is
	 * then set to the color name.
	 */
	public MediaColor(String color, Integer value)
	{
		super(color);
		setColor(color);
		setValue(value);
		setId(generateId());
	}

	/**
	 * Equal only when the parent's check passes and value, color and custom flag all match.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(!super.equals(object))
			return false;

		if(!(object instanceof MediaColor))
			return false;

		MediaColor that = (MediaColor)object;

		if(!eq(that.value, value))
			return false;

		if(!eq(that.color, color))
			return false;

		if(!eq(that.custom, custom))
			return false;

		return true;
	}



	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public Integer getValue()
	{
		return value;
	}

	/**
	 * The given value is kept only when the color name is not in the table. new MediaColor(RED, 0)
	 * ends with RED_VALUE, while a name outside the table keeps its argument.
	 */
	public void setValue(Integer value)
	{
		Integer val = null;
		this.value = value;
		val = getColorValueFor(color);

		if(null != val)
		{
			this.value = val;
		}
	}

	/**
	 * Returns a new list on each call, with standard entries first. Callers can reorder it without
	 * touching the registries, though the elements are shared.
	 */
	public static  List<AbstractProperty> getAll()
	{
		List<AbstractProperty> tmpList = new ArrayList<AbstractProperty>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);

		return tmpList;
	}

	public static Integer getColorValueFor(String color)
	{
		return hmColors.get(color);
	}

	/**
	 * Exact id match. The flag is needed because me still holds the last entry examined when the
	 * loop ends; without it, a miss would return that entry instead of null.
	 */
	public static AbstractProperty getById(String id)
	{
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaColor me = null;

		while(it.hasNext() && !bFound)
		{
			me = (MediaColor)it.next();

			if(me.getId().equals(id))
			{
				bFound = true;
			}
		}

		if(bFound)
		{
			ret = me;
		}

		return ret;
	}

	/**
	 * generate id for color 
	 *
	 */
	@Override
	protected String generateId()
	{
		// The color name doubles as the id, so two colors with the same name share an id and
		// getById returns the first one.
		return color;
	}

	/**
	 * adds object in list
	 * @param ifStandard - if true the object goes into the standard list,
	 * otherwise into the custom list, which is kept sorted
	 * @param obj - object to be added
	 */
	public static void addObject(AbstractProperty obj, boolean ifStandard)
	{
		// Duplicates, as judged by equals, are skipped in both lists. The custom list is re-sorted
		// after each insert, while the standard list keeps insertion order.
		if(ifStandard)
		{
			if(!listStandard.contains(obj))
			{
				listStandard.add(obj);
			}
		}
		else
		{
			if(!listCustom.contains(obj))
			{
				listCustom.add(obj);
				sortList(listCustom);
			}
		}
	}

	/**
	 * get by internal ID
	 * @param label - internal ID of the color
	 * @return the matching color, or null
	 */
	public static AbstractProperty getByInternalId(String label)
	{
		// Same scan as getById but on internal id; MediaCatalog uses it to fetch WHITE.
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaColor mc = null;

		while(it.hasNext() && !bFound)
		{
			mc = (MediaColor)it.next();

			if(mc.getInternalId().equals(label))
			{
				bFound = true;
			}
		}

		if(bFound)
		{
			ret = mc;
		}

		return ret;
	}

	public Boolean getCustom()
	{
		return custom;
	}

	public void setCustom(Boolean custom)
	{
		this.custom = custom;
	}

	public static void clearCustomValues()
	{
		// Drops only custom colors; the thirteen standard ones stay.
		listCustom.clear();
	}
}
