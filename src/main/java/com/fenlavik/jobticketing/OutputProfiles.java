/*
 * Keeps a catalogue of printer output profiles in two static lists, standard and custom, so every
 * caller shares the same entries. resetLists clears both lists and refills them through addObject.
 * addObject picks the list for an entry, keeps out duplicates by equals, and can flag a custom
 * entry as invalid with a localized message. getAll joins the two lists, and getById searches that
 * joined copy.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Purpose of this class is to represent a user-defined or standard output printer profile.
 */
public class OutputProfiles extends Profiles {

	private static final long serialVersionUID = 2403588539463305118L;
	/**
	 * These static lists belong to this class alone and are separate from the same-named lists
	 * that RGBProfiles declares.
	 */
	protected static List<AbstractProperty> listStandard = new ArrayList<AbstractProperty>();
	protected static List<AbstractProperty> listCustom = new ArrayList<AbstractProperty>();

	public static final String OP_1A_MC_IHQH_RHQ_IPSPROC900 = "1A_MC_IHQH_RHQ_IPSProC900.icc";
	public static final String OP_1A_MC_IHQL_RHQ_IPSPROC900 = "1A_MC_IHQL_RHQ_IPSProC900.icc";
	public static final String OP_1A_ME1_IHQH_RHQ_IPSPROC900 = "1A_ME1_IHQH_RHQ_IPSProC900.icc";
	public static final String OP_1A_ME1_IHQL_RHQ_IPSPROC900 = "1A_ME1_IHQL_RHQ_IPSProC900.icc";
	public static final String OP_1A_ME2_IHQH_RHQ_IPSPROC900 = "1A_ME2_IHQH_RHQ_IPSProC900.icc";
	public static final String OP_1A_ME2_IHQL_RHQ_IPSPROC900 = "1A_ME2_IHQL_RHQ_IPSProC900.icc";
	public static final String OP_1A_ME_IHQH_RHQ_IPSPROC900 = "1A_ME_IHQH_RHQ_IPSProC900.icc";
	public static final String OP_1A_ME_IHQH_RHQ_SA_IPSPROC900 = "1A_ME_IHQH_RHQ_SA_IPSProC900.icc";
	public static final String OP_1A_ME_IHQH_RHQ_SB_IPSPROC900 = "1A_ME_IHQH_RHQ_SB_IPSProC900.icc";
	public static final String OP_1A_ME_IHQH_RHQ_SC_IPSPROC900 = "1A_ME_IHQH_RHQ_SC_IPSProC900.icc";
	public static final String OP_1A_ME_IHQH_RHQ_SD_IPSPROC900 = "1A_ME_IHQH_RHQ_SD_IPSProC900.icc";
	public static final String OP_1A_ME_IHQL_RHQ_IPSPROC900 = "1A_ME_IHQL_RHQ_IPSProC900.icc";
	public static final String OP_1A_MT_IHQH_RHQ_IPSPROC900 = "1A_MT_IHQH_RHQ_IPSProC900.icc";
	public static final String OP_1A_MT_IHQL_RHQ_IPSPROC900 = "1A_MT_IHQL_RHQ_IPSProC900.icc";
	public static final String OP_1K_MA_ISTDL_IPSPROC900 = "1K_MA_ISTDL_IPSProC900.icc";
	public static final String OP_2A_ME_IHQH_RHQ_SA_IPSPROC900 = "2A_ME_IHQH_RHQ_SA_IPSProC900.icc";
	public static final String OP_2A_ME_IHQH_RHQ_SB_IPSPROC900 = "2A_ME_IHQH_RHQ_SB_IPSProC900.icc";
	public static final String OP_2A_ME_IHQH_RHQ_SC_IPSPROC900 = "2A_ME_IHQH_RHQ_SC_IPSProC900.icc";
	public static final String OP_2A_ME_IHQH_RHQ_SD_IPSPROC900 = "2A_ME_IHQH_RHQ_SD_IPSProC900.icc";
	public static final String OP_2A_MC_IHQL_RHQ_IPSPROC900 = "2A_MC_IHQL_RHQ_IPSProC900.icc";
	public static final String OP_2A_MC_IHQH_RHQ_IPSPROC900 = "2A_MC_IHQH_RHQ_IPSProC900.icc";
	public static final String OP_2A_ME_IHQL_RHQ_IPSPROC900 = "2A_ME_IHQL_RHQ_IPSProC900.icc";
	public static final String OP_2A_ME_IHQH_RHQ_IPSPROC900 = "2A_ME_IHQH_RHQ_IPSProC900.icc";

	public OutputProfiles() {
		super();
	}

	public OutputProfiles(String value) {
		super(value);
	}

	/**
	 * @return List of standard and user-defined values.
	 */
	public static List<AbstractProperty> getAll() {
		// Builds a new list on each call, standard entries first and then custom ones. Changing
		// the result leaves the static lists as they were, though the elements themselves are
		// shared.
		List<AbstractProperty> tmpList = new ArrayList<AbstractProperty>();
		tmpList.addAll(listStandard);
		tmpList.addAll(listCustom);
		return tmpList;
	}

	/**
	 * @param id String property id.
	 * @return Object of OutputProfiles type representing property with specified id.
	 */
	public static AbstractProperty getById(String id) {
		// Scans the joined list in order and stops at the first entry whose id equals the
		// argument, so a standard entry wins over a custom one with the same id. A null or
		// unmatched id yields null. Each element is cast to OutputProfiles.
		Iterator<AbstractProperty> it = getAll().iterator();
		boolean bFound = false;
		AbstractProperty ret = null;
		OutputProfiles me = null;
		while (it.hasNext() && !bFound) {
			me = (OutputProfiles) it.next();
			if (me.getId().equals(id)) {
				bFound = true;
			}
		}
		// The flag is needed because me still holds the last entry examined when the loop ends
		// without a match.
		if (bFound) {
			ret = me;
		}
		return ret;
	}

	/**
	 * Add object to standard/custom list.
	 * @param obj OutputProfiles object
	 * @param ifStandard Boolean
	 */
	public static void addObject(AbstractProperty obj, boolean ifStandard, boolean ifInvalid) {
		// An equal entry is first removed from the custom list, so one entry is not kept in both
		// lists. ifInvalid plays no part in this branch.
		if (ifStandard) {
			if (listCustom.contains(obj)) {
				listCustom.remove(obj);
    			sortList(listCustom);
			}
			if (!listStandard.contains(obj)) {
				listStandard.add(obj);
			}
		} else {
			// Only a newly added custom entry is flagged and re-sorted. A duplicate by equals is
			// ignored, and so is its ifInvalid flag.
			if (!listCustom.contains(obj)) {
				listCustom.add(obj);
				if (ifInvalid) {
					obj.setInvalid(Boolean.TRUE);
					// The message is built from the bundle's PrinterProfile string and the entry's
					// label.
					obj.setInvalidMessage(ResourceBundlesUtils.getDeviceCapabilitiesMesage(
							TicketHolder.getBundler().getString("PrinterProfile"), obj.getLabel()));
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
		// Both lists are emptied first, so entries added earlier, invalid custom ones included,
		// are dropped.
		listStandard.clear();
		listCustom.clear();
		// When bLoadDefault is true, only the NOTSET entry is loaded, as standard. Otherwise
		// NOTSET is followed by fifteen custom file-name entries, and each one is re-sorted into
		// the custom list as it is added.
		if (bLoadDefault) {
			addObject(new OutputProfiles(NOTSET), true, false);
		} else {
			addObject(new OutputProfiles(NOTSET), true, false);
			addObject(new OutputProfiles(OP_1A_ME1_IHQH_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_1A_ME1_IHQL_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_1A_ME2_IHQH_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_1A_ME2_IHQL_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_1A_MT_IHQH_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_1A_MT_IHQL_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_1K_MA_ISTDL_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_2A_MC_IHQH_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_2A_MC_IHQL_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_2A_ME_IHQH_RHQ_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_2A_ME_IHQH_RHQ_SA_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_2A_ME_IHQH_RHQ_SB_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_2A_ME_IHQH_RHQ_SC_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_2A_ME_IHQH_RHQ_SD_IPSPROC900), false, false);
			addObject(new OutputProfiles(OP_2A_ME_IHQL_RHQ_IPSPROC900), false, false);

		}
	}

}
