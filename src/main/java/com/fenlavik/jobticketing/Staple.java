/*
 * Holds an optional staple setting as four nullable values (angle, count, edge, type), and any of
 * them may stay unset. clone and equals both treat an unset value as a state of its own. So two
 * staples match only when each field is unset in both or equal in both.
 */
package com.fenlavik.jobticketing;

public class Staple {
	
	/**
	 * Each field starts as null, meaning not set, and each getter returns null until its setter
	 * runs.
	 */
	private Integer angle = null;
	private Integer count = null;
	private String  edge = null;
	private String  type = null;
	
	/**
	 * 
	 * @return Integer
	 */
	public Integer getAngle() {
		return angle;
	}

	/**
	 * 
	 * @param angle
	 */
	public void setAngle(Integer angle) {
		this.angle = angle;
	}

	/**
	 * 
	 * @return Integer
	 */
	public Integer getCount() {
		return count;
	}

	/**
	 * 
	 * @param count
	 */
	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * 
	 * @return String
	 */
	public String getEdge() {
		return edge;
	}

	/**
	 * 
	 * @param edge
	 */
	public void setEdge(String edge) {
		this.edge = edge;
	}

	/**
	 * 
	 * @return String
	 */
	public String getType() {
		return type;
	}

	/**
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Builds the copy through the constructor instead of super.clone, so no
		// CloneNotSupportedException is ever thrown; the Integer and String values are shared, as
		// both types are immutable.
		Staple newObj = new Staple();

		if (null != this.angle)
			newObj.angle = this.angle;

		if (null != this.count)
			newObj.count = this.count;

		if (null != this.edge)
			newObj.edge = this.edge;

		if (null != this.type)
			newObj.type = this.type;

		return newObj; 
	} 

	/**
	 * Two nulls count as equal and a null against a value counts as unequal; otherwise the result
	 * comes from the first argument's equals.
	 */
	protected boolean eq(Object o1, Object o2) {
		if (null != o1 && null != o2) {
			return o1.equals(o2);
		} else if (null == o1 && null == o2) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if ((object instanceof Staple) == false) return false;

		Staple that = (Staple) object;

		if (!eq(that.angle, this.angle))
			return false;

		if (!eq(that.count, this.count))
			return false;

		if (!eq(that.edge, this.edge))
			return false;

		if (!eq(that.type, this.type))
			return false;

		return true;
	}
	
	@Override
	public String toString()
	{
		// Only set fields are appended, so an all-null staple gives an empty string; only the
		// later labels carry a leading space, so with angle unset and count 2 the result is "
		// Count:2".
		String ret = "";
		
		if (this.angle != null)
			ret += "Angle:" + this.angle.intValue();
		
		if (this.count != null)
			ret += " Count:" + this.count.intValue();
		
		if(this.edge != null)
			ret += " Edge:" + this.edge;
		
		if(this.type != null)
			ret += " Type:" + this.type;
		
		return ret;		
	}
	
	public static final String getCopyright() {
        return "Licensed Materials - Property of Acme Document Systems.  Package:  com.fenlavik.  Copyright Acme Document Systems 2009,2010.  All rights reserved.";
    }
}
