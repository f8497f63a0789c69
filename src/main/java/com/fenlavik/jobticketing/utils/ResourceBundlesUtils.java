package com.fenlavik.jobticketing.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides the following
 * - functionality that handles the resource bundles 
 * for both application strings and DeviceCapabilities strings.  
 * - getter methods to return resource bundles, which  
 * are used throughout the code to retrieve strings
 * 
 */

public class ResourceBundlesUtils {
	
	public static final String _BUNDLE_NAME_ = "com.fenlavik.jobticketing.resources.ApplicationResources";

	/**
	 * Null until setLocale is called. ResourceBundle.getBundle throws NullPointerException for a
	 * null locale, so bundles can only be loaded after a locale has been set.
	 */
	private static Locale locale = null;

	ResourceBundle bundleText = null;

	ResourceBundle bundleCode = null;

	/**
	 * 
	 * This is the setter method to set current locale
	 * 
	 * @param i_locale
	 */
	public static void setLocale(Locale i_locale) {

		// A null argument is ignored and the previous locale is kept.
		if (i_locale != null) {
			locale = i_locale;
		}
	}

	/**
	 * 
	 * This is the getter method to get current locale
	 * 
	 * @return Locale
	 */
	public static Locale getLocale() {
		return locale;
	}

	/**
	 * This function retrieves bundle based on base name
	 * 
	 * @param sBundleName
	 *            base name of the resources bundle
	 * @return ResourceBundle
	 */
	public static ResourceBundle getJTBundle(String sBundleName) throws MissingResourceException {
		return ResourceBundle.getBundle(sBundleName, locale);

	}

	/**
	 * Formats the missing device capability option message with the given
	 * arguments.
	 * 
	 * @param firstArgument
	 * @param secondArgument
	 * @return the formatted message, or an empty string on failure
	 */
	public static String getDeviceCapabilitiesMesage(String firstArgument, String secondArgument) {
		String ret = "";
		ResourceBundle messages;
		try {
			messages = getJTBundle(_BUNDLE_NAME_);
			Object[] messageArguments = { firstArgument, secondArgument };
			MessageFormat formatter = new MessageFormat("");
			// The locale is set before the pattern is applied, so the pattern's number and date
			// arguments are formatted for that locale.
			formatter.setLocale(locale);

			if (formatter != null && messages != null) {
				formatter.applyPattern(messages.getString("DeviceCapabilities.OptionMissing"));
				ret = formatter.format(messageArguments);
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	public static final String getCopyright() {
		return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp. 2009,2010.  All rights reserved.";
	}

}
