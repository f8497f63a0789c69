package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Purpose of this class is to represent a user-defined or standard RGB profile.
 */
public class RGBProfiles extends Profiles {

	private static final long serialVersionUID = -5732845749996518074L;
	/**
	 * Static lists shared by all RGBProfiles instances and separate from the OutputProfiles lists.
	 */
	protected static List<AbstractProperty> listStandard = new ArrayList<AbstractProperty>();
	protected static List<AbstractProperty> listCustom = new ArrayList<AbstractProperty>();

	public static final String SMPTE_C = "SMPTE-C.icc";
	public static final String SRGB = "sRGB.icm";
	public static final String SRGB_V4_ICC_PREFERENCE = "sRGB_v4_ICC_preference.icc";
	public static final String ADOBERGB1998 = "AdobeRGB1998.icc";

	public RGBProfiles() {
		super();
	}

	public RGBProfiles(String value) {
		super(value);
	}

	/**
	 * @return List of standard and user-defined values.
	 */
	public static List<AbstractProperty> getAll() {
		List<AbstractProperty> tmpList = new ArrayList<AbstractProperty>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return tmpList;
	}

	/**
	 * @param id String property id.
	 * @return Object of RGBProfiles type representing property with specified id.
	 */
	public static AbstractProperty getById(String id) {
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		RGBProfiles me = null;
		while (it.hasNext() && !bFound) {
			// Linear search that stops at the first id match and returns null if none matches.
			// Every entry must be an RGBProfiles or the cast throws.
			me = (RGBProfiles) it.next();
			if (me.getId().equals(id)) {
				bFound = true;
			}
		}
		if (bFound) {
			ret = me;
		}
		return ret;
	}

	/**
	 * Add object to standard/custom list.
	 * @param obj RGBProfiles object
	 * @param ifStandard Boolean
	 */
	public static void addObject(AbstractProperty obj, boolean ifStandard, boolean ifInvalid) {
		// A standard entry takes over an equal custom one, removing it from the custom list. Only
		// the custom list is passed to sortList.
		if (ifStandard) {
			if (listCustom.contains(obj)) {
				listCustom.remove(obj);
    			sortList(listCustom);
			}
			if (!listStandard.contains(obj)) {
				listStandard.add(obj);
			}
		} else {
			if (!listCustom.contains(obj)) {
				listCustom.add(obj);
				// Marked invalid only on first addition. The message uses the "InputProfile"
				// bundle text with the entry's label.
				if (ifInvalid) {
					obj.setInvalid(Boolean.TRUE);
					obj.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(
							TicketHolder.getBundler().getString("InputProfile"), obj.getLabel()));
				}
    			sortList(listCustom);
			}
		}
	}

	/**
	 * Reset property lists to default state.
	 * @param bLoadDefault boolean
	 */
	public static void resetLists(boolean bLoadDefault) {
		listStandard.clear();
		listCustom.clear();
		// Both branches add NOTSET and PASSTHROUGH as standard entries. The built-in profile files
		// are added as custom entries only when defaults are not requested.
		if (bLoadDefault) {
			addObject(new RGBProfiles(NOTSET), true, false);
			addObject(new RGBProfiles(PASSTHROUGH), true, false);
		} else {
			addObject(new RGBProfiles(NOTSET), true, false);
			addObject(new RGBProfiles(PASSTHROUGH), true, false);
			addObject(new RGBProfiles(ADOBERGB1998), false, false);
			addObject(new RGBProfiles(SMPTE_C), false, false);
			addObject(new RGBProfiles(SRGB), false, false);
			addObject(new RGBProfiles(SRGB_V4_ICC_PREFERENCE), false, false);
		}
	}

}
