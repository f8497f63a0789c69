/*
 * Groups inserts into a before list and an after list, alongside one substitution and one subset
 * finishing with their ids. Inserts are routed by Insert.getPosition: true goes to insertsBefore
 * and false to insertsAfter. Both lists are created on first add, so the getters return null until
 * then. clone deep-copies the lists and the two objects but copies the ids by reference.
 */
package com.fenlavik.jobticketing.exceptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageExceptions
{
	private ArrayList<Insert> insertsBefore = null;
	private ArrayList<Insert> insertsAfter = null;
	private Substitution substitution = null;
	private SubsetFinishing subsetFinishing = null;
	private String SubstitutionID = null;
	private String SubsetFinishingID = null;

	public PageExceptions()
	{
	}

	public List<Insert> getInsertsBefore()
	{
		return insertsBefore;
	}

	public void setInsertsBefore( ArrayList<Insert> insertsBefore )
	{
		this.insertsBefore = insertsBefore;
	}

	public List<Insert> getInsertsAfter()
	{
		return insertsAfter;
	}

	public void setInsertsAfter( ArrayList<Insert> insertsAfter )
	{
		this.insertsAfter = insertsAfter;
	}

	/**
	 * Before-inserts are prepended at index 0, while after-inserts are appended. Example: adding A
	 * then B, both with position true, leaves insertsBefore as [B, A].
	 */
	public void addInsertAtPos(Insert insert)
	{
		if ( insert.getPosition() )
		{
			if ( insertsBefore == null ) insertsBefore = new ArrayList<Insert>();
			insertsBefore.add(0, insert);
		} else
		{
			if ( insertsAfter == null ) insertsAfter = new ArrayList<Insert>();
			insertsAfter.add(insert);
		}
	}

	/**
	 * Unlike addInsertAtPos, this appends to either list, so adding A then B gives [A, B].
	 */
	public void addInsertAtEnd(Insert insert)
	{
		if ( insert.getPosition() )
		{
			if ( insertsBefore == null ) insertsBefore = new ArrayList<Insert>();
			insertsBefore.add(insert);
		} else
		{
			if ( insertsAfter == null ) insertsAfter = new ArrayList<Insert>();
			insertsAfter.add(insert);
		}
	}


	/**
	 * Looks only in the list that the insert's position selects and, through Insert.equals,
	 * removes the first entry with the same id; changing an insert's position after adding it
	 * makes this miss it.
	 */
	public void removeInsert(Insert insert)
	{
		if ( insert.getPosition() )
		{
			if ( insertsBefore != null && insertsBefore.contains(insert) ) insertsBefore.remove(insert);

		} else
		{
			if ( insertsAfter != null && insertsAfter.contains(insert) ) insertsAfter.remove(insert);
		}

	}

	public Substitution getSubstitution()
	{
		return substitution;
	}

	public void setSubstitution( Substitution substitution )
	{
		this.substitution = substitution;
	}

	public SubsetFinishing getSubsetFinishing()
	{
		return subsetFinishing;
	}

	public void setSubsetFinishing( SubsetFinishing subsetFinishing )
	{
		this.subsetFinishing = subsetFinishing;
	}

	/**
	 * A null source returns null, so an absent list stays absent in the copy; each element is
	 * copied with Insert.clone.
	 */
	private ArrayList<Insert> cloneList(ArrayList<Insert> source ) throws CloneNotSupportedException
	{
		ArrayList<Insert> dest = null;
	
		if( null != source )
		{
			dest = new ArrayList<Insert>();
	
			Iterator<Insert> i = source.iterator();
			while( i.hasNext() )
			{
				Insert crt = i.next();
				dest.add( (Insert)crt.clone() );
			}
		}

		return dest;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		PageExceptions newObj = new PageExceptions();

		newObj.insertsBefore = cloneList( this.insertsBefore );

		newObj.insertsAfter = cloneList( this.insertsAfter );

		if( null != substitution )
		{
			newObj.substitution = (Substitution)this.substitution.clone();
		}

		if( null != subsetFinishing )
		{
			newObj.subsetFinishing = (SubsetFinishing)this.subsetFinishing.clone();
		}

		newObj.SubstitutionID = this.SubstitutionID;
		newObj.SubsetFinishingID = this.SubsetFinishingID;
		
		return newObj; 
	}

	public String getSubstitutionID()
	{
		return SubstitutionID;
	}
	
	public void setSubstitutionID( String substitutionID )
	{
		SubstitutionID = substitutionID;
	}
	
	public String getSubsetFinishingID()
	{
		return SubsetFinishingID;
	}

	public void setSubsetFinishingID( String subsetFinishingID )
	{
		SubsetFinishingID = subsetFinishingID;
	}

	public static final String getCopyright()
	{
		return("Licensed Materials - Property of Acme Ticketing Corp.  Package:  com.fenlavik.  Copyright Acme Ticketing Corp 2009,2010.  All rights reserved."); 
	}
}
