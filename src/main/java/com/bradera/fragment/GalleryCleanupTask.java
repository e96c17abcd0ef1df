/*
 * Runs on a background thread, deletes files named by a gallery cursor and then closes the cursor.
 * For rows from a sender other than the current user, it deletes the image path, or the voice or
 * data path when the image path is null. Any non-null thumbnail URI is deleted as well.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.net.Uri;

import com.bradera.service.CatfishService;

import java.io.File;

final class GalleryCleanupTask
  implements Runnable
{
  private Cursor cursor = null;
  final FriendListFragment fragment;
  
  public GalleryCleanupTask(FriendListFragment friendListFragment, Cursor paramCursor)
  {
    fragment = friendListFragment;
    cursor = paramCursor;
  }
  
  @Override
  public final void run()
  {
    String str1 = "";
    // An empty cursor skips the loop but is still closed.
    if (cursor.moveToFirst()) {
      for (;;)
      {
        int i = cursor.getColumnIndex("senderpin");
        int j = cursor.getColumnIndex("imagepath");
        int k = cursor.getColumnIndex("voicefilepath");
        int m = cursor.getColumnIndex("datafilepath");
        int n = cursor.getColumnIndex("imagethumburi");
        String str3 = CatfishService.getCatfishId();
        String str4 = cursor.getString(i);
        String str5 = cursor.getString(j);
        String str6 = cursor.getString(k);
        String str7 = cursor.getString(m);
        String str8 = cursor.getString(n);
        String localObject = "senderPin : " + str4 + "imagePath : " + str5 + "voice file path :" + str6 + "dataFilePath : " + str7;
        if (!str3.equals(str4))
        {
          // The fallback order is image, then voice, then data. For example, a null image, a null
          // voice and a data path of '/x/f' delete '/x/f'.
          if (str5 == null)
          {
            if (str6 != null) {
              str5 = str6;
            } else {
              str5 = str7;
            }
          }
        }
        else
        {
          str5 = str1;
        }
        localObject = "delete file: " + str5;
        // Null or empty paths are skipped. The boolean result of delete is not checked, so a
        // failed delete goes unnoticed.
        if ((str5 != null) && (!str5.equals("")))
        {
          new File(str5).delete();
          localObject = "delete file: " + str5;
        }
        if (str8 != null)
        {
          // The thumbnail is stored as a URI, so only its path part is used as the file name.
          File localFile = new File(Uri.parse(str8).getPath());
          localFile.delete();
          localObject = "delete thumbnail:" + localFile.getAbsolutePath();
        }
        if (!cursor.moveToNext()) {
          break;
        }
        str1 = str5;
      }
    }
    cursor.close();
    cursor = null;
  }
}
