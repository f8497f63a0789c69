/*
 * Keeps one class-wide registry of CMYK profile choices in two static lists. The standard list
 * holds the fixed NotSet and PassThrough entries, and the custom list holds profile file names.
 * getAll returns standard entries first. Entries enter through addObject, which keeps each list
 * free of equal entries and moves an entry from custom to standard when it is re-added as
 * standard. Both lists start empty, so getAll and getById find nothing until resetLists or
 * addObject has run.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CMYKProfiles extends Profiles
   {
   private static final long serialVersionUID = 7876812591619692084L;
   /**
    * Static, so every CMYKProfiles caller shares these lists. They are separate from the lists
    * GrayProfiles declares.
    */
   protected static List<AbstractProperty> listStandard = new ArrayList<AbstractProperty>();
   protected static List<AbstractProperty> listCustom   = new ArrayList<AbstractProperty>();

   /**
    * Raw values passed to the constructor. Each is tried as a bundle key and becomes its own label
    * when the lookup fails.
    */
   public static final String COATEDFOGRA27  				= "CoatedFOGRA27.icc";
   public static final String EUROSCALECOATED  				= "EuroscaleCoated.icc";
   public static final String GRACOL2006_COATED1V2  		= "GRACoL2006_Coated1v2.icc";
   public static final String ISOCOATED_V2_300_ECI  		= "ISOcoated_v2_300_eci.icc";
   public static final String ISOCOATED_V2_ECI  			= "ISOcoated_v2_eci.icc";
   public static final String ISOUNCOATED  					= "ISOuncoated.icc";
   public static final String JAPANCOLOR2001COATED  		= "JapanColor2001Coated.icc";
   public static final String SWOP2006_COATED3V2  			= "SWOP2006_Coated3v2.icc";
   public static final String SWOP2006_COATED5V2  			= "SWOP2006_Coated5v2.icc";
   public static final String USWEBCOATEDSWOP  				= "USWebCoatedSWOP.icc";


   public CMYKProfiles()
      {
      super();
      }
   
   /**
    * Build object from key/value pair
    * @param value
    */
   public CMYKProfiles(String value)
      {
      super(value);
      }
   
   /**
    * Builds a new list on each call, standard entries then custom. Callers can change the returned
    * list without changing the registry, though the entries themselves are the same objects.
    */
   public static List<AbstractProperty> getAll()
      {
      List<AbstractProperty> tmpList = new ArrayList<AbstractProperty>();
      tmpList.addAll( listStandard );
      tmpList.addAll( listCustom );
      
      return tmpList;
      }
   
   /**
    * Linear search for the first entry whose id equals the argument. It returns null when nothing
    * matches, including when both lists are empty. Each entry is cast to CMYKProfiles and must
    * have a non-null id, because getId() is dereferenced.
    */
   public static AbstractProperty  getById( String id )
      {
      Iterator<AbstractProperty> it = CMYKProfiles.getAll().iterator();
      boolean                    bFound = false;
      AbstractProperty                ret = null;
      CMYKProfiles               me = null;
      
      // me holds the last entry examined. bFound decides whether that entry is a match or just the
      // final entry tried.
      while ( ( it.hasNext() ) && ( ! bFound ) )
         {
         me = ( CMYKProfiles )it.next();
         if ( me.getId().equals(id) )
            {
            bFound = true;
            }
         }
      
      if ( bFound )
         {
         ret = me;
         }
      return ret;
      }
   
   /**
    * Duplicates are judged by AbstractProperty.equals on id and internalId. So a new
    * CMYKProfiles("Profiles.NotSet") equals an earlier one built from the same value and is not
    * added again.
    */
   public static void addObject( AbstractProperty obj, boolean ifStandard, boolean ifInvalid )
      {
      if ( ifStandard )
         {
         // When an entry is promoted to standard, the equal custom entry is removed first, so one
         // value never sits in both lists. The standard list is not sorted and keeps insertion
         // order.
         if ( listCustom.contains( obj ) )
            {
            CMYKProfiles.listCustom.remove( obj );
            CMYKProfiles.sortList( CMYKProfiles.listCustom );
            }
         if ( ! listStandard.contains( obj ) )
            {
            listStandard.add( obj );
            }
         }
      else
         {
         if ( ! listCustom.contains( obj ) )
            {
            listCustom.add( obj );
            // ifInvalid affects only entries newly added to the custom list. An equal entry
            // already present keeps its existing flag and message.
            if ( ifInvalid )
               {
               obj.setInvalid(Boolean.TRUE);
               // The message is built from the InputProfile text of TicketHolder's bundle and the
               // entry's label.
               obj.setInvalidMessage( ResourceBundlesUtils.getDeviceCapabilitiesMesage( TicketHolder.getBundler().getString( "InputProfile"), obj.getLabel()) );
               }
            // Re-sorting after every insert keeps the custom part of getAll in case-insensitive
            // label order.
            CMYKProfiles.sortList( listCustom );
            }
         }
      }
   
   /**
    * Clears both lists, then reseeds them. With true, only NotSet and PassThrough are loaded. With
    * false, the ten file names are also added as valid custom entries.
    */
   public static void resetLists( boolean bLoadDefault )
      {
      listStandard.clear();
      listCustom.clear();
      
      if ( bLoadDefault )
         {
         CMYKProfiles.addObject( new CMYKProfiles("Profiles.NotSet"), true, false );
         CMYKProfiles.addObject( new CMYKProfiles("Profiles.PassThrough"), true, false );
         }
      else
         {
         CMYKProfiles.addObject( new CMYKProfiles("Profiles.NotSet"), true, false );
         CMYKProfiles.addObject( new CMYKProfiles("Profiles.PassThrough"), true, false );
         
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.COATEDFOGRA27), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.EUROSCALECOATED), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.GRACOL2006_COATED1V2), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.ISOCOATED_V2_300_ECI), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.ISOCOATED_V2_ECI), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.ISOUNCOATED), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.JAPANCOLOR2001COATED), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.SWOP2006_COATED3V2), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.SWOP2006_COATED5V2), false, false );
         CMYKProfiles.addObject( new CMYKProfiles(CMYKProfiles.USWEBCOATEDSWOP), false, false );
         }
      }
   }
