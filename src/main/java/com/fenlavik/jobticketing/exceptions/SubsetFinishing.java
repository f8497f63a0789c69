package com.fenlavik.jobticketing.exceptions;

import com.fenlavik.jobticketing.Range;

/**
 * A subset finishing: the finishing options of a page range. By default it covers range 1 to 1
 * with the default options.
 */
public class SubsetFinishing
{
	private Range range = new Range(Integer.valueOf(1), Integer.valueOf(1));
	private SubsetFinishingOptions options = new SubsetFinishingOptions();
	private String id = new String("");

	public SubsetFinishing()
	{
	}

	public Range getRange()
	{
		return range;
	}

	public void setRange(Range range)
	{
		this.range = range;
	}

	public SubsetFinishingOptions getOptions()
	{
		return options;
	}

	public void setOptions(SubsetFinishingOptions options)
	{
		this.options = options;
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
	 * Null-tolerant comparison: two nulls are equal, and one null against a value is not.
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

	/**
	 * Only the options are compared; range and id do not affect equality.
	 */
	@Override
	public boolean equals( Object object )
	{
		if ( this == object ) {
			return true;
		}

		if ( !(object instanceof SubsetFinishing) ) {
			return false;
		}

		SubsetFinishing that = (SubsetFinishing) object;

		return eq(that.options, this.options);
	}

	/**
	 * Range and options are cloned. A null id, range or options is not carried over, so the copy
	 * keeps its defaults.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		SubsetFinishing newObj = new SubsetFinishing();

		if( null != id )
		{
			newObj.id = this.id;
		}

		if( null != range )
		{
			newObj.range = (Range) this.range.clone();
		}

		if( null != options )
		{
			newObj.options = (SubsetFinishingOptions) this.options.clone();
		}

		return newObj;
	}
}
