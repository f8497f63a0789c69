package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jtapi.JtFactory;

/**
 * package com.fenlavik.jobticketing.handlers 
 * 
 * Class SEPARATOR-SHEET: Only common 'class members' that have not yet implemented.
 */
public class SeparatorSheetHandler extends AttributeHandler {
    
    /**
     * Constructor
     */
    public SeparatorSheetHandler() {

        // setup attributes
        addAttribute("separator-sheet-media", MediaHandler.class, "Media");
        addAttribute("separator-sheet-type", null, "Type");
    }

    protected void writeToJtapi(String attribute, Object value) {
        //TODO SeparatorSheet part not fully implemented...so far just constructor
    }

    /**
     * Always returns null, so nothing is read back for a separator sheet.
     */
    protected Object readFromJtapi() {
        //TODO SeparatorSheet part not fully implemented...so far just constructor
        return null;
    }

    public Object save() {
       // A new separator sheet object is created on every save, before the base class save runs.
       jtApiObject = JtFactory.newSeparatorSheet(null);
       return super.save();
    }
    
    //TODO not fully implemented load();
}
