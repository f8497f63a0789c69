/*
 * Root handler that parses a ticket stream into a JtJobTicketInfo and hands it to the base class
 * load, with its Job child handled by JobHandler.
 */
package com.fenlavik.jobticketing.handlers;

import com.fenlavik.jtapi.JtException;
import com.fenlavik.jtapi.JtFactory;

import java.io.InputStream;

public class JobTicketInfoHandler extends AttributeHandler {

	public JobTicketInfoHandler() {
		
		addAttribute ("jt-version", null, null);
		addAttribute ("jt-project-version", null, null);
		addAttribute ("jt-project-id", null, null);
		addAttribute ("Job", JobHandler.class, null);
	}

	protected void writeToJtapi(String attribID, Object value) { }
	protected Object readFromJtapi() { return null; }
	
	public Object save(){ return super.save(); }

	// Loading happens through load(InputStream) only
	public void load(Object jtAPI) { }
	
	public void load (InputStream is) throws JtException {
		
		// If the factory throws, jtApiObject keeps its previous value.
		jtApiObject = JtFactory.newJobTicketInfo(is);
		super.load(jtApiObject);
	}

}
