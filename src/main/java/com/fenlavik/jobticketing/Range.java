/*
 * Holds an inclusive page range as two nullable Integer bounds, compared by value and copied by
 * clone into a new Range.
 */
package com.fenlavik.jobticketing;

/**
 * A page range from lower to upper, both inclusive.
 */
public class Range
{
	private Integer lower = null;
	private Integer upper = null;

	public Range()
	{
	}

	public Range(Integer lower, Integer upper)
	{
		this.lower = lower;
		this.upper = upper;
	}

	public Integer getLower()
	{
		return lower;
	}

	public void setLower(Integer lower)
	{
		this.lower = lower;
	}

	public Integer getUpper()
	{
		return upper;
	}

	public void setUpper(Integer upper)
	{
		this.upper = upper;
	}

	@Override
	public boolean equals( Object object )
	{
		if ( this == object ) {
			return true;
		}

		if ( !(object instanceof Range) ) {
			return false;
		}

		Range that = (Range) object;

		return java.util.Objects.equals(that.lower, this.lower)
				&& java.util.Objects.equals(that.upper, this.upper);
	}

	/**
	 * Builds a new Range instead of calling super.clone, so this body never throws the declared
	 * exception; both bounds are shared Integer values.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return new Range(lower, upper);
	}
}
