/*
 * Groups three image shift settings, one each for simplex, duplex and tumble printing, with two
 * Boolean flags, so they can be passed, compared and printed as one value. Equality covers all
 * five fields through a null-safe helper, and setUnits pushes one measurement unit into all three
 * shifts at once.
 */
package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.ImageShift;

/**
 * Container class that holds the simplex, duplex and tumble image shift values.
 *
 */
public class MediaImageShifts
{
	/**
	 * Each shift starts as its own all-zero ImageShift, so a default-built container holds no null
	 * shifts; the five-argument constructor stores whatever it is given, null included.
	 */
	private ImageShift simplex = new ImageShift(0.0, 0.0, 0.0, 0.0, null);	// Simplex image shift positions values
	private ImageShift duplex = new ImageShift(0.0, 0.0, 0.0, 0.0, null);	// Duplex image shift positions values
	private ImageShift tumble = new ImageShift(0.0, 0.0, 0.0, 0.0, null);	// Tumble image shift positions values

	private Boolean sideBox = new Boolean(false);	// Each side of the page
	private Boolean plexBox = new Boolean(false);	// All pages of the same plexity

	public MediaImageShifts(ImageShift _simplex, ImageShift _duplex, ImageShift _tumble, 
			Boolean _sideBox, Boolean _plexBox)
	{
		this.simplex = _simplex;
		this.duplex = _duplex;
		this.tumble = _tumble;
		this.sideBox = _sideBox;
		this.plexBox = _plexBox;
	}
	
	public MediaImageShifts()
	{
	}
	
    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
        	return true;
        }
        if (!(object instanceof MediaImageShifts))
        {
            return false;
        }
        MediaImageShifts that = (MediaImageShifts)object;
        // Fields are checked in declaration order and the first mismatch returns false;
        // ImageShift's own equals decides whether two shifts match.
        if(!eq(that.simplex,this.simplex))
        {
            return false;
        }
        if(!eq(that.duplex,this.duplex))
        {
            return false;
        }
        if(!eq(that.tumble,this.tumble))
        {
            return false;
        }
        if(!eq(that.sideBox,this.sideBox))
        {
            return false;
        }
        if(!eq(that.plexBox,this.plexBox))
        {
            return false;
        }
        return true;
    }
    
	/**
	 * Two nulls are equal and one null against a value is unequal; otherwise the first object's
	 * equals decides.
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

	public String toString()
	{
		return ("Simplex = " + simplex + " Duplex = " + duplex + " Tumble = " + tumble + " SideBox = " +
				sideBox + " PlexBox = " + plexBox );
	}
	
	public ImageShift getSimplex() {
		return simplex;
	}

	public void setSimplex(ImageShift _simplex) {
		this.simplex = _simplex;
	}

	public ImageShift getDuplex() {
		return duplex;
	}

	public void setDuplex(ImageShift _duplex) {
		this.duplex = _duplex;
	}

	public ImageShift getTumble() {
		return tumble;
	}

	public void setTumble(ImageShift _tumble) {
		this.tumble = _tumble;
	}

	public Boolean getSideBox() {
		return sideBox;
	}

	public void setSideBox(Boolean _sideBox) {
		this.sideBox = _sideBox;
	}

	public Boolean getPlexBox() {
		return plexBox;
	}

	public void setPlexBox(Boolean _plexBox) {
		this.plexBox = _plexBox;
	}
	
	/**
	 * Updates all three shifts in place, so each must be non-null; a null shift throws
	 * NullPointerException after any earlier shifts were already changed.
	 */
	public void setUnits(MeasurementUnits units) {
		simplex.setUnit(units);
		duplex.setUnit(units);
		tumble.setUnit(units);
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
