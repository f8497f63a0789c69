/*
 * Holds the rendering intent settings for a medium: one intent for images, one for text, and a
 * flag for using a single intent for both. Equality compares all three fields in order through a
 * null-safe helper. The class does not keep the two intents in step when the flag is set, so each
 * is stored and compared on its own.
 */
package com.fenlavik.jobticketing.media;

/**
 * Object holding information about rendering intent device capability.
 * 
 *
 */
public class MediaRenderingIntent
{
	/**
	 * Both intents start as NOTSET and the flag as true; building these MediaIntents also loads
	 * that class, whose static block registers the standard intents.
	 */
	private Boolean mediaSameRenderingIntent = new Boolean(true);	// Use a single intent for both image and text objects
	private MediaIntents mediaImagesRenderingIntent = new MediaIntents(MediaIntents.NOTSET);
	private MediaIntents mediaTextRenderingIntent = new MediaIntents(MediaIntents.NOTSET);
		
    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof MediaRenderingIntent))
        {
            return false;
        }
        MediaRenderingIntent that = (MediaRenderingIntent)object;
        if(!eq(that.mediaSameRenderingIntent,this.mediaSameRenderingIntent))
        {
            return false;
        }
        if(!eq(that.mediaImagesRenderingIntent,this.mediaImagesRenderingIntent))
        {
            return false;
        }
        if(!eq(that.mediaTextRenderingIntent,this.mediaTextRenderingIntent))
        {
            return false;
        }

        return true;
    }
    
	/**
	 * Two nulls are equal and a null against a value is not, so fields cleared through the setters
	 * still compare predictably; otherwise the field's own equals decides.
	 */
	protected boolean eq(Object o1, Object o2)
	{
	  if (null != o1 && null != o2)
	  {
		return o1.equals(o2);
	    
	  }
	  else if (null == o1 && null == o2)
	  {
		return true;
	  }
	  else
	  {
	    return false;
	  }	
	}

	public MediaIntents getMediaImagesRenderingIntent() {
		return mediaImagesRenderingIntent;
	}

	public void setMediaImagesRenderingIntent(MediaIntents mediaImagesRenderingIntent) {
		this.mediaImagesRenderingIntent = mediaImagesRenderingIntent;
	}

	public MediaIntents getMediaTextRenderingIntent() {
		return mediaTextRenderingIntent;
	}

	public void setMediaTextRenderingIntent(MediaIntents mediaTextRenderingIntent) {
		this.mediaTextRenderingIntent = mediaTextRenderingIntent;
	}

	public Boolean getMediaSameRenderingIntent() {
		return mediaSameRenderingIntent;
	}

	public void setMediaSameRenderingIntent(Boolean mediaSameRenderingIntent) {
		this.mediaSameRenderingIntent = mediaSameRenderingIntent;
	}
	
	/**
	 * Gets Copyright statement for the component
	 * 
	 * @return String
	 */
	public final static String getCopyright()
	{
		return ("Licensed Materials - Property of Acme Imaging Corp.  Package:  com.fenlavik.  Copyright Acme Imaging"
				+ " Corp 2009,2010.  All rights reserved.");
	}
}
