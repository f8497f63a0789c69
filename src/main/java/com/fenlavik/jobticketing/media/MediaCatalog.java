/*
 * Keeps one process-wide list of media, each wrapped in a MediaContainer, and offers static
 * lookups over it by id, unique id, owner, size, and size plus name. Within this class, addObject
 * is the only method that inserts: it searches by unique id first, then by container equality, and
 * returns the instance the list holds. updateMedia replaces an entry by removing it and sending
 * the new media through addObject, carrying over owners, descriptive name and use count.
 * initializeMediaCatalog seeds five read-only stock media, and getDefaultMedia chooses among the
 * entries by the default locale's country.
 */
package com.fenlavik.jobticketing.media;

import com.fenlavik.jobticketing.service.LoggingService;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class MediaCatalog    
{
   /**
    * Shared by every static method. Containers compare by media alone, so probes built with a null
    * JtObject still match stored entries.
    */
   private static ArrayList<MediaContainer> mediaList = new ArrayList<MediaContainer>();
   private static Logger log = Logger.getLogger(MediaCatalog.class);
   /**
    * getDefaultMedia compares this against unique ids. It equals the unique id
    * initializeMediaCatalog gives its Letter entry, and DEFAULT_NAME_A4 does the same for A4.
    */
   public static String DEFAULT_NAME_LETTER = "InfoPrint Letter";
   public static String DEFAULT_NAME_A4 = "InfoPrint A4";		
   
   /**
    * applies the configured log level
    */
   static
   {
      if(log != null)
      {
         log.setLevel(LoggingService.getLogLevel());
      }
   }

   
   /**
    * Builds a fresh list on each call, but it holds the catalog's own Media objects. Changing a
    * returned element changes the catalog, and resetMediaOwners relies on this; adding to or
    * removing from the returned list does not.
    */
   public static List<Media> getCatalog()
   {
	   log.debug("-Catalog Size :"+ mediaList.size());
	   List<Media> retMediaList = new ArrayList<Media>();
	   if(mediaList != null)
	   {
		   Iterator<MediaContainer> it = mediaList.iterator();
		   MediaContainer tmpMediaContainer = null;
	  	   while(it.hasNext())
		   {
			   tmpMediaContainer = it.next();
			   retMediaList.add(tmpMediaContainer.getMedia());
			   log.debug("-Media :"+ tmpMediaContainer.getMedia());
		   }
	   }
	   log.debug("Exit getCatalog");
	   return retMediaList;
   }
   
	/**
	 * Clears the driver catalog
	 */
	
	
	   public static void clearCatalog()
	   {
	      log.trace("Enter clearCatalog()");
	      // Removes every container, including the stock media added by initializeMediaCatalog.
	      mediaList.clear();
	      log.trace("Exit clearCatalog()");
	   }
	   
	   
	
   /**
    * Adds an object into the driver catalog
    * @return the added media
    */
   public static Media addObject(Media media, Object jtMedia)
   {
      log.trace("Enter addObject()");
      // A null media yields null. Otherwise the result is the instance callers should keep from
      // now on, and it may differ from the argument.
      Media ret = null;
      MediaContainer mediaContainer = new MediaContainer(media,jtMedia); 
      
      log.debug("Media : "+media);
      if(null != media)
      {         
         // Unique id is checked first. If a stored media already has it, that stored instance is
         // returned and both the argument and jtMedia are dropped. A null unique id matches
         // nothing.
         ret = getMediaByUniqueID(media.getMediaUniqueId());
         
         if(null == ret)
         {            
            // do we have it?
            if(!mediaList.contains(mediaContainer))
            {
            	// No! Is it a catalog driver media?
               if(!media.getId().equals(""))
               {
            	   // Only media with a non-empty id are stored. After storing, the lookup hands
            	   // back the instance the list holds.
            	   mediaList.add(mediaContainer);
                  ret = getMediaFromCatalog(media);  
                  log.debug("add media succesfully");                    
               }
               else
               {
                  // A media with an empty id is returned unstored, so later lookups will not find
                  // it.
                  ret = media;
               }
            }
            else
            {
               // already present: return the catalog's instance
               ret = getMediaFromCatalog(media);               
            }
         }
         else
         {
            log.debug("already in catalog");
         }
        
         // Whatever is returned gets an owner list, so callers and resetMediaOwners can add to it
         // or clear it.
         if(null == ret)
         {
            log.error("!!!!!!!!!! null == ret");
         }
         else
         if(null == ret.getMediaOwners())
         {
            log.warn("media owners list IS null...");
            log.warn("...create media owners list");            
            ret.setMediaOwners(new ArrayList<String>());
         }
      }
      else
      {
         log.warn("media is null");
      }
      log.trace("Exit addObject() return: "+ret);
      return ret;
   }

   
   
   
   /**
    * Returns the first stored Media equal to the argument, or null if there is none. The contains
    * probe carries a null JtObject, which works because container equality looks only at media.
    */
   protected static Media getMediaFromCatalog(Media media)
   {
      log.debug("getMediaFromCatalog media :"+media);
      if(mediaList.contains(new MediaContainer(media,null)))
      {
         log.trace("mediaList.contains(media)");
         Iterator<MediaContainer> iteratorList =  mediaList.iterator();
         while(iteratorList.hasNext())
         {
            MediaContainer crtMediaContainer = iteratorList.next();
            if(crtMediaContainer.getMedia().equals(media))
            {
               log.trace("getMediaFromCatalog returns :"+crtMediaContainer.getMedia());
               return crtMediaContainer.getMedia();
            }
         }
      }
      log.trace("getMediaFromCatalog returns null");
      return null;      
   }
   
   
   /**
    * gets from the media catalog the media that has id
    * @param id
    * @return the media with ID=id 
    */
   public static Media getMediaByID(String id)
   {
      // Linear scan where ids compare case-insensitively, so an id of "abc" finds a media with id
      // "ABC". The first match wins.
      Iterator<MediaContainer> iteratorList = mediaList.iterator();      
      
      while(iteratorList.hasNext())
      {
         MediaContainer crtMediaContainer = iteratorList.next();
         if(crtMediaContainer.getMedia().getId().equalsIgnoreCase(id))         
         {
            log.trace("getMediaByID returns :"+crtMediaContainer.getMedia());
            return crtMediaContainer.getMedia();
         }  
      }
      log.trace("getMediaByID returns null");
      return null;      
   }

   /**
    * Matches on the size's internal id, case-insensitively, and skips media with no size or no
    * size id. getDefaultMedia uses it as its second try.
    */
   private static Media getMediaBySize(String id)
   {
      Iterator<MediaContainer> iteratorList = mediaList.iterator();      

      while(iteratorList.hasNext())
      {
         MediaContainer crtMediaContainer = iteratorList.next();
         if(null != crtMediaContainer.getMedia().getMediaSize() && 
               null != crtMediaContainer.getMedia().getMediaSize().getInternalId()&& 
               crtMediaContainer.getMedia().getMediaSize().getInternalId().equalsIgnoreCase(id))         
         {
            log.trace("getMediaBySize returns :"+crtMediaContainer.getMedia());
            return crtMediaContainer.getMedia();
         }  
      }
      log.trace("getMediaBySize returns null");
      return null;
   }   
   
   /**
    * name is compared exactly against the unique id, not the descriptive name, while the size id
    * compares case-insensitively. Both must match on the same entry.
    */
   private  static Media getMediaBySizeAndName(String id,String name)
   {
      Iterator<MediaContainer> iteratorList = mediaList.iterator();      

      while(iteratorList.hasNext())
      {
         MediaContainer crtMediaContainer = iteratorList.next();
         if(null != crtMediaContainer.getMedia().getMediaSize() && 
               null != crtMediaContainer.getMedia().getMediaSize().getInternalId() &&
               null != crtMediaContainer.getMedia().getMediaUniqueId() && 
               crtMediaContainer.getMedia().getMediaUniqueId().equals(name) &&
               crtMediaContainer.getMedia().getMediaSize().getInternalId().equalsIgnoreCase(id))         
         {
            log.trace("getMediaBySizeAndName returns :"+crtMediaContainer.getMedia());
            return crtMediaContainer.getMedia();
         }  
      }
      log.trace("getMediaBySize returns null");
      return null;
   }   
   
   /**
    * Exact, case-sensitive match. Entries without a unique id are skipped.
    */
   private  static Media getMediaByUniqueID(String id)
   {
      Iterator<MediaContainer> iteratorList = mediaList.iterator();      
      
      while(iteratorList.hasNext())
      {
         MediaContainer crtMediaContainer = iteratorList.next();
         if(null != crtMediaContainer.getMedia().getMediaUniqueId() &&
               crtMediaContainer.getMedia().getMediaUniqueId().equals(id))
         {
            log.trace("getMediaByUniqueID returns :"+crtMediaContainer.getMedia());
            return crtMediaContainer.getMedia();
         }  
      }
      log.trace("getMediaByUniqueID returns null");
      return null;      
   }


   
   /**
    * gets from the media catalog the media owned by objects which has id as id
    * @param id_owner
    * @return a media which is owned by id_owner
    */
   public static Media getMediaByOwner(String id_owner)
   {
      // Returns the first media whose owner list contains the id, so when two media share an
      // owner, the earlier one in the list wins.
      Iterator<MediaContainer> iteratorList = mediaList.iterator();      
      
      while(iteratorList.hasNext())
      {
         MediaContainer crtMediaContainer = iteratorList.next();
         if(crtMediaContainer.getMedia().getMediaOwners().contains(id_owner))
         {
            log.trace("getMediaByOwner returns :"+crtMediaContainer.getMedia());
            return crtMediaContainer.getMedia();
         }  
      }
      log.trace("getMediaByOwner returns null");
      return null;      
   }
   
   
   
   
   
   /**
    * Removes media from the driver catalog
    * @param media - the media
    */
   public static void removeObject(Media media)
   {
      // The probe's null JtObject does not matter, since containers compare by media. Only the
      // first equal entry is removed, and exist is false when nothing matched.
      boolean exist = mediaList.remove(new MediaContainer(media,null));
      log.debug("Exit removeObject() exist = "+exist);
   }
   
   /**
    * loading the driver catalog from an input stream is not implemented
    */
   public static void loadFrom(InputStream is)
   {
   }

   /**
    * saving the driver catalog to an output stream is not implemented
    */
   public static void saveTo(OutputStream os)
   {
   }

   
   /**
    * update media from mediaList with media
    * @param media
    * @return the list of owners
    */
   public static List<String> updateMedia(Media media)
   {
      log.trace("Enter updateMedia()");
      boolean found = false;
      
      log.debug("---new media-----) media = "+media );
      Iterator<MediaContainer> iteratorList = mediaList.iterator();

      // The found flag ends the loop before next() is called again. The body removes and adds list
      // entries, and a further next() on this iterator would throw
      // ConcurrentModificationException.
      while(iteratorList.hasNext() && !found)
      {
         MediaContainer crtMediaContainer =  iteratorList.next();
         
         // Entries are matched by id with case-sensitive equals, unlike getMediaByID.
         if(crtMediaContainer.getMedia().getId().equals(media.getId()))
         {
            log.debug("found media to update : "+crtMediaContainer.getMedia() );
            log.debug("media owners : "+crtMediaContainer.getMedia().getMediaOwners());
            // Loaded state comes from the input tray: the automatic and not-set trays mean not
            // loaded, and any other tray means loaded.
            if((media.getMediaInputTray().getValue().equalsIgnoreCase("Media.InputTray.Automatically"))||
                  (media.getMediaInputTray().getValue().equalsIgnoreCase("Media.InputTray.NotSet")))
            {
               media.setMediaLoaded(Boolean.FALSE);               
            }
            else
            {
               media.setMediaLoaded(Boolean.TRUE);
            }
            
            // Owners, descriptive name and use count are copied from the stored entry, so an
            // update cannot change them.
            media.setMediaOwners(crtMediaContainer.getMedia().getMediaOwners());
            media.setDescriptiveName(crtMediaContainer.getMedia().getDescriptiveName());
            media.setMediaUsedNumber(crtMediaContainer.getMedia().getMediaUsedNumber());           
            
            // The old entry is removed first so addObject does not find it. addObject can still
            // return a different object when another entry shares the unique id, so media is
            // reassigned to its result.
            mediaList.remove(crtMediaContainer);
            Media originalMedia = media;
            media = addObject(media,null);
            if(originalMedia != media)
            {
               log.debug("!!!! media changed !!!");
               log.debug("m1 : "+originalMedia);
               log.debug("media : "+media);
            }
            log.debug("media :" + media);
            found = true;
         }         
      }
      log.trace("Exit updateMedia() found = "+found);
      // When no entry had the id, nothing is changed and the argument's own owner list is
      // returned.
      return media.getMediaOwners();
   }

   /**
    *  get default media, Letter for US and Canada, A4 for all other countries
    */
   public static Media getDefaultMedia()
   {
      // An empty catalog yields null. Otherwise there are three tries in order: size and unique
      // id, size alone, then the first entry's media.
      if(mediaList.size() >0 )
      {
         String id = "Media.Size.A4";
         String name = DEFAULT_NAME_A4;
         Locale locale = Locale.getDefault();      
         
         // Only the default locale's country matters. For example, fr_FR gives "FR", which matches
         // neither "US" nor "CA", so A4 stays; en_US or en_CA switch to Letter.
         if(locale.getCountry().equalsIgnoreCase(Locale.US.getCountry())  ||
               locale.getCountry().equalsIgnoreCase(Locale.CANADA.getCountry()) )
         {
            id="Media.Size.Letter";
            name=DEFAULT_NAME_LETTER;
         }
         Media defaultMedia = getMediaBySizeAndName(id,name);
         if(null == defaultMedia)
         {
            log.error("Could not find a media with size :"+id+ " and name :"+name);
            defaultMedia = getMediaBySize(id);
            if(null == defaultMedia)
            {
               log.error("Could not find a media with size :"+id);
               defaultMedia = mediaList.get(0).getMedia();
               log.debug("defaultMedia = "+defaultMedia);        
            }
         }
         return defaultMedia;
      }
      else
      {
         log.error("Default media is null.");
         return null;
      }
   }
   
   
   /**
    * Creates catalog with default medias.
    */   
   public static void initializeMediaCatalog(boolean ifPerfectBinder)
   {    
      Media media = null;
      MediaSize size = null;
      MediaColor color =null;
      MediaWeight weight = null;
      MediaType type = null;
      MediaImageShifts imgsh = null;

      //---------------Add default media

      media = new Media();
      // Each block builds a fresh Media, marks it read-only and as a catalog-driver media, and
      // passes it to addObject. Unique ids equal descriptive names, and the Letter and A4 ones
      // match DEFAULT_NAME_LETTER and DEFAULT_NAME_A4.
      media.setDescriptiveName("InfoPrint Letter");
      media.setMediaUniqueId("InfoPrint Letter");
      size = (MediaSize)MediaSize.getByInternalId("Media.Size.Letter");
      color = (MediaColor)MediaColor.getByInternalId(MediaColor.WHITE);
      weight = (MediaWeight)MediaWeight.getByInternalId("Media.Weight.Normal");
      type = (MediaType)MediaType.getByInternalId("Media.Types.Stationery");

      media.setMediaWeight(weight);
      media.setMediaColor(color);
      media.setMediaSize(size);
      media.setMediaType(type);
      // Only Letter and Legal set useDefault; A4, Ledger and A3 leave it unset.
      media.setUseDefault(new Boolean(true));
      media.setMediaCatalogDriver(new Boolean(true));
      media.setReadOnly(Boolean.TRUE);
      media.setFeedDirection((MediaFeedDirection)MediaFeedDirection.getByInternalId("Media.FeedDirection.LongEdgeFeed"));

      // The return value is ignored. If a media with this unique id is already stored, addObject
      // keeps the stored one, so repeated initialization adds no duplicates.
      MediaCatalog.addObject(media,null);

      media = new Media();
      media.setDescriptiveName("InfoPrint A4");
      media.setMediaUniqueId("InfoPrint A4");
      size = (MediaSize)MediaSize.getByInternalId("Media.Size.A4");
      color = (MediaColor)MediaColor.getByInternalId(MediaColor.WHITE);
      weight = (MediaWeight)MediaWeight.getByInternalId("Media.Weight.Normal");
      type = (MediaType)MediaType.getByInternalId("Media.Types.Stationery");
      // A4 and A3 set millimetre units on the new Media's own image-shift object, changing it in
      // place.
      imgsh = media.getMediaImageShifts();
      imgsh.setUnits(new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1.0) ));

      media.setMediaWeight(weight);
      media.setMediaColor(color);
      media.setMediaSize(size);
      media.setMediaType(type);
      media.setMediaCatalogDriver(new Boolean(true));
      media.setReadOnly(Boolean.TRUE);
      media.setFeedDirection((MediaFeedDirection)MediaFeedDirection.getByInternalId("Media.FeedDirection.LongEdgeFeed"));
      MediaCatalog.addObject(media,null);




      media = new Media();
      media.setDescriptiveName("InfoPrint Legal");
      media.setMediaUniqueId("InfoPrint Legal");
      size = (MediaSize)MediaSize.getByInternalId("Media.Size.Legal");
      color = (MediaColor)MediaColor.getByInternalId(MediaColor.WHITE);
      weight = (MediaWeight)MediaWeight.getByInternalId("Media.Weight.Normal");
      type = (MediaType)MediaType.getByInternalId("Media.Types.Stationery");

      media.setMediaWeight(weight);
      media.setMediaColor(color);
      media.setMediaSize(size);
      media.setMediaType(type);
      media.setUseDefault(new Boolean(true));
      media.setMediaCatalogDriver(new Boolean(true));
      media.setReadOnly(Boolean.TRUE);
      media.setFeedDirection((MediaFeedDirection)MediaFeedDirection.getByInternalId("Media.FeedDirection.LongEdgeFeed"));
      MediaCatalog.addObject(media,null);   

      media = new Media();
      media.setDescriptiveName("InfoPrint Ledger");
      media.setMediaUniqueId("InfoPrint Ledger");
      size = (MediaSize)MediaSize.getByInternalId("Media.Size.Ledger");
      color = (MediaColor)MediaColor.getByInternalId(MediaColor.WHITE);
      weight = (MediaWeight)MediaWeight.getByInternalId("Media.Weight.Normal");
      type = (MediaType)MediaType.getByInternalId("Media.Types.Stationery");

      media.setMediaWeight(weight);
      media.setMediaColor(color);
      media.setMediaSize(size);
      media.setMediaType(type);
      media.setMediaCatalogDriver(new Boolean(true));
      media.setReadOnly(Boolean.TRUE);
      // Ledger and A3 feed short edge first; the other three use long-edge feed.
      media.setFeedDirection((MediaFeedDirection)MediaFeedDirection.getByInternalId("Media.FeedDirection.ShortEdgeFeed"));
      MediaCatalog.addObject(media,null);


      media = new Media();
      media.setDescriptiveName("InfoPrint A3");
      media.setMediaUniqueId("InfoPrint A3");
      size = (MediaSize)MediaSize.getByInternalId("Media.Size.A3");
      color = (MediaColor)MediaColor.getByInternalId(MediaColor.WHITE);
      weight = (MediaWeight)MediaWeight.getByInternalId("Media.Weight.Normal");
      type = (MediaType)MediaType.getByInternalId("Media.Types.Stationery");
      imgsh = media.getMediaImageShifts();
      imgsh.setUnits(new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1.0) ));

      media.setMediaWeight(weight);
      media.setMediaColor(color);
      media.setMediaSize(size);
      media.setMediaType(type);
      media.setMediaCatalogDriver(new Boolean(true));
      media.setReadOnly(Boolean.TRUE);
      media.setFeedDirection((MediaFeedDirection)MediaFeedDirection.getByInternalId("Media.FeedDirection.ShortEdgeFeed"));
      MediaCatalog.addObject(media,null);      
   }

   public static void resetMediaOwners()
   {
      // This local list shadows the field but holds the catalog's own Media objects, so these
      // resets apply to the stored entries.
      List<Media> mediaList = getCatalog();
      if(mediaList != null)
      {
         Iterator<Media> it = mediaList.iterator();
         Media tmpMedia = null;
         while(it.hasNext())
         {
            tmpMedia = it.next();
            tmpMedia.setMediaUsed(false);
            tmpMedia.setMediaUsedNumber(0);
            // Assumes each media has an owner list, which addObject supplies to anything it
            // returns.
            tmpMedia.getMediaOwners().clear();
         }

      }
   }
   
   public static List<MediaContainer> getMediaContainerList()
   {
	   log.debug("-Container Size :"+ mediaList.size());
	   // Returns the live internal list, not a copy. Adding or removing through it changes the
	   // catalog and bypasses addObject's checks.
	   return mediaList;
   }
   public static final String getCopyright()
    {
         return ("Licensed Materials - Property of " +
               "Sample Imaging Corp.  " +
               "Package:  com.fenlavik.  " +
               "Copyright Sample Imaging Corp 2009,2010.  All rights reserved.");
    }
}
