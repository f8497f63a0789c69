/*
 * Keeps a process-wide record of recent values, grouped into five separate maps: user-defined
 * values and four media attributes (size, type, weight, colour). Each map links a String key to a
 * FixedSizeList of capacity 5, and a set call adds a value to the list for its key. Each map is
 * written to and read from its own stream with Java serialization, one map per stream. So a stream
 * filled by doSaveMediaSize must be read back by doLoadMediaSize. Loading accepts only classes
 * from a few package prefixes, and on any failure it keeps the map already in memory.
 */
package com.fenlavik.jobticketing.utils;

import com.fenlavik.jobticketing.service.LoggingService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The goal of this class is to record the last five values that the user used.
 * This class should be a Singleton.
 * 
 * @category Util
 */
public class LastValues implements Serializable {
	/**
	 * Single shared instance; it is created by the first call to getInstance and then returned by
	 * every later call.
	 */
	private static LastValues lastValues = null;
	private static final long serialVersionUID = -5210050525811544653L;
	/**
	 * Passed to each FixedSizeList created by the set methods. Lists that a load method brings
	 * back keep whatever capacity they were saved with.
	 */
	private int capacity = 5;
	/**
	 * Despite its name, this map is the one exposed as the "user defined values" by
	 * getLastUserDefinedValues and setLastUserDefinedValues.
	 */
	private Map<String, FixedSizeList> lastUserName = new HashMap<String, FixedSizeList>();
	private Map<String, FixedSizeList> lastMediaSize = new HashMap<String, FixedSizeList>();
	private Map<String, FixedSizeList> lastMediaType = new HashMap<String, FixedSizeList>();
	private Map<String, FixedSizeList> lastMediaWeight = new HashMap<String, FixedSizeList>();
	private Map<String, FixedSizeList> lastMediaColor = new HashMap<String, FixedSizeList>();
	private static Logger log = Logger.getLogger(LastValues.class);

	/**
	 * Any caller that shares data through this class must get it here, because the constructor is
	 * private.
	 */
	public static LastValues getInstance() {
		if (lastValues == null) {
			lastValues = new LastValues();
		}
		return lastValues;
	}

	/**
	 * Runs once, from the first getInstance call. It sets the shared static logger's level from
	 * LoggingService at that moment.
	 */
	private LastValues() {
		log.setLevel(LoggingService.getLogLevel());
	}

	/**
	 * Only classes under java.lang., java.util. or com.fenlavik. may be read back; any other
	 * class makes resolveClass throw InvalidClassException, which the load methods catch, so the
	 * current map is kept.
	 */
	private static ObjectInputStream openObjectInputStream(InputStream inputStream) throws IOException {
		// Restricts deserialization by overriding resolveClass, which the stream calls once for
		// each class descriptor it meets while reading.
		return new ObjectInputStream(inputStream) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Strips every leading '[' so that array descriptors can be checked by their
				// element type. For example, "[[Ljava.lang.String;" becomes "Ljava.lang.String;".
				String element = name.replaceFirst("^\\[+", "");
				boolean isArray = element.length() != name.length();
				// Object arrays are named "L<class>;". Removing the L and ; turns
				// "Ljava.lang.String;" into "java.lang.String", which is then checked against the
				// allowed prefixes.
				if (isArray && element.startsWith("L") && element.endsWith(";")) {
					element = element.substring(1, element.length() - 1);
				} else if (isArray) {
					return super.resolveClass(desc);
				}
				// A plain class such as "java.util.HashMap" reaches this check unchanged. Anything
				// outside the three prefixes stops the whole read.
				if (!(element.startsWith("java.lang.") || element.startsWith("java.util.") || element.startsWith("com.fenlavik."))) {
					throw new InvalidClassException(name, "Unexpected class in stored values");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * @return the lastUserName
	 */
	public Map<String, FixedSizeList> getLastUserDefinedValues() {
		// Returns the live map, not a copy, so changes made by the caller show up here and in
		// later saves.
		return lastUserName;
	}

	/**
	 * @param lastUserName
	 *            the lastUserName to set
	 */
	public void setLastUserDefinedValues(Map<String, FixedSizeList> lastUserName) {
		// Stores the given reference as it is. Later set calls and clearLastValuesMaps then act on
		// the caller's map.
		this.lastUserName = lastUserName;
	}

	/**
	 * This method adds a new value to the last five values associated with the
	 * key. This method is useful when the user enters a value in a textfield.
	 * 
	 * @param key
	 * @param value
	 */
	public void setLastUserNameValue(String key, Object value) {
		log.info("Enter LastValues->setLastUserNameValue");
		// The first value for a key creates its list, and later values go into the existing list.
		// Both branches insert exactly once. For example, a first call with key "a" makes a
		// capacity-5 list holding that value, and a second call adds to that same list.
		FixedSizeList fixList = lastUserName.get(key);
		if (fixList == null) {
			fixList = new FixedSizeList(capacity);
			fixList.insert(value);
			lastUserName.put(key, fixList);
		} else {
			fixList.insert(value);
		}
	}

	/**
	 * Returns null for a key that has never been set, so callers must handle a missing list.
	 */
	public FixedSizeList getLastUserNameValues(String key) {
		log.info("Enter LastValues->getLastUserNameValues");
		return lastUserName.get(key);
	}

	/**
	 * A null stream is ignored. Errors are printed rather than thrown, so the caller cannot tell
	 * whether the save worked.
	 */
	public void doSaveUserNames(OutputStream outputStream) {
		log.info("Enter LastValues->doSaveUserNames");
		if (outputStream != null) {
			try {
				// Each call writes a fresh serialization header followed by exactly one object,
				// the whole map.
				ObjectOutputStream out = new ObjectOutputStream(outputStream);
				out.writeObject(lastUserName);
				out.flush();
				// Closing the object stream also closes the caller's stream, so that stream cannot
				// be reused afterwards.
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the map only when the whole read succeeds. On any exception, including a rejected
	 * class or a non-HashMap object, the previous map stays in place.
	 */
	public void doLoadUserNames(InputStream inputStream) {
		log.info("Enter LastValues->doLoadUserNames");
		if (inputStream != null) {
			try {
				ObjectInputStream in = openObjectInputStream(inputStream);
				// The raw cast means any HashMap is accepted. The types of its keys and values are
				// not checked here, only the classes allowed by openObjectInputStream.
				lastUserName = (HashMap) in.readObject();
				in.close();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the lastMediaSize
	 */
	public Map<String, FixedSizeList> getLastMediaSize() {
		return lastMediaSize;
	}

	/**
	 * @param lastMediaSize
	 *            the lastMediaSize to set
	 */
	public void setLastMediaSize(Map<String, FixedSizeList> lastMediaSize) {
		this.lastMediaSize = lastMediaSize;
	}

	/**
	 * Same add-or-create pattern as setLastUserNameValue, applied to the media-size map.
	 */
	public void setLastMediaSize(String key, Object value) {
		log.info("Enter LastValues->setLastMediaSize");
		FixedSizeList fixList = lastMediaSize.get(key);
		if (fixList == null) {
			fixList = new FixedSizeList(capacity);
			fixList.insert(value);
			lastMediaSize.put(key, fixList);
		} else {
			fixList.insert(value);
		}
	}

	/**
	 * Returns null when this key has no recorded media sizes.
	 */
	public FixedSizeList getLastMediaSize(String key) {
		log.info("Enter LastValues->getLastMediaSize");
		return lastMediaSize.get(key);
	}

	/**
	 * Writes only the media-size map. Like the other save methods, it closes the given stream and
	 * prints errors.
	 */
	public void doSaveMediaSize(OutputStream outputStream) {
		log.info("Enter LastValues->doSaveMediaSize");
		if (outputStream != null) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(outputStream);
				out.writeObject(lastMediaSize);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void doLoadMediaSize(InputStream inputStream) {
		log.info("Enter LastValues->doLoadMediaSize");
		if (inputStream != null) {
			try {
				ObjectInputStream in = openObjectInputStream(inputStream);
				// On success the loaded map replaces the current one, so values recorded before
				// the load are dropped.
				lastMediaSize = (HashMap) in.readObject();
				in.close();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the lastMediaType
	 */
	public Map<String, FixedSizeList> getLastMediaType() {
		return lastMediaType;
	}

	/**
	 * @param lastMediaType
	 *            the lastMediaType to set
	 */
	public void setLastMediaType(Map<String, FixedSizeList> lastMediaType) {
		this.lastMediaType = lastMediaType;
	}

	/**
	 * Adds the value to the media-type list for the key, creating that list with the default
	 * capacity on first use.
	 */
	public void setLastMediaType(String key, Object value) {
		log.info("Enter LastValues->setLastMediaType");
		FixedSizeList fixList = lastMediaType.get(key);
		if (fixList == null) {
			fixList = new FixedSizeList(capacity);
			fixList.insert(value);
			lastMediaType.put(key, fixList);
		} else {
			fixList.insert(value);
		}
	}

	public FixedSizeList getLastMediaType(String key) {
		log.info("Enter LastValues->getLastMediaType");
		return lastMediaType.get(key);
	}

	/**
	 * Serializes only the media-type map into the given stream, which is closed afterwards.
	 */
	public void doSaveMediaType(OutputStream outputStream) {
		log.info("Enter LastValues->doSaveMediaType");
		if (outputStream != null) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(outputStream);
				out.writeObject(lastMediaType);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads with the same class filter. The existing media-type map is kept if the read fails.
	 */
	public void doLoadMediaType(InputStream inputStream) {
		log.info("Enter LastValues->doLoadMediaType");
		if (inputStream != null) {
			try {
				ObjectInputStream in = openObjectInputStream(inputStream);
				lastMediaType = (HashMap) in.readObject();
				in.close();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * @return the lastMediaWeight
	 */
	public Map<String, FixedSizeList> getLastMediaWeight() {
		return lastMediaWeight;
	}

	/**
	 * @param lastMediaWeight
	 *            the lastMediaWeight to set
	 */
	public void setLastMediaWeight(Map<String, FixedSizeList> lastMediaWeight) {
		this.lastMediaWeight = lastMediaWeight;
	}

	/**
	 * Adds the value to the media-weight list for the key, creating the list on first use.
	 */
	public void setLastMediaWeight(String key, Object value) {
		log.info("Enter LastValues->setLastMediaWeight");
		FixedSizeList fixList = lastMediaWeight.get(key);
		if (fixList == null) {
			fixList = new FixedSizeList(capacity);
			fixList.insert(value);
			lastMediaWeight.put(key, fixList);
		} else {
			fixList.insert(value);
		}
	}

	public FixedSizeList getLastMediaWeight(String key) {
		log.info("Enter LastValues->getLastMediaWeight");
		return lastMediaWeight.get(key);
	}

	/**
	 * Serializes only the media-weight map into the given stream, which is closed afterwards.
	 */
	public void doSaveMediaWeight(OutputStream outputStream) {
		log.info("Enter LastValues->doSaveMediaWeight");
		if (outputStream != null) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(outputStream);
				out.writeObject(lastMediaWeight);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the media-weight map with the stored one, or leaves it unchanged on any failure.
	 */
	public void doLoadMediaWeight(InputStream inputStream) {
		log.info("Enter LastValues->doLoadMediaWeight");
		if (inputStream != null) {
			try {
				ObjectInputStream in = openObjectInputStream(inputStream);
				lastMediaWeight = (HashMap) in.readObject();
				in.close();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * @return the lastMediaColor
	 */
	public Map<String, FixedSizeList> getLastMediaColor() {
		return lastMediaColor;
	}

	/**
	 * @param lastMediaColor
	 *            the lastMediaColor to set
	 */
	public void setLastMediaColor(Map<String, FixedSizeList> lastMediaColor) {
		this.lastMediaColor = lastMediaColor;
	}

	/**
	 * Adds the value to the media-colour list for the key, creating the list on first use.
	 */
	public void setLastMediaColor(String key, Object value) {
		log.info("Enter LastValues->setLastMediaColor");
		FixedSizeList fixList = lastMediaColor.get(key);
		if (fixList == null) {
			fixList = new FixedSizeList(capacity);
			fixList.insert(value);
			lastMediaColor.put(key, fixList);
		} else {
			fixList.insert(value);
		}
	}

	public FixedSizeList getLastMediaColor(String key) {
		log.info("Enter LastValues->getLastMediaColor");
		return lastMediaColor.get(key);
	}

	/**
	 * Serializes only the media-colour map into the given stream, which is closed afterwards.
	 */
	public void doSaveMediaColor(OutputStream outputStream) {
		log.info("Enter LastValues->doSaveMediaColor");
		if (outputStream != null) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(outputStream);
				out.writeObject(lastMediaColor);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the media-colour map with the stored one, or leaves it unchanged on any failure.
	 */
	public void doLoadMediaColor(InputStream inputStream) {
		log.info("Enter LastValues->doLoadMediaColor");
		if (inputStream != null) {
			try {
				ObjectInputStream in = openObjectInputStream(inputStream);
				lastMediaColor = (HashMap) in.readObject();
				in.close();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties the five maps in place instead of replacing them, so references already handed out
	 * by the getters see the empty maps too.
	 */
	public void clearLastValuesMaps() {
		// The null checks are needed because the map setters accept any reference, including null.
		if (lastUserName != null) {
			lastUserName.clear();
		}
		if (lastMediaSize != null) {
			lastMediaSize.clear();
		}
		if (lastMediaType != null) {
			lastMediaType.clear();
		}
		if (lastMediaWeight != null) {
			lastMediaWeight.clear();
		}
		if (lastMediaColor != null) {
			lastMediaColor.clear();
		}
	}

	/**
	 * Returns a fixed notice string. It has no link to the stored values.
	 */
	public static final String getCopyright() {
		return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp. 2009,2010.  All rights reserved.";
	}
}
