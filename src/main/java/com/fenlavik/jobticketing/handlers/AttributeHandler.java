package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Base class for handlers that keep JTAPI attribute values in per-name lists and move them to and
 * from a JtObject. Each name is registered once with addAttribute. A registered handler class
 * makes each value a child handler; a null class keeps the raw value.
 */
public abstract class AttributeHandler {

	/**
	 * The logger.
	 */
	protected static Logger log = Logger.getLogger(AttributeHandler.class);
	
	/**
	 * This HashMap contains the attribute name as the key and the attribute 
	 * handler which it belongs to.
	 */	
	protected HashMap<String, Object> hmHandlersNames = new HashMap<String, Object>();
	/**
	 * This HashMap contains the attribute name as the key and an ArrayList with 
	 * jtapi attributes which belongs to it.
	 */	
	protected HashMap<String, ArrayList<Object>> hmJtApiHandlers = new HashMap<String, ArrayList<Object>>(); 
	
	/**
	 * This HashMap gives the mapping between readable id and jtapi id of a attribute
	 */	
	protected HashMap<String, String> hmId2Jtapi = new HashMap <String, String>();
	
	/**
	 * This HashMap contains all the mapping between readable ids and jtapi ids
	 */	
	protected HashMap<String, BidirectionalHashMap>mappings = new HashMap <String, BidirectionalHashMap>();
	
	/**
	 * com.fenlavik.jtcommon.JTObject. 
	 * The object which represents the JTAPI attribute 
	 */	
	protected Object jtApiObject=null;
	
	/**
	 * com.fenlavik.jobticketing.handlers.AttributeHandler
	 * 
	 * This is the parent AttributeHandler of this handler.
	 * Some of the handlers need to access values of the parent handlers.
	 * 
	 */
	protected AttributeHandler parent=null;
	
	
	/**
	 * Write the values to JTs.
	 * 
	 * @param pAttrName	the name of the attribute
	 * @param pValue			the value object
	 */
	protected abstract void writeToJtapi(String pAttrName, Object pValue);

	/**
	 * 
	 * Read the values from JTs.
	 * 
	 * @return the value read from the JTAPI object
	 */
	protected abstract Object readFromJtapi();
	
	
	
	/**
	 * Constructor
	 *
	 */
	protected AttributeHandler(){
		// The logger is static, so every handler construction resets the level shared by all
		// handlers to the current LoggingService level.
		log.setLevel(LoggingService.getLogLevel());
	}
	
	/**
	 *	Writes a log message at the given level, prefixed with the handler's class name.
	 *  
	 * @param pLevel	log level
	 * @param pText		log message
	 */
	protected void writelog(Level pLevel, String pText){
		// Only these six levels are written; any other level, such as ALL or OFF, produces no
		// output.
		if (pLevel.equals(Level.FATAL)){
			log.fatal(this.getClass().getSimpleName() + "---" + pText);
		}
		if (pLevel.equals(Level.ERROR)){
			log.error(this.getClass().getSimpleName() + "---" + pText);
		}
		if (pLevel.equals(Level.WARN)){
			log.warn(this.getClass().getSimpleName() + "---" + pText);
		}
		if (pLevel.equals(Level.INFO)){
			log.info(this.getClass().getSimpleName() + "---" + pText);
		}
		if (pLevel.equals(Level.DEBUG)){
			log.debug(this.getClass().getSimpleName() + "---" + pText);
		}
		if (pLevel.equals(Level.TRACE)){
			log.trace(this.getClass().getSimpleName() + "---" + pText);
		}
	}
	
	/**
	 * Add an attribute to the handling HashMaps
	 * 
	 * @param pName						The JTAPI name of the attribute.
	 * @param pHandlerClass 	The class of the handler responsible with this attribute.
	 * @param pId							The readable ID of the attribute.
	 */
	protected void addAttribute(String pName, Object pHandlerClass, String pId){
		// The first registration of a JTAPI name wins, and a repeated name is ignored together
		// with its readable id. The empty list created here lets save and load rely on a list
		// existing for every registered name.
		if (!hmHandlersNames.containsKey(pName)){
			hmHandlersNames.put(pName, pHandlerClass);
			hmJtApiHandlers.put(pName, new ArrayList<Object>());
			hmId2Jtapi.put(pId, pName);	
		}
	}
	/**
	 * Assign a maping to an attribute 
	 * @param pName		The JTAPI name of the attribute.
	 * @param pMap		The map object.
	 */
	protected void setAttributeMap(String pName, BidirectionalHashMap pMap){
		// A later call for the same name replaces the earlier map.
		mappings.put(pName, pMap);
	}
	
	/**
	 * 	Get the value of attribute by index
	 * 
	 * @param pValueName	the name of the JTAPI attribute.
	 * @param pIndex			the index of the value
	 * @return							return the value or null.
	 */
	protected Object getValueByIndex(String pValueName, int pIndex){
		// Returns null for an unregistered name or an empty list. A non-empty list still throws
		// IndexOutOfBoundsException when pIndex is outside its size.
		ArrayList<Object> list = getJtApiValue(pValueName);
		if (null != list  &&   list.size() > 0){
			return list.get(pIndex);
		}
		return null;
	}
	
	/**
	 * This creates a JT attribute with the values in the given list.
	 * 
	 * @param pClass	the class of this attribute
	 * @param pName		the name of the attribute in the mnemonic format
	 * @param pList		the value list 
	 * @return				The JT attribute
	 */
	private JtAttribute createJtAttribute(Object pClass, String pName, ArrayList<Object> pList){
		
		//TODO test the validation of this attribute
		JtAttribute attrib = new JtAttribute(pName, null);
		
		// For a handler class each element must be an AttributeHandler, and its save() result
		// becomes the value. pList must not be null; addAttribute ensures one list exists per
		// registered name.
		if (null != pClass && isHandler((Class<Object>)pClass)){
			Iterator<Object> i = pList.iterator();
			Object ah = null;
			while (i.hasNext()){
				ah = i.next();
				attrib.addValue(((AttributeHandler) ah).save());
			}
		} else {
			Iterator<Object> i = pList.iterator();
			Object value = null;
			while (i.hasNext()){
				value = i.next();
				attrib.addValue(value);
			}
		}
		
		return attrib;
	}

	/**
	 * This method tests if an attribute needs a handler.
	 * 
	 * @param pClass	the class to be tested
	 * @return				true if the class extends AttributeHandler or false otherwise
	 */
	private boolean isHandler(Class<Object> pClass){
		// True for AttributeHandler itself as well as any subclass.
		if (AttributeHandler.class.isAssignableFrom(pClass)){
			return true;
		}
		return false;
	}
	
	/**
	 * Create an AttributeHandler object of the class name
	 * 
	 * @param pClassName	the name of the class 
	 * @return							the object
	 */
	private AttributeHandler newHandler(Class<Object> pClassName)
	{
		AttributeHandler ah=null;
		
		try {
			// Needs an accessible no-argument constructor. On failure the stack trace is printed
			// and null is returned, so callers must check for null.
			ah = (AttributeHandler) pClassName.newInstance();
			ah.parent=this;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return ah;
	}
	
	/**
	 * Build the values of attributes which will be sent to JTAPI.
	 * This method loops all over the collected data and build the
	 * JTAPI values.
	 * 
	 * @return the jtapi object
	 */
	public Object save(){
		// Walks every registered name in HashMap order, so the order in which attributes are set
		// on the JT object is not defined. Subclasses must assign jtApiObject before calling this.
		Set<Map.Entry<String, Object>> 	set = hmHandlersNames.entrySet();
		Iterator<Map.Entry<String, Object>> 	i = set.iterator();
		Map.Entry<String, Object>				me=null;
		
		//iterate the hmHandlersNames
		while (i.hasNext())
		{
			me = i.next();
			
			if (null != me){
				Object className = me.getValue();	//get the handler of the attribute
				ArrayList<Object> listofValues = hmJtApiHandlers.get(me.getKey());	//get the valuse of the attribute
				writelog(Level.TRACE, "me.getKey() = " + me.getKey());
				JtAttribute jtAttrib = createJtAttribute(className, me.getKey(), listofValues);	//create the jt attribute
				// An attribute with no collected values is left off the JT object.
				if (jtAttrib.hasNext()){
					((JtObject)jtApiObject).set(jtAttrib);	//add the attribute to the object
				}
			}
		}
		return jtApiObject;
	}
	
	
	/**
	 * This method loads the attribute from the JT setting to this attributes.
	 *  
	 * @param pJtAPI	the jt object from which the values will be extracted and
	 * 							 stored.
	 */
	public void load(Object pJtAPI){
		JtAttribute 							attr;
		Object										jtTempValue = null;
		AttributeHandler					ah = null;
		// Kept as the current JT object, so later readFromJtapi and getJtApiObject work on it.
		jtApiObject = pJtAPI;
		List<Object>							tmpList;
		
		//get the attibutes from JT 
		Set<Map.Entry<String, Object>> 	set = hmHandlersNames.entrySet();
		Iterator<Map.Entry<String, Object>> 	i = set.iterator();
		Map.Entry<String, Object>				me=null;
		
		//catch each attribute from hmHandlersNames
		while (i.hasNext())
		{
			me = i.next();
			if (null != me){
				Class<Object> handlerClass = (Class<Object>) me.getValue();	//take the handler of the attribute
				// A name absent from the JT object keeps its previously collected values; a
				// present one has its list cleared and refilled.
				attr = ((JtObject)jtApiObject).get(me.getKey());			//take the values of the attribute
				if (null != attr){
					tmpList = hmJtApiHandlers.get(me.getKey());				
					tmpList.clear();	//clear the list
					
					while (attr.hasNext())
					{
						jtTempValue = attr.next();	//take each value
						
						// Each raw value gets its own new child handler, whose parent is this
						// handler.
						if (null != handlerClass && isHandler(handlerClass)){
							ah = newHandler(handlerClass);
							// A child that could not be created is dropped, so that value is lost.
							if( null != ah)
							{
								if (ah instanceof InsertHandler){
								}
								ah.load(jtTempValue);	//load the object with values
								tmpList.add(ah);			//add the value in the internal structure
								}
						}else{
							writelog(Level.TRACE, "key=" + me.getKey() + " add : " + jtTempValue);
							tmpList.add(jtTempValue);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Add a value for this attribute name. 
	 * 
	 * @param pAttributeName	the name of the attribute
	 * @param pValue					the new value of the attribute
	 */
	public void addJtApiValue(String pAttributeName, Object pValue){
		// Values for unregistered names are discarded without notice.
		if (hmHandlersNames.containsKey(pAttributeName)){
			ArrayList<Object> list = hmJtApiHandlers.get(pAttributeName);
			if (null == list){
				list = new ArrayList<Object>();
				hmJtApiHandlers.put(pAttributeName, list);
			}
			list.add(pValue);
		}
	}
	
	
	/**
	 * Get the value for this attribute name. 
	 * 
	 * @param pAttributeName	the name of the attribute
	 * @return 								the value of the attribute
	 */
	public ArrayList<Object> getJtApiValue(String pAttributeName){
		ArrayList<Object> value = null;
		// Null means the name is unregistered, which differs from an empty list for a registered
		// name.
		if (hmHandlersNames.containsKey(pAttributeName)){
			value = hmJtApiHandlers.get(pAttributeName);
		}
		return value;
	}
	
	
	/**
	 * Print out attribute values in readable format.
	 * Print the values of all attributes.
	 */
	public String toString() {
		return	hmJtApiHandlers.toString();
	}
	
	
	/**
	 * This is the jt object which will go to JT 
	 * 
	 * @return the JT object
	 */
	public Object getJtApiObject(){
		return jtApiObject;
	}
	
	
	
	//Sub-classing methods
	
	
	/**
	 * This method is the getter for any of the attributes
	 * 
	 * @param pId	the attribute's id
	 * @return 		the attribute's value
	 */
	public List<Object> getAttributeValue(String pId){
		// An unknown readable id yields an empty list, never null. Child handlers return their
		// readFromJtapi result. Plain values go back through the attribute map when one exists;
		// for example EReferenceEdge.LEFT comes back as "Jtk.Edge.Left".
		Class<Object>		ahClassname=null;
		String 	jtapiId;
		
		//transform the attribute readable id to the jt id
		jtapiId = hmId2Jtapi.get(pId);

		//get the class of the attribute
		ahClassname = (Class<Object>) hmHandlersNames.get(jtapiId);

		List<Object> ret = new ArrayList<Object>();
		
		//if the attribute has a handler 
		if (null != ahClassname && isHandler(ahClassname)){
			AttributeHandler ah = null;
			List<Object> jtApiValues =	getJtApiValue(jtapiId);

			if (null != jtApiValues){
				Iterator<Object> i=jtApiValues.iterator();
				while (i.hasNext()){
					ah = (AttributeHandler) i.next();
					if (null != ah){
						ret.add(ah.readFromJtapi());
					}
				}
			}
		} else {
			boolean bMap = isAttributeMappable(jtapiId);
			List<Object> list = getJtApiValue(jtapiId);
			
			if (null != list && list.size()>0){
				Iterator<Object> i=list.iterator();
				Object buff = null;
				while (i.hasNext()){
					buff = i.next();
					if (bMap){
						// A value missing from the map comes back as null, and map logs a warning.
						ret.add(map(jtapiId, buff, false));
					} else {
						ret.add(buff);
					}
				}
			}
		}
		
		return ret;
		
	}
	
	/**
	 * Tests if an attribute is mappable.
	 * 
	 * @param pAttrName the name of the attribute
	 * @return true if the attribute is mappable or false otherwise.
	 */
	private boolean isAttributeMappable(String pAttrName){
		boolean bRet = false;
		
		//the attribute is mappable if a map was registered for it
		if (mappings.containsKey(pAttrName)) {
			bRet = true;
		}
		
		return bRet;
	}
	
	
	
	/**
	 * Set the attibute value.
	 * 
	 * @param pId			attribute Id
	 * @param pValue 	the new value
	 */
	public void setAttributeValue(String pId, Object pValue){
		// Each call appends one more value; it never replaces values collected earlier.
		Class<Object>		ahClassname=null;
		String 	jtapiId; 	
			
		jtapiId = hmId2Jtapi.get(pId);
		ahClassname = (Class<Object>) hmHandlersNames.get(jtapiId);
		// A handler-class attribute gets a new child handler that converts the value, and the
		// child is stored as the value.
		if (null != ahClassname && isHandler(ahClassname)){
			AttributeHandler ah = newHandler(ahClassname);
			ah.writeToJtapi(pId, pValue);
			addJtApiValue(jtapiId, ah);
		} else {
			//TODO remove this test when the attributes are completed
			if (pId.equals(Attributes.ID_COPIES)){
			}
			Object val = pValue;
			// Readable values are translated to their JTAPI form before storing; a value missing
			// from the map is stored as null.
			if (isAttributeMappable(jtapiId)){
				val = map(jtapiId, pValue, true);
			} 
			addJtApiValue(jtapiId, val);
		}
		
		
	}
	
	/**
	 * Returns the correspondent for the value given as a parameter.
	 * toJtapi param shows from what maping to where is the translation.
	 * 
	 * @param pAttribute 	name of the attribute
	 * @param pValue			value to be converted
	 * @param pToJtapi		true for converting from pAttribute to JTAPI or false otherwise
	 * @return						converted value
	 */
	@SuppressWarnings("unchecked")
	protected Object map(String pAttribute, Object pValue, boolean pToJtapi){
		
		BidirectionalHashMap attributeMap;
		Object retValue = null;
		
		writelog(Level.DEBUG, "Enter map()");
		writelog(Level.TRACE, "map attribute = " + pAttribute + " value = " + pValue + " toJtapi = " + pToJtapi); 	
		
		// Returns null both when no map is registered for the attribute and when the value is
		// missing from it; only the second case logs a warning.
		if (null != mappings){
			attributeMap = mappings.get(pAttribute);
			if (null != attributeMap){
				retValue = attributeMap.get(pValue, pToJtapi);
				if (null == retValue){
					writelog(Level.WARN, "Could not find a maping for this value : " + pValue);
				}
				writelog(Level.TRACE, "value = " + pValue + " retValue = " + retValue);
			}
		}
		writelog(Level.TRACE, "retValue = " + retValue);
		writelog(Level.DEBUG, "Exit map()");
		
		return retValue;
	}
	
	
	/**
	 * Sets the value of an attribute
	 * 
	 * @param pObject			the JTAPI object 
	 * @param pAttribute 	the name of the attribute
	 * @param pValue			the value which will be the new value of the attribute.
	 * @return true - the assignment was successfull.
	 */
	protected boolean setObjectAttribute(JtObject pObject, String pAttribute, Object pValue) {
		// The constructor never yields null, so the result is true whenever no exception is
		// thrown.
		boolean bRet = false;
		
		JtAttribute attr=null;
		
	    attr = new JtAttribute(pAttribute, pValue);
	    
	    if (null != attr)
	    {
	    	pObject.set(attr);
	    	bRet = true;
	    }

	    return bRet;
	}
	
	
	/**
	 * This returns the value of an attribute from a JTAPI object.
	 * 
	 * @param pObject				The JTAPI object.
	 * @param pAttrName			The name of the attribute. 
	 * @return	the value or null
	 */
	protected Object getObjectValue(JtObject pObject, String pAttrName) {
		// Only the first value is returned. The result is null when the object is null, the
		// attribute is absent or it has no values.
		Object objOutput = null;
		JtAttribute attrib = null;
		
		if (null != pObject) {
			attrib = pObject.get(pAttrName);
			if (null != attrib) {
				if (attrib.hasNext()) {
					objOutput =  attrib.next();
				}
			}
		}
		return objOutput;
	}
	
	/**
	 * Compare 2 arrays and if they are identical return the correspondent value for the given index.
	 * The search will start from startSearch and stop on first match. This means that if the order of
	 * maps is not the proper one this method will fail. 
	 * 
	 * @param options			the array to be searched
	 * @param pList				the given array
	 * @param startSearch a number of elements to be skipped. (e.g. count)
	 * @param id					the index of the response
	 * @return	the searched value or null
	 */
	protected Object getCorrespondent(Object[][] options, List<Object> pList, int startSearch, int id){
		// Values are compared with equals, so they must match the table's types; an Integer 4 does
		// not equal a Long 4. Every row needs at least startSearch + pList.size() entries and more
		// than id entries.
		Object ret = null;
		
		int count_options = options.length;	//number of options of each attribute
		int j = 1;
		boolean equal = false;
		boolean end_search=false;
		Iterator<Object> it = null;
		Object[] crt = null;
		Object val=null, val2=null;
		
		// Example: options {{"A", 2}, {"B", 4}}, pList [4], startSearch 1 and id 0. Row 1 matches
		// at index 1, so "B" is returned. An empty pList matches the first row; an empty options
		// array gives null.
		for (int crt_index=0; (crt_index < count_options) && (!end_search); crt_index++){
			equal = true; //need this to control search 
			j = startSearch;
			crt = options[crt_index];

			it = pList.iterator();
			while (it.hasNext() && equal){
				val = it.next();
				// A null in pList matches only a null table entry.
				val2 = crt[j];
				if (null != val){
					if  (!val.equals(val2)){
						equal = false;
					}
				} else if (null != val2) {
					equal = false;
				}
				j++;
			}
			if (equal){
				end_search = true;
			}
		}
		// The loop stops on the first match, so crt still holds the matching row here.
		if (equal){
			ret = crt[id];
		}
		return ret;
	}
	

	/**
	 * Returns the parent of the class found going up in hierarchy
	 * 
	 * @return the AttributeHandler object which is the parent e.g. JobHandler
	 */
	public AttributeHandler getRootParent(){
		AttributeHandler ret=null;
		boolean bFound = false;
		
		// The search starts at the parent, so this handler is never returned itself. The result is
		// the nearest JobHandler above, or null if there is none.
		AttributeHandler crtParent = this.parent;
		
		
		do {
			if (null != crtParent){
				if (crtParent instanceof JobHandler){
					bFound=true;
				} else {
					crtParent=crtParent.getParent();
				}
			}
		} while (null != crtParent && !bFound);

		if (bFound){
			ret = crtParent;
		}
		
		return ret;
	}

	/**
	 * This returns the parent handler of this class.
	 * 
	 * @return the parent if any or null
	 */
	public AttributeHandler getParent() {
		return parent;
	}

	/**
	 * Set the parent for this class.
	 * 
	 * @param parent the parent handler
	 */
	public void setParent(AttributeHandler parent) {
		this.parent = parent;
	}
	/**
	 * Copyright notice
	 * 
	 * @return the copyright notice
	 */
	public static final String getCopyright() {
		return "Licensed Materials - Property of Sample Vendor Corp.  Package:  com.fenlavik.  Copyright Sample Vendor Corp 2009,2010.  All rights reserved."; 
	}

}
