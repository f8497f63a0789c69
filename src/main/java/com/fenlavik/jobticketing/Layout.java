/*
 * Holds a substitution's layout as a mutable bean of id, sides, rotation and image shift, with
 * value equality over all four fields. The id starts empty and the image shift starts as a new
 * ImageShift, while sides and rotation start null. Objects.equals makes two nulls match.
 */
package com.fenlavik.jobticketing;

/**
 * The layout of a substitution: sides, rotation and image shift. An empty id means that no
 * layout value is set.
 */
public class Layout
{
	private String id = "";
	private String sides = null;
	private String rotation = null;
	private ImageShift imageShift = new ImageShift();

	public Layout()
	{
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getSides()
	{
		return sides;
	}

	public void setSides(String sides)
	{
		this.sides = sides;
	}

	public String getRotation()
	{
		return rotation;
	}

	public void setRotation(String rotation)
	{
		this.rotation = rotation;
	}

	public ImageShift getImageShift()
	{
		return imageShift;
	}

	public void setImageShift(ImageShift imageShift)
	{
		this.imageShift = imageShift;
	}

	@Override
	public boolean equals( Object object )
	{
		if ( this == object ) {
			return true;
		}

		// instanceof is false for null, so equals(null) returns false without a cast.
		if ( !(object instanceof Layout) ) {
			return false;
		}

		Layout that = (Layout) object;

		return java.util.Objects.equals(that.id, this.id)
				&& java.util.Objects.equals(that.sides, this.sides)
				&& java.util.Objects.equals(that.rotation, this.rotation)
				&& java.util.Objects.equals(that.imageShift, this.imageShift);
	}
}
