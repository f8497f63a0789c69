/*
 * Wraps a start page as a single-page substitution range. load stores the page and sheet side as
 * received, save builds a new start-page object from those stored values, and readFromJtapi shifts
 * the zero-based page to a one-based range.
 */
package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jobticketing.PageRange;
import com.fenlavik.jobticketing.Range;
import com.fenlavik.jobticketing.exceptions.Substitution;
import com.fenlavik.jtapi.JtStartPage;
import com.fenlavik.jtapi.enums.ESheetSide;

/**
 * package com.fenlavik.jobticketing.handlers 
 * 
 * Class START-PAGE: Only common 'class members' that have not yet been
 * implemented.
 */
public class StartPageHandler extends AttributeHandler {

    public static String PAGE = "Page"; 
    public static String SHEETSIDE = "SheetSide";
    
    /**
     * Constructor
     */
    public StartPageHandler() {

        // setup attributes
        addAttribute(PAGE, null, PAGE);
        addAttribute(SHEETSIDE, null, SHEETSIDE);
        
        
        // setup value -> mappings
        initMaps();
    }
    
    protected void initMaps() {
        // nothing
    }

    protected Object readFromJtapi() {
        // The substitution is always attached, even when no page is stored, in which case the
        // range stays 0 to 0.
        PageRange pagerange = new PageRange();
        Substitution subst = new Substitution();

        //Page
        Long objPage = (Long) getValueByIndex(PAGE,0);
        Range range = new Range(0,0);
        
        if (null != objPage) {
            // A zero-based page becomes a one-page range; for example page 4 is read as lower 5
            // and upper 5.
            range.setLower(objPage.intValue() + 1);
            range.setUpper(objPage.intValue() + 1);
        }
            
        subst.setRange(range);
        pagerange.setSubstitution(subst);
        
        // The SheetSide (ESheetSide: FRONT, BACK) is not evaluated here
        return pagerange;
    }

    protected void writeToJtapi(String attribute, Object value){
        // nothing to write
    }

    public Object save() {
        Long objPage = (Long) getValueByIndex(PAGE,0);
        ESheetSide objSide = (ESheetSide) getValueByIndex(SHEETSIDE,0);
        // Page and side are passed back unchanged, so the stored page stays zero-based here,
        // unlike the shifted value readFromJtapi returns.
        jtApiObject = new JtStartPage(objPage,objSide);
        return jtApiObject;
    }
    
    public void load(Object jtAPI) {
    	jtApiObject = jtAPI;       
        // Values are stored as the start-page object returns them, with no +1 shift at this point.
        addJtApiValue(PAGE, ((JtStartPage) jtApiObject).getPage());          
        addJtApiValue(SHEETSIDE, ((JtStartPage) jtApiObject).getSheetSide());  
    }
 }
