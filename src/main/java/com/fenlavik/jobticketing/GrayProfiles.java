/*
 * Keeps the gray profile registry with the same two-list design as CMYKProfiles, but with its own
 * static lists. Fixed NotSet and PassThrough entries go in the standard list, and file names go in
 * a custom list kept sorted by label; getAll lists standard entries first. addObject drops entries
 * equal by id and internalId and moves re-added entries from custom to standard. The lists start
 * empty until resetLists or addObject runs.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.jobticketing.utils.ResourceBundlesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GrayProfiles extends Profiles
   {
   private static final long serialVersionUID = -457264484091029603L;
   protected static List<AbstractProperty> listStandard = new ArrayList<AbstractProperty>();
   protected static List<AbstractProperty> listCustom   = new ArrayList<AbstractProperty>();

   /**
    * One name ends in .icm and the other in .icc. Either becomes its own label when the bundle has
    * no entry for it.
    */
   public static final String ADOBEGRAY20  				= "AdobeGray20.icm";
   public static final String IDENTITY  				= "Identity.icc";

   public GrayProfiles()
      {
      super();
      }
   
   /**
    * Build object from key/value pair
    * @param value
    */
   public GrayProfiles(String value)
      {
      super(value);
      }
   
   /**
    * Returns a new list, standard entries followed by custom ones.
    */
   public static List<AbstractProperty> getAll()
      {
      List<AbstractProperty> tmpList = new ArrayList<AbstractProperty>();
      tmpList.addAll( listStandard );
      tmpList.addAll( listCustom );
      
      return tmpList;
      }
   
   /**
    * Returns null when no entry's id equals the argument. Each entry is cast to GrayProfiles and
    * needs a non-null id.
    */
   public static AbstractProperty  getById( String id )
      {
      Iterator<AbstractProperty> it = GrayProfiles.getAll().iterator();
      boolean                    bFound = false;
      AbstractProperty                ret = null;
      GrayProfiles               me = null;
      
      while ( ( it.hasNext() ) && ( ! bFound ) )
         {
         me = ( GrayProfiles )it.next();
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
    * Re-adding an equal entry as standard moves it out of the custom list. A second custom add of
    * an equal entry is ignored, including its invalid flag.
    */
   public static void addObject( AbstractProperty obj, boolean ifStandard, boolean ifInvalid )
      {
      if ( ifStandard )
         {
         if ( listCustom.contains( obj ) )
            {
            GrayProfiles.listCustom.remove( obj );
            GrayProfiles.sortList( GrayProfiles.listCustom );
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
            if ( ifInvalid )
               {
               obj.setInvalid(Boolean.TRUE);
               // Uses the same InputProfile bundle text as CMYKProfiles, followed by the entry's
               // label.
               obj.setInvalidMessage( ResourceBundlesUtils.getDeviceCapabilitiesMesage( TicketHolder.getBundler().getString( "InputProfile"), obj.getLabel()) );
               }
            GrayProfiles.sortList( listCustom );
            }
         }
      }
   
   /**
    * With true, only the two fixed entries are loaded. With false, the two gray profile files are
    * also added as valid custom entries.
    */
   public static void resetLists( boolean bLoadDefault )
      {
      listStandard.clear();
      listCustom.clear();
      
      if ( bLoadDefault )
         {
         GrayProfiles.addObject( new GrayProfiles("Profiles.NotSet"), true, false );
         GrayProfiles.addObject( new GrayProfiles("Profiles.PassThrough"), true, false );
         }
      else
         {
         GrayProfiles.addObject( new GrayProfiles("Profiles.NotSet"), true, false );
         GrayProfiles.addObject( new GrayProfiles("Profiles.PassThrough"), true, false );
         
         GrayProfiles.addObject( new GrayProfiles(GrayProfiles.ADOBEGRAY20), false, false );
         GrayProfiles.addObject( new GrayProfiles(GrayProfiles.IDENTITY), false, false );
         }
      }
   }
