/*
 * Holds one insert for a print job: its media, page, before-or-after position and copy count, plus
 * text with font name, size, style, direction, indent, x and y positions, and tab set and tab
 * position numbers. Values are plain fields with setters. Indent and the x and y positions pass
 * through DoubleUtils.getCustomFormat on the way in, and text passes through
 * StringUtils.trimString. Identity is the id alone: equals compares ids, and PageExceptions relies
 * on this to find and remove inserts. The copy constructor shares the source's media object, while
 * clone gives the copy its own media.
 */
package com.fenlavik.jobticketing.exceptions;

import com.fenlavik.jobticketing.Attributes;
import com.fenlavik.jobticketing.media.Media;
import com.fenlavik.jobticketing.utils.DoubleUtils;
import com.fenlavik.jobticketing.utils.StringUtils;

public class Insert
{
	private String id = new String("");
	private String type = Attributes.ID_INSERTS;
	private Media media = new Media();
	
	private Integer page = new Integer(1);
	/**
	 * PageExceptions files inserts whose position is true into insertsBefore and those whose
	 * position is false into insertsAfter.
	 */
	private boolean position = true;
	private Integer copies = new Integer(1);
	
	private String fontName = "Jtk.Text.Font.Courier";
	private Integer fontSize = new Integer(14);
	private String fontStyle = "Jtk.Style.Bold";
	private String direction = "Jtk.Direction.Normal";
	private Double indent = new Double(0.5);

	private String text = new String();
	private Double xPosition = new Double(0);
	private Double yPosition = new Double(0);
	private Integer tabSet = new Integer(0);
	private Integer tabPosition = new Integer(0);

	public Insert()
	{
	}

	/**
	 * Copies field references from ins, so both inserts share one media object; xPosition and
	 * yPosition are not copied and keep their zero defaults.
	 */
	public Insert( Insert ins )
	{
		this.id = ins.getId();
		this.type = ins.getType();
		this.media = ins.getMedia();
		
		this.page = ins.getPage();
		this.copies = ins.getCopies();
		this.position = ins.getPosition();

		this.fontName = ins.getFontName();
		this.fontSize = ins.getFontSize();
		this.fontStyle = ins.getFontStyle();
		this.direction = ins.getDirection();
		this.indent = ins.getIndent();
		this.text = ins.getText();
		
		this.tabSet = ins.tabSet;
		this.tabPosition = ins.tabPosition;
		
	}

	public Media getMedia()
	{
		return media;
	}

	public void setMedia(Media media)
	{
		this.media = media;
	}

	public Integer getPage()
	{
		return page;
	}

	public void setPage(Integer page)
	{
		this.page = page;
	}

	public boolean getPosition()
	{
		return position;
	}

	public void setPosition(boolean position)
	{
		this.position = position;
	}

	public Integer getCopies()
	{
		return copies;
	}

	public void setCopies(Integer copies)
	{
		this.copies = copies;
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
	 * Two inserts are equal when their ids match, whatever their page, media or text; it is the
	 * other insert's id that gets dereferenced, so that id must not be null.
	 */
	@Override
	public boolean equals(Object object)
	{
		boolean bRet = false;
		if ( this == object ) {
				return true;
		}
		
		if( null != object )
		{
			if( object instanceof Insert)
			{
				String id1 = ((Insert) object).getId();
				String id2 = this.getId();

				if( id1.equals(id2) )
				{ 
					bRet = true;
				} 
			}
		}
		
		return bRet;
	}

	@Override
	public String toString()
	{
		return "Copies:"+copies+" page:"+page+" position:"+position+" media:"+media ;
	}

	public String getType()
	{
		return type;
	}

	public void setType( String type )
	{
		this.type = type;
	}

	public String getFontName()
	{
		return fontName;
	}

	public void setFontName( String fontName )
	{
		this.fontName = fontName;
	}

	public Integer getFontSize()
	{
		return fontSize;
	}

	public void setFontSize( Integer fontSize )
	{
		this.fontSize = fontSize;
	}

	public String getFontStyle()
	{
		return fontStyle;
	}

	public void setFontStyle( String fontStyle )
	{
		this.fontStyle = fontStyle;
	}

	public String getDirection()
	{
		return direction;
	}

	public void setDirection( String direction )
	{
		this.direction = direction;
	}

	public Double getIndent()
	{
		return indent;
	}

	public void setIndent( Double indent )
	{
        // The stored value is whatever DoubleUtils.getCustomFormat returns for indent, not indent
        // itself.
        this.indent = DoubleUtils.getCustomFormat(indent);
	}

	public String getText()
	{
		return text;
	}

	public void setText( String text )
	{
		// The text is passed through StringUtils.trimString with the TAB_TEXT_SIZE limit before it
		// is stored.
		this.text = StringUtils.trimString(text, StringUtils.TAB_TEXT_SIZE);
	}

	public Integer getTabSet()
	{
		return tabSet;
	}

	public void setTabSet( Integer tabSet )
	{
		this.tabSet = tabSet;
	}

	public Integer getTabPosition()
	{
		return tabPosition;
	}

	public void setTabPosition( Integer tabPosition )
	{
		this.tabPosition = tabPosition;
	}

	private Integer getPortraitTabPosition(double y, double height, int tabNumber)
	{
		double interval = height / tabNumber;
		
		if ( y > height || y <=0 ) 
		{ 
			System.out.println("Out of bound exception!!!");
			return (new Integer(0));
		}
			
		for ( int i=1; i<tabNumber;i++ )
		{
			if ( y > height-i*interval) return new Integer( i );
		}
		return (new Integer(1));
	}

	private Integer getLandscapeTabPosition(double x, double width, int tabNumber)
	{
		double interval = width / tabNumber;
		if ( x > width || x <=0 ) 
		{
			System.out.println("Out of bound exception!!!");
			return (new Integer(0));
		}
		for ( int i=1; i<=tabNumber;i++ )
		{
			if ( x < i*interval ) return (new Integer(i));
		}
		System.out.println("Out of bound exception!!!");
		return (new Integer(0));
	}

	/**
	 * Builds a new Insert and gives it its own Media through media.clone, plus fresh String and
	 * Integer copies of id, type, page and copies. The remaining fields are strings or immutable
	 * wrappers and are copied by reference. A null media, id, type, page or copies leaves the new
	 * object's default in place rather than null.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		Insert newObj = new Insert();

		if( null != media)
		{
			newObj.media = (Media)this.media.clone();
		}

		if( null != id)
		{
			newObj.id = new String(this.id);
		}
		
		if( null != type) 
		{
			newObj.type = new String(this.type);
		}
		 
		if( null != page )
		{
			newObj.page = new Integer(this.page.intValue());
		}
		
		newObj.position = this.position;

		if( null != copies)
		{
			newObj.copies = new Integer(this.copies.intValue());
		}
	
		newObj.fontName = this.fontName;
		newObj.fontSize = this.fontSize;
		newObj.fontStyle = this.fontStyle;
		newObj.direction = this.direction;
		newObj.indent = this.indent;
		newObj.text = this.text;
		newObj.xPosition = this.xPosition;
		newObj.yPosition = this.yPosition;
		newObj.tabSet = this.tabSet;
		newObj.tabPosition = this.tabPosition;
		
		return newObj; 
	}

	public Double getXPosition()
	{
		return xPosition;
	}
	
	public void setXPosition(Double position)
	{
        // Like setIndent, both position setters store the result of DoubleUtils.getCustomFormat
        // rather than the value passed in.
        this.xPosition = DoubleUtils.getCustomFormat(position); 
	}

	public Double getYPosition()
	{
		return yPosition;
	}
	
	public void setYPosition(Double position)
	{
        this.yPosition = DoubleUtils.getCustomFormat(position); 
	}

	public static final String getCopyright()
	{
		return("Licensed Materials - Property of Acme Ticketing Corp.  Package:  com.fenlavik.  Copyright Acme Ticketing Corp 2009,2010.  All rights reserved."); 
	}
}
