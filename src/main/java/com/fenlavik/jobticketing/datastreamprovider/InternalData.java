package com.fenlavik.jobticketing.datastreamprovider;

import com.fenlavik.jtcommon.JtObject;

/**
 * Value holder given to TicketFacade.setInternalData. It carries a file name, media-catalog and
 * ticket JtObjects, and the display settings language, high contrast and large font. The
 * device-capabilities, error and status accessors keep nothing: their getters return null and
 * their setters drop the value. toString shows only the ticket info, the catalog and the file
 * name.
 */
public class InternalData {
	private String fileName;
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	private JtObject medcatalog ;
	private JtObject ticketInfo ;

	public JtObject getMediaCatalog() {
		return medcatalog;
	}

	public JtObject getJtTicket() {
		return ticketInfo;
	}

	public void setMediaCatalog(JtObject mediaCatalog) {
		this.medcatalog = mediaCatalog;
	}

	public void setJtTicketInfo(JtObject ticket) {
		this.ticketInfo = ticket;
	}

	public JtObject getDeviceCapabilities() {
		return null;
	}

	public void setDeviceCapabilities(JtObject devCap) {

	}

	public String getError() {

		return null;
	}

	private Boolean highContrast;
	private String  language;
	private String  largeFont;

	public Boolean getHighContrast() {
		return highContrast;
	}

	public String getLanguage() {
		return language;
	}

	public String getLargeFont() {
		return largeFont;
	}

	public String getStatus() {

		return null;
	}

	public void setError(String value) {

	}

	public void setHighContrast(Boolean value) {
		highContrast = value;
	}

	public void setLanguage(String language) {
		this.language = language ;
	}

	public void setLargeFont(String value) {
		largeFont = value;
	}

	public void setStatus(String value) {

	}

	public String toString() {
		return "tiketInfo:" + ticketInfo +
			   " medcatalog:" + medcatalog +
			   " fileName:" + fileName + "";
	}
}
