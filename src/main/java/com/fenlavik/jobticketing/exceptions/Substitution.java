/*
 * Describes a substitution by a Range, a Layout, a Media and an id, plus a chapterStart flag.
 * Equality, and with it hashing, looks only at media and layout. So substitutions that differ only
 * in range, id or chapterStart count as equal. clone gives the copy its own range and media but
 * shares the layout.
 */
package com.fenlavik.jobticketing.exceptions;

import com.fenlavik.jobticketing.Layout;
import com.fenlavik.jobticketing.Range;
import com.fenlavik.jobticketing.media.Media;

public class Substitution
{
	private Range range = new Range(Integer.valueOf(1), Integer.valueOf(1));
	private Layout layout = new Layout();
	private Media media = new Media();
	private String id = new String("");
	private Boolean chapterStart = Boolean.FALSE;

	/**
	 * The default media gets an empty id at construction; the null check always passes, because
	 * media is assigned in its field initializer before the constructor body runs.
	 */
	public Substitution()
	{
		if(media != null)
			media.setId("");
	}

	public Range getRange()
	{
		return range;
	}

	public void setRange(Range range)
	{
		this.range=range;
	}

	public Layout getLayout()
	{
		return layout;
	}
	
	public void setLayout(Layout layout)
	{
		this.layout=layout;
	}

	public Media getMedia()
	{
		return media;
	}

	public void setMedia(Media media)
	{
		this.media = media;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * A null-safe comparison: two nulls match, a single null does not, and otherwise o1.equals
	 * decides.
	 */
	protected boolean eq(Object o1, Object o2)
	{
		if( (null != o1) && (null != o2))
		{
			return o1.equals(o2);
		}else if ( null == o1 && null == o2 )
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	@Override
	public boolean equals( Object object )
	{
		if ( this == object ) {
			return true;
		}

		if ( !(object instanceof Substitution) ) {
			return false;
		}

		Substitution that = (Substitution) object;
     
		if( !eq(that.media, this.media ) ) { 
			return false;
		}

		if( !eq(that.layout, this.layout) ) {
			return false;
		}	
		
		return true;
	}

	/**
	 * Hashes the media alone, since equal substitutions have equal media.
	 */
	@Override
	public int hashCode()
	{
		return java.util.Objects.hashCode(media);
	}

	public Boolean getChapterStart()
	{
		return chapterStart;
	}

	public void setChapterStart( Boolean chapterStart )
	{
		this.chapterStart = chapterStart;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// The new object starts with the default Range(1, 1) and a media with an empty id; any
		// null field in this object leaves those defaults in place.
		Substitution newObj = new Substitution();
	
		if( null != id )
		{
			newObj.id = this.id;
		}

		if( null != chapterStart )
		{
			newObj.chapterStart = this.chapterStart;
		}
		
		if( null != range )
		{
			newObj.range =  (Range) this.range.clone();
		}
		
		if( null != media )
		{
			newObj.media = (Media)this.media.clone();
		}

		newObj.layout = this.layout;
		
		return newObj; 
	}

	public static final String getCopyright()
	{
		return("Licensed Materials - Property of Acme Ticketing Corp.  Package:  com.fenlavik.  Copyright Acme Ticketing Corp 2009,2010.  All rights reserved."); 
	}

}
