package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.InsertSheetText;
import com.fenlavik.jobticketing.Range;
import com.fenlavik.jobticketing.exceptions.Insert;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.utils.BidirectionalHashMap;
import com.fenlavik.jtapi.JtFactory;
import com.fenlavik.jtapi.JtInsertSheet;
import com.fenlavik.jtapi.enums.EPosition;
import com.fenlavik.jtcommon.JtRange;

import java.util.List;
import java.util.Vector;

/**
 * Handles one insert sheet. Media, page range and sheet text values are child handlers; copies and
 * position are raw values.
 */
public class InsertHandler extends AttributeHandler {
	
	/**
	 * HashMap for insert position
	 */
	public static BidirectionalHashMap hmInsertPosition = null;

	static {
		hmInsertPosition = new BidirectionalHashMap();
		// The readable position is a Boolean: TRUE stands for BEFORE and FALSE for AFTER.
		hmInsertPosition.put(Boolean.TRUE,	EPosition.BEFORE);
		hmInsertPosition.put(Boolean.FALSE,	EPosition.AFTER);
	}

	/**
	 * The class constructor, call the super constructor and add the known 
	 * attributes to the handler.
	 * 
	 */
	public InsertHandler()
	{
		super();
		addAttribute("insert-sheet-copies", 				 null,               Attributes.ID_INSERTNUMBER);
		addAttribute("insert-sheet-media", 				 MediaHandler.class, Attributes.ID_INSERTMEDIA);
		addAttribute("insert-sheet-position", 			 null,               Attributes.ID_INSERTPOSITION);
		addAttribute("insert-sheet-pages",					 RangeHandler.class, Attributes.ID_INSERTPAGE);
		addAttribute("insert-sheet-insert-sheet-text", InsertSheetTextHandler.class, Attributes.ID_INSERTSHEETTEXT);

		initMaps();
	}

	/**
	 * (non-Javadoc)
	 * @see com.fenlavik.jobticketing.handlers.AttributeHandler#writeToJtapi(java.lang.String, java.lang.Object)
	 */
	protected void writeToJtapi(String pAttribute, Object pValue) {
		if (null != pValue) {
			// pValue must be an Insert. A null result from setInsertProperties leaves jtApiObject
			// null.
			Insert insert = (Insert) pValue;
			jtApiObject = setInsertProperties(insert);
		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.fenlavik.jobticketing.handlers.AttributeHandler#readFromJtapi()
	 */
	protected Object readFromJtapi(){
		Insert insert = new Insert();
		getInsertProperties(insert);
		return insert;
	}
	

	/**
	 * Registers the value maps of the insert attributes.
	 */
	protected void initMaps(){
		//Insert Position
		setAttributeMap("insert-sheet-position", hmInsertPosition);
	}

	
	/**
	 * (non-Javadoc)
	 * @see com.fenlavik.jobticketing.handlers.AttributeHandler#save()
	 */
	public Object save(){
		List<Object> list = new Vector<Object>();

		// The factory needs a position and a page list up front. super.save then sets every
		// collected attribute on the new object.
		list.add(new JtRange(0L, 0L));
		jtApiObject = JtFactory.newInsertSheet(EPosition.AFTER, list);
		
		return super.save();		
	}

  /**
   * This method reads all the insert attributes and the values from JT.
   * 
   * @param insert the object which will keep the values
   */
  private void getInsertProperties(Insert insert){
		AttributeHandler ah;
		
		// Only the first value of each attribute is read; an empty list gives null.
		ah = (AttributeHandler) getValueByIndex("insert-sheet-media", 0);
    Media media = null;
    if (null != ah){
    	media = (Media) ah.readFromJtapi();
    }
    
    Integer copies = (Integer) getValueByIndex("insert-sheet-copies", 0);
    ah = (AttributeHandler) getValueByIndex("insert-sheet-pages", 0);
    
    Range range = null;
    if (null != ah){
    	range = (Range) ah.readFromJtapi();
    }
    EPosition position = (EPosition) getValueByIndex("insert-sheet-position", 0);
    
    // An EPosition missing from the map gives a null position and a logged warning.
    Boolean pos = (Boolean) map("insert-sheet-position", position, false);
    
    insert.setMedia(media);
    insert.setCopies(copies);
		if (null != range){
	    // Only the upper bound becomes the page, truncated to int. setInsertProperties writes a
	    // range whose bounds are both the page, so a round trip keeps it.
	    Integer pg = new Long(range.getUpper().intValue()).intValue();
	    insert.setPage(pg);
		}
    insert.setPosition(pos);
 
    // An insert-sheet-text child marks the insert as a tab; without one it is a plain insert.
    ah = (AttributeHandler) getValueByIndex("insert-sheet-insert-sheet-text", 0);
    if (ah != null)
    {
      insert.setType(Attributes.ID_INSERTTAB);
      InsertSheetText insertSheetText = (InsertSheetText) ah.readFromJtapi();
    } else {
      insert.setType(Attributes.ID_INSERTS);
    }
    
  }
	
  /**
   * Write the values of an insert into JT
   * 
   * @param insert 	the object which keeps all the values
   * @return 				the JT object
   */
	private JtInsertSheet setInsertProperties(Insert insert) {
		// Nothing is recorded without a page, and null is returned. Copies and media are skipped
		// when null, while position is always recorded.
		JtInsertSheet is = null;
		if (null != insert) {
			List<Object> list = new Vector<Object>();

			if (null != insert.getPage()) {
				list.add(new JtRange(insert.getPage(), insert.getPage()));
				
				//the position will be overwritten later for insert attribute
				is = JtFactory.newInsertSheet(EPosition.AFTER, list);
				
				if (null != insert.getCopies()) {
					setAttributeValue(Attributes.ID_INSERTNUMBER, insert
							.getCopies());
				}
				if (null != insert.getMedia()) {
					setAttributeValue(Attributes.ID_INSERTMEDIA, insert
							.getMedia());
				}
				setAttributeValue(Attributes.ID_INSERTPOSITION, insert
						.getPosition());

				// getType must not be null. For a tab a sheet-text child entry is added, so
				// getInsertProperties reads the type back as a tab.
				if (insert.getType().equalsIgnoreCase(Attributes.ID_INSERTTAB)) {
					InsertSheetText insertSheetText = null;
					setAttributeValue(Attributes.ID_INSERTSHEETTEXT,
							insertSheetText);
				}
			}
		}
		return is;
	}
	
}
