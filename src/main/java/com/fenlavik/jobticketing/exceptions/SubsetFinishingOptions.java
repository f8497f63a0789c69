/*
 * Value object for three finishing settings, edge, punch and staple, each a string that starts at
 * a Jtk default. equals and hashCode use the same three fields, with equals going through the
 * null-safe eq helper, so equal objects hash alike and behave consistently as map or set keys.
 */
package com.fenlavik.jobticketing.exceptions;

public class SubsetFinishingOptions
{
	/**
	 * These defaults are the values that both a fresh object and a clone start from.
	 */
	private String edge_value = "Jtk.Edge.Left"; 
	private String punch_value = "Jtk.Punch.NotSet";
	private String staple_value = "Jtk.Bind.NotSet";

	public SubsetFinishingOptions()
	{
	}

	public String getEdge()
	{
		return edge_value;
	}

	public void setEdge(String edge)
	{
		edge_value = edge;
	}

	/**
	 * A null-safe comparison: two nulls are equal, a single null is unequal, and otherwise
	 * o1.equals decides.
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
		if ( !(object instanceof SubsetFinishingOptions) ) {
			return false;
		}
		SubsetFinishingOptions that = (SubsetFinishingOptions) object;
     
		if( !eq(that.edge_value, this.edge_value) ) { 
			return false;
		}
		if( !eq(that.staple_value, this.staple_value) ){
			return false;
		}
		if( !eq(that.punch_value, this.punch_value) ) {
			return false;
		}	
		
		return true;
	}

	@Override
	public int hashCode()
	{
		return java.util.Objects.hash(edge_value, staple_value, punch_value);
	}

	/**
	 * Copies the three strings by reference; a null field is skipped, so the copy keeps that
	 * field's default rather than null.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		SubsetFinishingOptions newObj = new SubsetFinishingOptions();
					
		if( null != punch_value )
		{
			newObj.punch_value = this.punch_value;
		}
	
		if( null != staple_value )
		{
			newObj.staple_value = this.staple_value;
		}	
	
		if( null != edge_value )
		{
			newObj.edge_value = this.edge_value;
		}	
		
		return newObj; 
	}

	public String getPunch()
	{
		return punch_value;
	}
	
	public void setPunch( String punch_value )
	{
		this.punch_value = punch_value;
	}

	public String getStaple()
	{
		return staple_value;
	}

	public void setStaple( String staple_value )
	{
		this.staple_value = staple_value;
	}

	public static final String getCopyright()
	{
		return("Licensed Materials - Property of Acme Ticketing Corp.  Package:  com.fenlavik.  Copyright Acme Ticketing Corp 2009,2010.  All rights reserved."); 
	}
}
