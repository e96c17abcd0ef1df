/*
 * Runs one background maintenance job, picked by the action string given at construction. For
 * "outofdate" it takes one timestamp and queries chat storage for thumbnail, voice, image and data
 * paths. It deletes those files from disk, then decays friend activity and purges old chat data
 * with that same timestamp. Expired pool rows go to a PoolDataDeleter queued on the service, and
 * then the expired rows are deleted. For "getsvgcode" it copies stored rows into a String[][]
 * handed to service.setFrames, and any other action only decays activity counts.
 */
package com.bradera.service;

import android.database.Cursor;

import com.bradera.pool.PoolDataDeleter;
import com.bradera.pool.PoolDataStorage;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

final class CatfishTask implements Runnable
{
  /**
   * Chooses the branch in run(); it is compared with compareTo, so it must be non-null by the time
   * run() executes.
   */
  String action = null;
  final CatfishService service;

  public CatfishTask(CatfishService catfishService, String paramString)
  {
    service = catfishService;
    action = paramString;
  }

  /**
   * Walks exactly limit rows from the first, deleting the file whose plain path is in column 0,
   * and then closes the cursor, so the caller must not use it again; limit is the cursor's row
   * count, so each row is visited once.
   */
  private static void deleteCursorFiles(Cursor cursor, int limit) {
    cursor.moveToFirst();

    for (int index = 0; index<limit; index++)
    {
      try
      {
        if (cursor.getString(0) != null)
        {
          File file = new File(cursor.getString(0));

          if (file.exists())
            file.delete();
        }
      }
      catch (Exception exception)
      {
      }
      // Advancing sits outside the try, so a row that throws still moves the cursor on instead of
      // being read again on the next pass.
      cursor.moveToNext();
    }

    cursor.close();
  }

  /**
   * Same loop as deleteCursorFiles, used for the image path rows; it also closes the cursor it is
   * given.
   */
  private static void deleteImageFiles(Cursor cursor, int limit) {
    cursor.moveToFirst();

    for (int index =0; index <limit; index++)
    {
      try
      {
        if (cursor.getString(0) != null)
        {
          File file = new File(cursor.getString(0));

          if (file.exists())
            file.delete();
        }
      }
      catch (Exception exception) {
      }
      cursor.moveToNext();
    }

    cursor.close();
  }

  /**
   * Same loop again, used for the rows from queryDataPaths; the cursor is closed on return.
   */
  private static void deleteVideoFiles(Cursor cursor, int limit)
  {
    cursor.moveToFirst();

    for (int index =0; index < limit; index++)
    {
      try
      {
        if (cursor.getString(0) != null)
        {
          File file = new File(cursor.getString(0));

          if (file.exists())
            file.delete();
        }
      }
      catch (Exception exception) {
      }
      cursor.moveToNext();
    }

    cursor.close();
  }

  @Override
  public final void run()
  {
    ChatDataStorage chatDataStorage = new ChatDataStorage(service);
    FriendListStorage friendListStorage = new FriendListStorage(service);

    if (action.compareTo("outofdate") == 0)
    {
      // One timestamp is shared by every query and by the purges below, so they all use the same
      // cutoff.
      long millicurrent = System.currentTimeMillis();
      Cursor tempCursor = chatDataStorage.queryImageThumbs(millicurrent);
      int thumbcount =0;

      if (tempCursor != null)
        thumbcount = tempCursor.getCount();

      Cursor voiceCursor = chatDataStorage.queryVoiceFiles(millicurrent);
      int voicecount=0;

      if (voiceCursor != null)
        voicecount = voiceCursor.getCount();

      Cursor imageCursor = chatDataStorage.queryImagePaths(millicurrent);
      int imagecount=0;

      if (imageCursor != null)
        imagecount = imageCursor.getCount();

      Cursor videoCursor = chatDataStorage.queryDataPaths(millicurrent);

      int videocount=0;
      if (videoCursor != null)
        videocount = videoCursor.getCount();


      // thumbnail paths are stored as URIs
      if (thumbcount > 0)
      {
        tempCursor.moveToFirst();
        URI uri = null;
        for (int index = 0; index<thumbcount ; index++)
        {
          try
          {
            // A null path advances here and skips the advance at the bottom, so each row still
            // moves the cursor exactly once.
            if (tempCursor.getString(0) == null)
            {
             tempCursor.moveToNext();
              continue;
            }

            uri = new URI(tempCursor.getString(0));
            // File(URI) accepts only an absolute file URI; any other form throws
            // IllegalArgumentException, which the generic catch absorbs so the loop goes on.
            File file = new File(uri);

            if (file.exists()) {
              file.delete();
            }
          } catch (URISyntaxException e) {

          } catch (Exception e) {
          }
          tempCursor.moveToNext();
        }
        tempCursor.close();
      }
      else if (tempCursor != null)
        tempCursor.close();

      // Cursors with zero rows are never passed to a helper, so they are closed here.
      if (voicecount > 0) {
         deleteCursorFiles(voiceCursor, voicecount);
      }
      else if (voiceCursor != null)
        voiceCursor.close();

      if (imagecount > 0)
        deleteImageFiles(imageCursor, imagecount);
      else if (imageCursor != null)
        imageCursor.close();

      if (videocount > 0) {
        deleteVideoFiles(videoCursor, videocount);
      }
      else if (videoCursor != null)
        videoCursor.close();

      FriendListStorage.decayStaleActivity(millicurrent);

      chatDataStorage.purgeOldData(millicurrent);


      PoolDataStorage poolDataStorage = new PoolDataStorage(service);
      tempCursor = poolDataStorage.queryExpired();

      if (tempCursor != null)
      {
        tempCursor.getCount();
        // The cursor is not closed here; it is handed to the queued PoolDataDeleter.
        CatfishService.enqueueTask(new PoolDataDeleter(tempCursor));
        poolDataStorage.deleteExpired();
      }

    }
    else if (action.compareTo("getsvgcode") ==0)
    {
      Cursor cursor = ChatDataStorage.querySvgCodes();

      int row = 0;
      if (cursor != null)
      {
        row = cursor.getCount();
        int col = 3;
        // One row per cursor row with three columns, filename, code and repo in that order; zero
        // rows give an empty array that is still passed to setFrames.
        String[][] rows = new String[row][col];

        // Column indexes are looked up once by name, so the loop does not depend on the query's
        // column order.
        int filenameindex =  cursor.getColumnIndex("filename");
        int codeindex =  cursor.getColumnIndex("code");
        int repoindex =  cursor.getColumnIndex("repo");

        for (int index=0;index<row ;index++)
        {
          cursor.moveToPosition(index);
          rows[index][0] = cursor.getString(filenameindex);
          rows[index][1] = cursor.getString(codeindex);
          rows[index][2] = cursor.getString(repoindex);
        }

        // When the query returns null, setFrames is not called at all.
        service.setFrames(rows);
        cursor.close();
      }
    }
    else
    {
      // Runs for every action other than the two named ones.
      FriendListStorage.decayActivityCounts();
    }

  }
}
