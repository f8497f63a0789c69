/*
 * Generic page-exception record: a type string drawn from the constants, an id, and a map of named
 * ticket attribute values. Equality is by id, and compareTo orders inserts by their page and
 * position attributes. clone makes a shallow copy that shares the attribute map.
 */
package com.fenlavik.jobticketing.exceptions;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.TicketAttributeValue;

import java.util.HashMap;
import java.util.Map;

public class JtkException implements Comparable<JtkException>
{	
	/***
	 * 
	 * @note The JtkException-types in use are defined as string-constants.
	 * 
	 */
	
	public static final String INSERT = "Insert";
	public static final String INSERTTAB = "InsertTab";
	public static final String SUBSTITUTION = "Substitution";
	public static final String SUBSET_FINISHING = "SubsetFinishing";
	
	
	private String type = null;  // Also defined as string-constants above
	private String id = null;
	private Map<String, TicketAttributeValue> attributes = new HashMap<String, TicketAttributeValue>();

	public JtkException()
	{

	}

	public String getType()
	{
		return type;
	}

	public void setType( String type )
	{
		this.type = type;
	}

	public String getId()
	{
		return id;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public TicketAttributeValue getAttribute( String attName )
	{
		return attributes.get( attName );
	}

	public void setAttribute( String attrName, TicketAttributeValue value )
	{
		attributes.put( attrName, value );
	}

	public Map<String, TicketAttributeValue> getAttributes()
	{
		return attributes;
	}

	public void setAttributes( Map<String, TicketAttributeValue> attributes )
	{
		this.attributes = attributes;
	}

	@Override
	public String toString()
	{
		return "Type: " + type + " Id: " + id + " Attributes :"+ attributes;
	}

	/**
	 * Because a null id on either side makes the comparison false, an object with a null id equals
	 * only itself.
	 */
	@Override
	public boolean equals(Object object)
	{
		boolean bRet = false;
		if ( this == object ) 
		{
			return true;
		}
		
		if( null != object )
		{
			if(object instanceof JtkException)
			{
				String id1 = ((JtkException) object).getId();
				String id2 = this.getId();

				if(id1 != null && id1.equals(id2))
				{ 
					bRet = true;
				} 
			}
		}
	
		return bRet;
	}


	/**
	 * The ordering is chosen by exObj's type alone, not by this object's type. For inserts it
	 * compares the Attributes.ID_INSERTPAGE values, moving a page of -1 after every other page,
	 * and breaks ties on Attributes.ID_INSERTPOSITION negated, so true sorts before false.
	 * Example: this page 3 and other page -1 gives 1 from compareTo, then the -1 check sets -1, so
	 * this sorts first. Both attributes must be present as Integer and Boolean. If exObj is a
	 * substitution or a subset finishing, the result is -1 regardless.
	 */
	public int compareTo(JtkException exObj)
	{
		TicketAttributeValue thisTav = null;
		TicketAttributeValue objTav = null;

		Integer thisPage = null;
		Integer objPage = null;

		Boolean thisPos = null;
		Boolean objPos = null;

		int ret = 0;

		if( exObj.type.equals( JtkException.INSERT ) ) 
		{

			thisTav = this.getAttribute( Attributes.ID_INSERTPAGE );

			if( null != exObj ){
				objTav = exObj.getAttribute( Attributes.ID_INSERTPAGE );
			}	
			
			if( null != thisTav )
			{
				thisPage = (Integer) thisTav.getValue();
			}
			
			if( null != objTav )
			{
				objPage = (Integer) objTav.getValue();
			}
		
			ret = thisPage.compareTo( objPage );	
				
			// A page value of -1 sorts after all other pages
			if( ( ret != 0 ) && ( thisPage.compareTo( new Integer(-1) ) == 0 ) )
			{
				ret = 1;
			}

			if( ( ret != 0 ) && ( objPage.compareTo( new Integer(-1) ) == 0 ) )
			{
				ret = -1;
			}
			
			if( ret == 0 )
			{				
				thisTav = this.getAttribute( Attributes.ID_INSERTPOSITION );

				if( null != thisTav )
				{
					thisPos = (Boolean) thisTav.getValue();
				}
			
				if( null != exObj ){
					objTav = exObj.getAttribute( Attributes.ID_INSERTPOSITION );
				}

				if( null != objTav )
				{
					objPos = (Boolean) objTav.getValue();
				}

				ret = -thisPos.compareTo( objPos );	
			}
		}

		if( exObj.type.equals( JtkException.SUBSTITUTION ) ) 
		{
			ret = -1;
		}
		
		if( exObj.type.equals( JtkException.SUBSET_FINISHING ) ) 
		{
			ret = -1;
		}
		
		
		return ret;
	}

	@Override
	public JtkException clone() throws CloneNotSupportedException 
	{
		JtkException newObj = new JtkException();

		newObj.type = this.type;
		newObj.id = this.id;
		// Both objects point at the same attributes map, so setAttribute on the copy also changes
		// the original.
		newObj.attributes = this.attributes;
			
		return newObj; 
	}

	public static final String getCopyright()
	{
		return("Licensed Materials - Property of Acme Ticketing Corp.  Package:  com.fenlavik.  Copyright Acme Ticketing Corp 2009,2010.  All rights reserved."); 
	}
}
