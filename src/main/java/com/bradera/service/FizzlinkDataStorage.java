package com.bradera.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

/**
 * Class to persist upload/download fizzlink data
 */
public final class FizzlinkDataStorage {
    /**
     * The DB helper class
     *
     */
    private static FizzlinkDbHelper helper = null;
    /**
     * Reference to database (Sqlite) instance
     *
     */
    private static SQLiteDatabase database = null;

    /**
     * The context
     *
     */
    private Context context = null;

    /**
     * Constructor
     *
     * @param context	the context of database storage
     */
    public FizzlinkDataStorage(Context context)
    {
        // The helper is static and built once from the first context passed in; later instances
        // reuse it and ignore their own context.
        if (helper == null)
        {
            helper = new FizzlinkDbHelper(context);
        }

        // Every method in this class is static, so this stored context is not read by any of them.
        this.context = context;
    }

    /**
     * Delete method
     *
     * @param	SequenceId	the sequence id to be deleted
     * @return	the cursor
     */
    public static Cursor deleteUploadRecord(long SequenceId)
    {
        int i = 0;
        // Each call reopens through the shared helper; the database is not closed here, so
        // returned cursors stay usable.
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        if(database != null)
        {

            // The sequence is a long, so concatenating it into the where clause cannot inject
            // text; SQLite compares it to the integer column after affinity conversion.
            i = database.delete("fizzlink_upload",
                "objectsequence ='" + SequenceId + "'", null);
            if(i > 0)
            {
                String str1 = "DELETE FIZZLINK for objsequence " +SequenceId+ " SUCCESS";
            }
            // Returns the whole upload table after the delete so the caller can refresh its list;
            // null only if the database could not be opened.
            cursor = database.query("fizzlink_upload", null, null, null,null,null,null);
        }
        return cursor;
    }

    /**
     * Query Fizzlink download method, getting by slink
     *
     * @param	slink	the slink
     * @return	the cursor
     */
    public static Cursor queryDownload(String slink)
    {
        SQLiteDatabase database = openDatabase();
        if(database != null)
        {
            // String.valueOf turns a null slink into the text "null", so a null argument matches
            // rows whose slink is literally "null".
            return database.query("fizzlink_download", null, "slink=?",
                    new String[] { String.valueOf(slink) }, null, null, null);
        }
        else
            return null;
    }

    /**
     * Open database (sqlite) instance
     *
     * @return	the SQLiteDatabase reference
     */
    public static SQLiteDatabase openDatabase()
    {
        SQLiteDatabase sqlitedatabase;
        try
        {
            // The result is also kept in the static field, so the last opened instance is shared
            // across callers.
            database = helper.getWritableDatabase();
        }
        catch(SQLiteException sqliteexception)
        {
            sqliteexception.printStackTrace();
            Log.e("FizzlinkDataStorage", "FATAL ERROR IN DB: " + sqliteexception.toString());
            // Any open failure ends the process, so the null returns after exit are only reached
            // if exit does not stop the thread.
            System.exit(0);
            sqlitedatabase = null;
            return sqlitedatabase;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Log.e("FizzlinkDataStorage", "FATAL ERROR IN DB: " + exception.toString());
            System.exit(0);
            sqlitedatabase = null;
            return sqlitedatabase;
        }
        // Reached only when getWritableDatabase returned without throwing.
        sqlitedatabase = database;
        return sqlitedatabase;
    }


    /**
     * Insert to upload record
     *
     * @param	messageRecord	the message record
     * @return	true if insert is ok
     */
    public static boolean insertUpload(MessageRecord messageRecord)
    {
        boolean flag;
        SQLiteDatabase database = openDatabase();
        if(database == null)
        {
            flag = false;
        }
        else
        {
            ContentValues contentValues;
            contentValues = new ContentValues();
            contentValues.put("message", messageRecord.text);
            // The record's timestamp field holds the object sequence; the uploader sets both it
            // and queuedTime to the same sequence value.
            contentValues.put("objectsequence", messageRecord.timestamp);
            contentValues.put("slink", messageRecord.tag);
            // The timestamp column is UNIQUE, so a second insert with the same queued time fails
            // and insert returns -1, which this method ignores and still reports true.
            contentValues.put("timestamp", messageRecord.queuedTime);
            contentValues.put("datafilepath", messageRecord.thumbUrl);
            database.insert("fizzlink_upload", null, contentValues);
            contentValues.clear();
            flag = true;
        }
        return flag;
    }

    /**
     * Update thumb uri
     *
     * @param	slink	the slink
     * @param	sUri	the thumb uri
     * @return	true if update is ok
     */
    public static boolean updateThumbUri(String slink, String sUri)
    {
        boolean i = false;
        SQLiteDatabase database = openDatabase();
        if(database != null)
        {

            ContentValues contentValues = new ContentValues();
            contentValues.put("imagethumburi", sUri);
            // True only when at least one download row with this slink was changed.
            if(database.update("fizzlink_download",contentValues,"slink=?",new String[] { String.valueOf(slink) }) > 0)
            {
                i = true;
            }
        }
        return i;
    }


    /**
     * Query to upload table
     *
     * @return	the cursor to upload table
     */
    public static Cursor queryUploads()
    {
        SQLiteDatabase database = openDatabase();
        if(database != null)
        {
            return database.query("fizzlink_upload", null, null, null, null, null, null);
        }
        else
            return null;
    }

    /**
     * Query to upload table with specified object sequence
     *
     * @param	objSequence	the object sequence
     * @return	the cursor to upload table
     */
    public static Cursor queryUploadBySequence(long objSequence)
    {
        SQLiteDatabase database = openDatabase();
        if(database != null)
        {
            // Matches one upload by its sequence; the quoted number is compared against the
            // integer column.
            return database.query("fizzlink_upload", null, "objectsequence ='"
                    + objSequence + "'", null, null, null, null);
        }
        else
            return null;
    }

    /**
     * Insert to download table
     *
     * @param	messagerecord	the message record
     * @return	true if insert is ok
     */
    public static boolean insertDownload(MessageRecord messagerecord)
    {
        boolean flag;
        SQLiteDatabase database = openDatabase();
        if(database == null)
        {
            flag = false;
        }
        else
        {
            ContentValues cv = new ContentValues();
            cv.put("slink", messagerecord.tag);
            cv.put("datafilepath", messagerecord.thumbUrl);
            cv.put("datasize", messagerecord.flags);
            cv.put("filename", messagerecord.dbPath);
            cv.put("sendername", messagerecord.target);
            cv.put("description", messagerecord.meta);
            cv.put("datatype", messagerecord.attempts);
            cv.put("timestamp", messagerecord.queuedTime);

            long l;
            Cursor cursor;
            // This is a second open through the same helper; both references point at the same
            // database.
            SQLiteDatabase sqliteDb = openDatabase();
            if(sqliteDb != null)
            {
                // Sorted oldest first so the first row is the one to evict.
                cursor = sqliteDb.query("fizzlink_download", null, null, null, null, null, "timestamp ASC");

                // keep at most 20 downloads: drop the oldest one and its thumb file
                if(cursor.getCount() >= 20)
                {
                    cursor.moveToFirst();
                    // The thumb file is removed before the row so its path is still readable from
                    // the cursor.
                    deleteThumbFile(cursor.getString(cursor.getColumnIndex("imagethumburi")));
                    // Deletes by timestamp, which is UNIQUE in this table, so exactly the oldest
                    // row goes.
                    sqliteDb.delete("fizzlink_download",
                            "timestamp = '"
                                    + cursor.getLong(cursor.getColumnIndex("timestamp")) + "'",
                            null);
                }
                cursor.close();

            }

            // The new row is inserted after eviction, so the table holds at most 20 rows after
            // this call.
            l = database.insert("fizzlink_download", null, cv);
            // A failed insert returns -1, for example on a duplicate timestamp.
            if(l <= 0L)
            {
                Log.e("FizzlinkDataStorage", "storeFizzlink download info : SLINK: " + messagerecord.tag + ": FAIL");
            }
            flag = l > 0L;
        }
        return flag;
    }

    /**
     * delete thumb file
     *
     * @param	filepath	the file path
     * @return	true if delete is ok
     */
    private static boolean deleteThumbFile(String filepath)
    {
        boolean flag = false;
        // A null path means no thumbnail was stored, so there is nothing to delete and false is
        // returned.
        if(filepath != null){
            try
            {
                File file = new File(filepath);
                if(file.exists())
                {
                    flag = file.delete();
                    String str1 = "deleted fizzlink thumb file:" + filepath;
                }
            }
            catch(Exception filerror) { }
        }


        return flag;
    }

    /**
     * Update upload status method
     *
     * @param	messagerecord	the message record
     * @return	true if the database is available
     */
    public static boolean updateUploadStatus(MessageRecord messagerecord)
    {
        // The return value reports only that the database opened, not that a row was updated.
        boolean flag = true;
        SQLiteDatabase database = openDatabase();
        if(database == null)
        {
            flag = false;
        }
        else
        {
            ContentValues contentValues = new ContentValues();
            if(messagerecord.tag != null)
                contentValues.put("slink", messagerecord.tag);

            // For a dropped upload the slink column is overwritten with 1, replacing any tag set
            // just above.
            if(messagerecord.status == DeliveryState.DROP)
                contentValues.put("slink", 1);

            // Rows are keyed by objectsequence, which insertUpload filled from the record
            // timestamp, so the caller must set timestamp to the upload sequence.
            if(database.update("fizzlink_upload", contentValues, "objectsequence = " + messagerecord.timestamp, null) > 0)
            {
                String str1 = "UPDATE UPLOAD FIZZLINK with objectsequence" + messagerecord.timestamp+  " SUCCESS";
            }
            else
            {
                String str2 = "UPDATE UPLOAD FIZZLINK with objectsequence" + messagerecord.timestamp+  " FAIL";
            }
        }
        return flag;
    }



}
