/*
 * Deletes, on the calling thread, the file and thumbnail of each ProfileData in the given map,
 * then reloads the fragment's gallery once. ItemLoadTask runs it after a move to remove the
 * originals.
 */
package com.bradera.fragment;

import android.net.Uri;

import com.bradera.service.CatfishService;
import com.bradera.service.ProfileData;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Deletes the files and thumbnails of the given records, then refreshes the grid.
 */
final class UploadTask implements Runnable
{
	final GalleryViewAllFragment fragment;
  private Map cacheMap;

  public UploadTask(GalleryViewAllFragment fragment, Map map)
  {
	  super();
	  this.fragment = fragment;
	  cacheMap = null;
	  cacheMap = map;
  }
  
  public void run(){
	  String filePathForDeleting = "";

      Set set = cacheMap.entrySet();
      Iterator iterator = set.iterator();
      do
      {
        if(!iterator.hasNext())
          break;
        java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
        ProfileData s = (ProfileData) entry.getValue();
        String tempMsg = "DELETE Key=" + s.pin;
        if(!CatfishService.getCatfishId().equals(s.name))
        {
          // The file path is the first non-null of activity, setFriendProfile and profile.
          if(s.activity  != null)
          {
            filePathForDeleting = s.activity ;
          } else
          if(s.setFriendProfile != null)
          {
            filePathForDeleting = s.setFriendProfile;
          } else
          {
            filePathForDeleting = s.profile;
          }
        }
        // A null or empty path deletes nothing. delete() results are not checked, so a missing
        // file is passed over.
        if(filePathForDeleting != null && !filePathForDeleting.equals(""))
        {
          File file = new File(filePathForDeleting);
          file.delete();
          String logMsg = "delete file: " + filePathForDeleting;
        }
        // recipient holds a URI string, and only its path part names the thumbnail file to delete.
        if(s.recipient != null)
        {
          Uri thumbUri = Uri.parse(s.recipient);
          File thumbFile = new File(thumbUri.getPath());
          thumbFile.delete();
          String logThumbMsg = "delete thumbnail:" + thumbFile.getAbsolutePath();
        }
      } while(true);
      fragment.reloadGallery();
  }

}
