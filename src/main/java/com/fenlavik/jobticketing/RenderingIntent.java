/*
 * Holds one rendering intent for images and one for text, plus a flag saying whether the two share
 * an intent, with value equality over all three fields.
 */
package com.fenlavik.jobticketing;

/**
 * Purpose of this class is to hold the rendering intents for images and text.
 */
public class RenderingIntent {

	/**
	 * Both intents start as the Intents.NotSet key and the flag starts true to match that state.
	 * The intent setters leave the flag alone, so it has to be set separately.
	 */
	private Boolean sameRenderingIntent = new Boolean(true);
	private Intents imagesRenderingIntent = new Intents("Intents.NotSet");
	private Intents textRenderingIntent = new Intents("Intents.NotSet");

	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof RenderingIntent)) return false;
		RenderingIntent that = (RenderingIntent) object;
		if (!eq(that.sameRenderingIntent, sameRenderingIntent)) return false;
		if (!eq(that.imagesRenderingIntent, imagesRenderingIntent)) return false;
		if (!eq(that.textRenderingIntent, textRenderingIntent)) return false;
        return true;
	}

	/**
	 * Two nulls compare equal and one null never does. Otherwise the first argument's equals
	 * decides, so a null intent can still be compared.
	 */
	protected boolean eq(Object o1, Object o2) {
		if (null != o1 && null != o2) {
			return o1.equals(o2);
		} else if (null == o1 && null == o2) {
			return true;
		}
		return false;
	}

	public Intents getImagesRenderingIntent() {
		return imagesRenderingIntent;
	}

	public void setImagesRenderingIntent(Intents imagesRenderingIntent) {
		this.imagesRenderingIntent = imagesRenderingIntent;
	}

	public Intents getTextRenderingIntent() {
		return textRenderingIntent;
	}

	public void setTextRenderingIntent(Intents textRenderingIntent) {
		this.textRenderingIntent = textRenderingIntent;
	}

	public Boolean getSameRenderingIntent() {
		return sameRenderingIntent;
	}

	public void setSameRenderingIntent(Boolean sameRenderingIntent) {
		this.sameRenderingIntent = sameRenderingIntent;
	}

	public static final String getCopyright() {
		return "Licensed Materials - Property of Acme Output Systems Ltd.  Package:  com.fenlavik.  Copyright Acme Output Systems Ltd 2009,2010.  All rights reserved.";
	}

}
