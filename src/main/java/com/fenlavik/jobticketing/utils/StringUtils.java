package com.fenlavik.jobticketing.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class contains helper methods to manipulate strings.
 * 
 * @category Util
 */
public class StringUtils {

	private static Logger log = Logger.getLogger(StringUtils.class);

	public final static int JOB_NAME_SIZE = 255;

	public final static int JOB_DESCRIPTION_SIZE = 1023;

	public final static int JOB_SPECIAL_INSTRUCTION_SIZE = 1023;

	public final static int USER_NAME_SIZE = 255;

	public final static int MEDIA_NAME_SIZE = 31;

	public final static int MEDIA_DESCRIPTION_SIZE = 1023;

	public final static int MEDIA_TYPE_SIZE = 79;

	public final static int MEDIA_COLOR_SIZE = 79;

	public final static int TAB_TEXT_SIZE = 255;

	public final static int MEDIA_FEED_DIRECTION_SIZE = 79;

	/**
	 * Shared by all callers. It stays "." until setDecimalSeparator is called.
	 */
	public static String localDecimalSeparator = ".";

	/**
	 * Returns an array of strings split using the token param
	 * 
	 * @param text
	 * @param token
	 * @return array
	 */
	public static String[] split(String text, String token) {
		// The token is a regular expression, and trailing empty strings are dropped. A null text
		// throws NullPointerException.
		return text.split(token);
	}

	/**
	 * Extracts the fileName from a full file name
	 * 
	 * @param fullFileName
	 * @return file name or null
	 */
	public static final String extractFileName(String fullFileName, Logger log) {
		String result = null;
		String[] strings = null;
		String sep = null;
	
		if (System.getProperty("file.separator").equalsIgnoreCase("/")) {
			sep = new String("/");
		} else {
			// This regex matches one backslash. On systems whose separator is "/", backslashes are
			// not treated as separators.
			sep = new String("\\\\");
		}

		try {
			strings = StringUtils.split(fullFileName, sep);
			if (null != strings && strings.length > 0) {
				result = strings[strings.length - 1];
			}
			if (null != result) {
				// Used as a regex, so the dot is escaped. For example
				// "C:\jobs\ticket.jdf" gives "ticket.jdf" and then "ticket".
				sep = new String("\\.jdf");
				strings = split(result, sep);
				if (null != strings && strings.length > 0) {
					result = strings[0];
				}
			}
		} catch (Exception ex) {
			// Also reached for a null name; the method then returns null.
			log.error(ex.getMessage());
		}
		return result;
	}

	/**
	 * Trims a string to at most the given number of UTF-8 bytes
	 * 
	 * @param _string
	 * @param length
	 * @return trimmed string
	 */
	public static String trimString(String _string, int length) {
		String ret = _string;
		// Trim strings.
		if (ret != null && !ret.equalsIgnoreCase("")) {
			byte[] tmp;
			try {
				tmp = ret.getBytes("UTF-8");
				log.debug("trimString:byte length=" + tmp.length);
				// The limit is counted in UTF-8 bytes, not characters. For example "héllo" is 6
				// bytes, so a limit of 5 cuts it. Null and empty strings are returned unchanged.
				if (tmp.length > length) {
					// A cut inside a character moves back to that character's first byte.
					while (length > 0 && (tmp[length] & 0xC0) == 0x80) {
						length--;
					}
					ret = new String(tmp, 0, length, "UTF-8");
				}
			} catch (UnsupportedEncodingException ex) {
				log.error("trimString error" + ex.getMessage());
			}

		}// if
		return ret;

	}

	/**
	 * Sets the Decimal Separator according to locale
	 * 
	 * @param locale
	 */
	public static void setDecimalSeparator(Locale locale) {
		String defaultDecimalSeparator = ".";
		String decimalSeparator = defaultDecimalSeparator;
		DecimalFormat df = null;

		try {
			// NumberFormat may return a format that is not a DecimalFormat; the cast then fails
			// and "." is used. For Locale.GERMANY the separator is ",".
			df = (DecimalFormat) NumberFormat.getInstance(locale);
			decimalSeparator = new String("" + df.getDecimalFormatSymbols().getDecimalSeparator());

		} catch (ClassCastException e) {
			log.error("getDecimalSeparator:" + e);
			decimalSeparator = defaultDecimalSeparator;
		}
		localDecimalSeparator = decimalSeparator;
	}

	/**
	 * Get Decimal Separator according to locale
	 * 
	 * @return String
	 */
	public static String getDecimalSeparator() {
		return localDecimalSeparator;
	}

	public static final String getCopyright() {
		return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp. 2009,2010.  All rights reserved.";
	}

}
