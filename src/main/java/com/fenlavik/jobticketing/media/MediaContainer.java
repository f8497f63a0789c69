/*
 * Wraps a Media together with a JtObject and a modified flag, as entries of MediaCatalog's list.
 * Equality looks only at the wrapped media, so the catalog can find or remove an entry using a
 * container built from the media and a null JtObject.
 */
package com.fenlavik.jobticketing.media;

import com.fenlavik.jtcommon.JtObject;

public class MediaContainer
{
   Media media = null;
   boolean ifModified = false;
   JtObject jtMedia = null;
   
   public MediaContainer()
   {      
   }
   
   public MediaContainer(Media media, Object jtMedia)
   {
      this.media=media;
      // The cast throws ClassCastException for any non-null argument that is not a JtObject; null
      // passes through.
      this.jtMedia=(JtObject)jtMedia;
   }
   
   
   public Media getMedia()
   {
      return media;
   }
   public void setMedia(Media media)
   {
      this.media = media;
   }
   public boolean isIfModified()
   {
      return ifModified;
   }
   public void setIfModified(boolean ifModified)
   {
      this.ifModified = ifModified;
   }
   public JtObject getJtMedia()
   {
      return jtMedia;
   }
   public void setJtMedia(JtObject jtMedia)
   {
      this.jtMedia = jtMedia;
   }
   
   /**
    * Null-safe equality: two nulls are equal, one null alone is not, and otherwise the first
    * object's equals decides.
    */
   protected boolean eq(Object o1, Object o2)
   {
      if(null != o1 && null != o2)
      {
         return o1.equals(o2);
      }
      else
      {
         if(null == o1 && null==o2)
         {
            return true;
         }
         else
         {
            return false;
         }
      }
   }
   
   /**
    * jtMedia and ifModified are ignored, so containers holding equal media but different JtObjects
    * count as equal.
    */
   @Override
   public boolean equals(Object object)
   {
      // are they both the same object?
      if (this == object)
      {
         return true;
       }
 
       // is the given object the right type?
       if (!( object instanceof MediaContainer )){
         return false;
       }
 
       // cast to the right type to compare properties
       MediaContainer that = (MediaContainer)object;
 
       // compare the properties
       if (!eq(that.media, media)) return false;

      return true;
   }
   
   public static final String getCopyright()
   {
        return ("Licensed Materials - Property of " +
              "Sample Imaging Corp.  " +
              "Package:  com.fenlavik.  " +
              "Copyright Sample Imaging Corp 2009,2010.  All rights reserved.");
   }

}
