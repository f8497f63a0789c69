package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.AbstractProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Describes the physical type of the media.
 * Standard values of media type are represented by a String and are stored
 * in a List. Each time a new value is added, it is register to the common
 * list, only if the value is not already on the list.
 * Custom values of Media Type are stored in a List class variable
 * and can be retrieved by the static method getAll(). If an equal
 * value is already present on the list, the new one is discarded.
 * Instances of this class can be searched by id or internal id.
 * 
 */

public class MediaType extends AbstractProperty {
	
	//List of all standard values of media type
	protected static List<AbstractProperty> listStandard = new ArrayList<>();
	
	//List of all custom values of media type
	protected static List<AbstractProperty> listCustom = new ArrayList<>();
	
	protected static Map<String, Integer> hmTypes = new HashMap<>();
	
	//Attribute that stores the value of a media type
	private String value = "Media.Types.Stationery";
	
	private static final long serialVersionUID = 3907756898741441874L;
	
	//Language keys for common media type values
	public static final String  BOND= "Media.Types.Bond1";
	public static final String  STATIONERY= "Media.Types.Stationery";
	public static final String  CARDSTOCK= "Media.Types.Cardstock";
	public static final String  ENVELOPE= "Media.Types.Envelope";
	public static final String  LABELS= "Media.Types.Labels";
	public static final String  LETTERHEAD= "Media.Types.Letterhead";
	public static final String  PAPER= "Media.Types.Paper";
	public static final String  SPECIAL= "Media.Types.Special";
	public static final String  TABSTOCK= "Media.Types.Tabstock";
	public static final String  TRANSLUCENT= "Media.Types.Translucent";
	public static final String  TRANPARENCY= "Media.Types.Transparency";
	public static final String  COAT1= "Media.Types.Coat1";
	public static final String  COAT2= "Media.Types.Coat2";
	public static final String  COAT3= "Media.Types.Coat3";
	public static final String  SPECIAL1= "Media.Types.Special1";
	public static final String  SPECIAL2= "Media.Types.Special2";
	public static final String  SPECIAL3= "Media.Types.Special3";
	public static final String  SPECIAL4= "Media.Types.Special4";
	public static final String  SPECIAL5= "Media.Types.Special5";
	public static final String  SPECIAL6= "Media.Types.Special6";
	public static final String INFOPRINT_CUSTOM_TYPE_PREFIX = "infoprint:CustomMediaType_";

	
	//The following code registers the default media type values
	static {
		// Only these twelve keys are standard values. BOND, CARDSTOCK, LABELS, LETTERHEAD, PAPER,
		// SPECIAL, TRANSLUCENT and TRANPARENCY are not registered here, so getById() finds them
		// only after they are added as custom values.
		addObject(new MediaType(STATIONERY),true);		
		addObject(new MediaType(ENVELOPE),true);
		addObject(new MediaType(TABSTOCK),true);
		addObject(new MediaType(COAT1),true);
		addObject(new MediaType(COAT2),true);
		addObject(new MediaType(COAT3),true);
		addObject(new MediaType(SPECIAL1),true);
		addObject(new MediaType(SPECIAL2),true);
		addObject(new MediaType(SPECIAL3),true);
		addObject(new MediaType(SPECIAL4),true);
		addObject(new MediaType(SPECIAL5),true);
		addObject(new MediaType(SPECIAL6),true);
	}
	
	/**
	 * Leaves value at the STATIONERY key but sets no label or id.
	 */
	public MediaType() {}
	
	public MediaType(String value) {
		super(value);
		this.value = value;
		// The id is copied from label rather than from generateId(), which returns value.
		setId(this.label);
	}

	public boolean equals(Object object) {
		if (!super.equals(object))
			return false;
		if (!(object instanceof MediaType))
			return false;

		MediaType that = (MediaType)object;

		if (!eq(that.value, this.value))
			return false;
		
		return true;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Changes only value; the id and label set by the constructor are not updated, so lookups by
	 * id still find the old key.
	 */
	public void setValue(String type) {
		this.value = type;			
	}
		
	public static List<AbstractProperty> getAll() {
		//expand the standard media type values with the custom ones
		List<AbstractProperty> tmpList = new ArrayList<>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return tmpList;
	}
	
	/**
	 * Returns the first match, with standard values checked before custom ones, or null.
	 */
	public static AbstractProperty getById(String id) {
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaType me = null;
			
		while (it.hasNext() && !bFound) {
			me = (MediaType) it.next();
			if (me.getId().equals(id)) {
				bFound = true;
			}
		}
			
		if (bFound == true) {
			ret = me;
		}		
		return ret;
	}
	
	
	protected String generateId() {
		return value;
	}
	
	/**
	 * Equal objects are dropped. The custom list goes to sortList after each insertion, while the
	 * standard list keeps registration order.
	 */
	public static void addObject(AbstractProperty object,boolean ifStandard) {		
		if (ifStandard == true) {
			if (!listStandard.contains(object)) {
				listStandard.add(object);
			}				
		}
		else //if object is not already on the list, add it to the list and sort the list
			if (!listCustom.contains(object)) {
				listCustom.add(object);
				sortList(listCustom);
			}
	}

	/**
	 * Despite the parameter name, this matches against getInternalId(), not the label.
	 */
	public static AbstractProperty getByInternalId(String label) {
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		MediaType mt = null;
			
		while (it.hasNext() && !bFound) {
			mt = (MediaType) it.next();
			if (mt.getInternalId().equals(label)) {
				bFound = true;
			}
		}
			
		if (bFound == true) {
			ret = mt;
		}		
		return ret;
	}
	
	public static void clearCustomValues() {
		listCustom.clear();
	}

}
