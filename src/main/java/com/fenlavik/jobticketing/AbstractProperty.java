/*
 * Base type for selectable ticket values. The one-argument constructor stores the raw value as
 * internalId and looks it up in the application resource bundle to get a display label. If the
 * lookup throws, the raw value becomes the label. Equality and hashing use only id and internalId,
 * while sorting and toString use the label. So two properties can sort as equal yet not be equal.
 * Subclasses supply generateId. The invalid flag and message are plain state that registries such
 * as CMYKProfiles set on custom entries.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.copyright.Copyright;
import com.fenlavik.jobticketing.service.LoggingService;
import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public abstract class AbstractProperty implements Serializable, Comparable<AbstractProperty>
   {

   protected String   id         = null;
   //User-friendly value for GUI
   protected String   label      = null;
   //Actual value to pass to Constructor - Usually refers to a key/value from a given Bundle
   protected String   internalId = null;
   /**
    * Defaults to valid with an empty message. Registries change both only when they add a custom
    * entry marked invalid.
    */
   private Boolean    invalid        = Boolean.FALSE;
   private String     invalidMessage = "";
   
   protected static Logger  log = Logger.getLogger( AbstractProperty.class );
   
   /**
    * Sets the level once, when the class loads. The logger is static, so every subclass logs at
    * that level.
    */
   static
      {
      if ( log != null )
         {
         log.setLevel( LoggingService.getLogLevel() );
         }
      }

   public AbstractProperty()
      {
      }
   
   /**
    * id is not assigned here and stays null until setId runs. Two properties built from the same
    * value are therefore equal, because both ids are null and both internalIds match.
    */
   public AbstractProperty(String value)
      {
      AbstractProperty.log.debug( "AbstractProperty = " + this.getClass().getSimpleName() + " Value = " + value );
      AbstractProperty.log.trace( "Full class name = " + this.getClass().getName() );
      String  sLbl  = null;
      this.setInternalId( value );
      
      try
         {
         sLbl = ResourceBundlesUtils.getJTBundle( "com.fenlavik.jobticketing.resources.ApplicationResources" ).getString( value );
         }
      catch ( Exception mrex )
         {
         sLbl = value;
         AbstractProperty.log.trace( "AbstractProperty value=" + value );
         AbstractProperty.log.trace( mrex );
         }
      
      this.setLabel( sLbl );
      }
   
   /**
    * Label and invalid state are ignored, so properties with the same id and internalId are equal
    * even when their labels differ.
    */
   public boolean equals( Object object )
      {
      if ( this == object )
         {
         return true;
         }
      if ( ! ( object instanceof AbstractProperty ) )
         {
         return false;
         }
      
      AbstractProperty that = ( AbstractProperty )object;
      
      if ( ! eq( that.id, this.id ) )
         {
         return false;
         }
      if ( ! eq( that.internalId, this.internalId ) )
         {
         return false;
         }
      
      return true;
      }
   
   /**
    * Hashes the two fields that equals compares, so equal properties hash alike.
    */
   public int hashCode()
      {
      return Objects.hash( id, internalId );
      }
   
   /**
    * Null-tolerant check: two nulls are equal, one null is unequal, and otherwise it delegates to
    * equals.
    */
   protected boolean eq( Object o1, Object o2 )
      {
      if ( ( null != o1 ) && ( null != o2 ) )
         {
         return o1.equals( o2 );
         }
      else
         {
         if ( ( null == o1 ) && ( null == o2 ) )
            {
            return true;
            }
         else
            {
            return false;
            }
         }
      }
   
   public String getLabel()
      {
      return label;
      }
   
   public void setLabel( String valueLabel )
      {
      this.label = valueLabel;
      }
   
   public String toString()
      {
      return this.getLabel();
      }
   
   public String getId()
      {
      return id;
      }
   
   public void setId( String id )
      {
      this.id = id;
      }
   
   protected abstract String generateId();
   
   public String getInternalId()
      {
      return internalId;
      }
   
   public void setInternalId( String internalId )
      {
      this.internalId = internalId;
      }
   
   /**
    * Orders by label ignoring case, so "abc" sorts before "ABD". Both labels must be non-null.
    */
   public int compareTo( AbstractProperty o )
      {
      return this.getLabel().compareToIgnoreCase( o.getLabel() );
      }
   
   /**
    * Sorts in place in the label order defined by compareTo.
    */
   static public void sortList( List<AbstractProperty> list )
      {
      Collections.sort( list );
      }

   public Boolean getInvalid()
      {
      return invalid;
      }
   
   public void setInvalid( Boolean invalid )
      {
      this.invalid = invalid;
      }

   public String getInvalidMessage()
      {
      return invalidMessage;
      }

   public void setInvalidMessage( String invalidMessage )
      {
      this.invalidMessage = invalidMessage;
      }

   public static final String getCopyright()
      {
      return( Copyright.copyrightText);
      }
   }
