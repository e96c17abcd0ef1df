/*
 * Persists five kinds of transfer and message records into SQLite tables and reads them back, with
 * one static save, load, delete and clear method per table. Every static method gets a connection
 * from openDatabase, does its work and closes it before returning, so no connection is held
 * between calls. Saves work as upserts keyed on the entitykey column: they try an update by key
 * first and insert only when no row matched. The shared helper is built in the constructor, so an
 * instance must exist before any static method runs. Each loader fills record fields using the
 * same column pairing that the matching save wrote.
 */
package com.bradera.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class PersistenceDao {

	private Context 					context 	 = null;
	/**
	 * Shared by every instance and by all the static methods. It stays null until the first
	 * constructor runs, and openDatabase uses it directly, so it must be set before any static
	 * call.
	 */
	private static PersistenceDbHelper	dbHelper 	 = null;
	private SQLiteDatabase				database     = null;
	
	/**
	 * These names are package-private so PersistenceDbHelper can build and drop the same tables.
	 * Renaming one points both classes at a new, empty table, and rows stored under the old name
	 * are no longer read.
	 */
	static final String	TABLE_AGE					= "agetable";
	static final String	TABLE_P2P_UPLOAD			= "p2pupload";
	static final String	TABLE_P2P_DOWNLOAD			= "p2pdownload";
	static final String	TABLE_DS_DOWNLOAD			= "dsdownload";
	static final String	TABLE_DS_UPLOAD				= "dsupload";
	static final String	TABLE_COMMON				= "commonmessage";
	
	/**
	 * Only the first construction builds the helper. Later instances reuse it, and their context
	 * is not passed to the helper.
	 */
	public PersistenceDao(Context context)
	{
		this.context = context;		
		
		if(dbHelper == null)
			initHelper(context);
	}
	
	private synchronized static void initHelper(Context context)
	{
		dbHelper = new PersistenceDbHelper(context);
	}
		
	// ------------------------------------------------------------
	public static boolean saveCommonMessage(PrivateMessageRecord record)
	{
		if(record == null)
			return false;		
		
		long rowid = 0;
		
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return false;
		
		ContentValues recordvalues = new ContentValues();		
		recordvalues.put("timestamp",      record.time);
		recordvalues.put("recipient",      record.text);
		recordvalues.put("messagecontext", record.count);
		recordvalues.put("messagetype",    record.flags);
		recordvalues.put("entitykey",      record.key);
		recordvalues.put("additionaldata", record.extra);

		// Because entitykey is UNIQUE, the update changes either 0 or 1 row. Example: the first
		// save of key "k1" updates 0 rows, so the insert runs and returns the new _id, say 1, and
		// the method returns true. A second save of "k1" updates 1 row, returns true, and skips
		// the insert. An insert failure returns -1, which gives false.
		rowid = (long )database.update(TABLE_COMMON, recordvalues, "entitykey = ?", new String[] { String.valueOf(record.key) });
		if(rowid <= 0)		
			rowid = database.insert(TABLE_COMMON, null, recordvalues);
		
		// This close pairs with the acquireReference in openDatabase, so it drops only the extra
		// reference taken for this call.
		database.close();
				
		return rowid > 0;
	}

	/**
	 * Both a null record and a null text (the file path) return false before anything is written.
	 * The pairing is type into datasize and count into streamtype, and loadDsDownloads reverses
	 * exactly that pairing.
	 */
	public static boolean saveDsDownload(PoolMessageRecord record)
	{
		if(record == null)	
			return false;
		
		if(record.text == null) // filepath
			return false;		
		
		long rowid 				 = 0;
		
		SQLiteDatabase database  = openDatabase();		
		if(database == null)
			return false;
		
		ContentValues recordvalues = new ContentValues();
		recordvalues.put("timestamp",  record.time);
		recordvalues.put("filepath",   record.text);
		recordvalues.put("datasize",   record.type);
		recordvalues.put("streamtype", record.count);
		recordvalues.put("entitykey",  record.key);
		
		// Stores "{}" when extra is null, so rows written here never have a NULL additionaldata.
		if(record.extra != null)
			recordvalues.put("additionaldata", record.extra);
		else
			recordvalues.put("additionaldata", "{}");
		
		rowid = (long)database.update(TABLE_DS_DOWNLOAD, recordvalues, "entitykey = ?", new String[] { String.valueOf(record.key) });
		if(rowid <= 0)
			rowid = database.insert(TABLE_DS_DOWNLOAD, null, recordvalues);	
		
		database.close();	
		
		return rowid > 0;
	}
	
	/**
	 * Follows the same steps as saveDsDownload, with one extra column: flags goes into startbyte,
	 * which loadDsUploads reads back into flags.
	 */
	public static boolean saveDsUpload(StatusCommentRecord record)
	{
		if(record == null)	
			return false;
		
		if(record.text == null) // filepath
			return false;		
		
		long rowid 				 = 0;
		
		SQLiteDatabase database  = openDatabase();		
		if(database == null)
			return false;
		
		ContentValues recordvalues = new ContentValues();
		recordvalues.put("timestamp",  record.time);
		recordvalues.put("filepath",   record.text);
		recordvalues.put("datasize",   record.type);
		recordvalues.put("startbyte",  record.flags);
		recordvalues.put("streamtype", record.count);
		recordvalues.put("entitykey",  record.key);
		
		if(record.extra != null)
			recordvalues.put("additionaldata", record.extra);
		else
			recordvalues.put("additionaldata", "{}");
		
		rowid = (long)database.update(TABLE_DS_UPLOAD, recordvalues, "entitykey = ?", new String[] { String.valueOf(record.key) });
		if(rowid <= 0)
			rowid = database.insert(TABLE_DS_UPLOAD, null, recordvalues);	
		
		database.close();	
		
		return rowid > 0;
	}
	
	/**
	 * This method has no file-path check, so a null text is stored as a NULL filepath. The pairing
	 * is flags into datasize, type into streamtype, title into senderpin, and extra into
	 * channelid. loadP2pDownloads mirrors that pairing.
	 */
	public static boolean saveP2pDownload(NicMessageRecord record)
	{
		if(record == null)
			return false;		
		
		long rowid = 0;
		
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return false;
		
		ContentValues recordvalues = new ContentValues();
		recordvalues.put("timestamp",  record.time);
		recordvalues.put("filepath",   record.text);
		recordvalues.put("datasize",   record.flags);
		recordvalues.put("streamtype", record.type);
		recordvalues.put("entitykey",  record.key);
		recordvalues.put("senderpin",  record.title);
		recordvalues.put("channelid",  record.extra);

		rowid = (long )database.update(TABLE_P2P_DOWNLOAD, recordvalues, "entitykey = ?", new String[] { String.valueOf(record.key) });
		if(rowid <= 0)		
			rowid = database.insert(TABLE_P2P_DOWNLOAD, null, recordvalues);
		
		database.close();
				
		return rowid > 0;
	}
	
	/**
	 * Writes eleven columns. Three of them swap names: id goes into channelid, title into
	 * additionaldata, and extra into recipient. loadP2pUploads must keep the same swaps, or fields
	 * come back in the wrong slots.
	 */
	public static boolean saveP2pUpload(com.bradera.message.ChatDataRecord record)
	{
		if(record == null)
			return false;		
		
		if(record.text == null) // filepath
			return false;		
		
		long rowid = 0;
		
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return false;
		
		ContentValues recordvalues = new ContentValues();
		recordvalues.put("timestamp",      record.time);
		recordvalues.put("startbyte",      record.flags);
		recordvalues.put("endbyte",        record.state);
		recordvalues.put("chunkoffset",    record.rank);
		recordvalues.put("filepath",       record.text);
		recordvalues.put("datasize",       record.count);
		recordvalues.put("channelid",      record.id);
		recordvalues.put("additionaldata", record.title);
		recordvalues.put("recipient",      record.extra);
		recordvalues.put("streamtype",     record.type);
		recordvalues.put("entitykey",      record.key);

		rowid = (long )database.update(TABLE_P2P_UPLOAD, recordvalues, "entitykey = ?", new String[] { String.valueOf(record.key) });
		if(rowid <= 0)		
			rowid = database.insert(TABLE_P2P_UPLOAD, null, recordvalues);
		
		database.close();
				
		return rowid > 0;
	}
	
	// ------------------------------------------------------------
	public static com.bradera.message.ChatDataRecord[] loadP2pUploads()
	{
		com.bradera.message.ChatDataRecord[] list = null;
		
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return list;
		
		Cursor cursor = database.query(TABLE_P2P_UPLOAD, null, 
										  			null, null,
										  			null, null, null);
		
		// On an empty result, both the cursor and the database reference are released before the
		// early return, matching the cleanup at the end of the method.
		int size = cursor.getCount();
		if(size <= 0)
		{
			cursor.close();
			database.close();
			return list;
		}
		
		list = new com.bradera.message.ChatDataRecord[cursor.getCount()];
		cursor.moveToFirst();
		
		// Column indexes are looked up once, before the loop. The names must match the schema in
		// PersistenceDbHelper, because getColumnIndex returns -1 for a name the table lacks.
		int colKey 		 		= cursor.getColumnIndex("entitykey");
		int colTimestamp 		= cursor.getColumnIndex("timestamp");
		int colStartBit 		= cursor.getColumnIndex("startbyte");
		int colEndBit 	 		= cursor.getColumnIndex("endbyte");
		int colPath 			= cursor.getColumnIndex("filepath");
		int colSize 			= cursor.getColumnIndex("datasize");
		int colChunkOffset		= cursor.getColumnIndex("chunkoffset");			
		int colType				= cursor.getColumnIndex("streamtype");			
		int colChannelId 		= cursor.getColumnIndex("channelid");
		int colAdditionalData 	= cursor.getColumnIndex("additionaldata");
		int colRecipient		= cursor.getColumnIndex("recipient");
		
		for(int i=0; i<size; i++)
		{
			// Array slot i always holds cursor row i, so the list has exactly getCount entries and
			// no gaps.
			cursor.moveToPosition(i);
			
			com.bradera.message.ChatDataRecord record = com.bradera.message.ChatDataRecord.obtain();
			
			record.key = cursor.getString(colKey);
			record.time = cursor.getLong(colTimestamp);
			record.flags = cursor.getInt(colStartBit);
			record.state = cursor.getInt(colEndBit);
			record.rank = cursor.getInt(colChunkOffset);
			record.text = cursor.getString(colPath);
			record.count = cursor.getInt(colSize);
			record.type = cursor.getInt(colType);
			record.id = cursor.getString(colChannelId);
			record.title = cursor.getString(colAdditionalData);
			record.extra = cursor.getString(colRecipient);
			
			list[i] = record;
		}
		
		cursor.close();
		database.close();

		return list;
	}
	
	/**
	 * A null where clause deletes every row in the table while keeping the table itself.
	 */
	public static void clearP2pUploads()
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_P2P_UPLOAD, null, null);
		database.close();
	}
	
	// ------------------------------------------------------------
	public static void deleteCommonMessage(PrivateMessageRecord record)
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_COMMON, "entitykey = ?", new String[] { String.valueOf(record.key) });
		database.close();
	}
	
	/**
	 * Removes the download row matching record.key. It is the counterpart of saveDsDownload's
	 * upsert on the same key.
	 */
	public static void deleteDsDownload(PoolMessageRecord record)
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_DS_DOWNLOAD, "entitykey = ?", new String[] { String.valueOf(record.key) });
		database.close();
	}
	
	/**
	 * Removes the upload row matching record.key. Rows for other keys are untouched.
	 */
	public static void deleteDsUpload(StatusCommentRecord record)
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_DS_UPLOAD, "entitykey = ?", new String[] { String.valueOf(record.key) });
		database.close();
	}
	
	/**
	 * Deletes by entitykey only. A NULL filepath stored by saveP2pDownload does not affect the
	 * match.
	 */
	public static void deleteP2pDownload(NicMessageRecord record)
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_P2P_DOWNLOAD, "entitykey = ?", new String[] { String.valueOf(record.key) });
		database.close();
	}

	/**
	 * Deletes one upload row by key, whereas clearP2pUploads empties the whole table.
	 */
	public static void deleteP2pUpload(com.bradera.message.ChatDataRecord record)
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_P2P_UPLOAD, "entitykey = ?", new String[] { String.valueOf(record.key) });
		database.close();
	}
	
	// ------------------------------------------------------------
	public static PoolMessageRecord[] loadDsDownloads()
	{
		PoolMessageRecord[] list = null;
		
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return list;
		
		Cursor cursor = database.query(TABLE_DS_DOWNLOAD, null, 
										  null, null,
									      null, null, null);
		
		int size = cursor.getCount();
		if(size <= 0)
		{
			cursor.close();
			database.close();
			return list;
		}
		
		list = new PoolMessageRecord[cursor.getCount()];
		cursor.moveToFirst();
		
		int colKey = cursor.getColumnIndex("entitykey");
		int colTimestamp = cursor.getColumnIndex("timestamp");
		int colPath = cursor.getColumnIndex("filepath");			
		int colSize = cursor.getColumnIndex("datasize");
		int colType = cursor.getColumnIndex("streamtype");
		int colAdditionalData = cursor.getColumnIndex("additionaldata");
		
		for(int i=0; i<size; i++)
		{
			cursor.moveToPosition(i);
			
			PoolMessageRecord record = PoolMessageRecord.obtain();
			
			record.key = cursor.getString(colKey);
			record.time = cursor.getLong(colTimestamp);
			record.text = cursor.getString(colPath);
			record.type = cursor.getInt(colSize);
			record.count = cursor.getInt(colType);
			record.extra = cursor.getString(colAdditionalData);
			
			list[i] = record;
		}
		
		cursor.close();
		database.close();
		
		return list;
	}
	
	public static void clearDsDownloads()
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_DS_DOWNLOAD, null, null);
		database.close();
	}
	
	/**
	 * Adds startbyte into flags on top of the download pairing. An empty table yields null rather
	 * than an empty array.
	 */
	public static StatusCommentRecord[] loadDsUploads()
	{
		StatusCommentRecord[] list = null;
		
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return list;
		
		Cursor cursor = database.query(TABLE_DS_UPLOAD, null, 
										  null, null,
									      null, null, null);
		
		int size = cursor.getCount();
		if(size <= 0)
		{
			cursor.close();
			database.close();
			return list;
		}
		
		list = new StatusCommentRecord[cursor.getCount()];
		cursor.moveToFirst();
		
		int colKey = cursor.getColumnIndex("entitykey");
		int colTimestamp = cursor.getColumnIndex("timestamp");
		int colPath = cursor.getColumnIndex("filepath");			
		int colSize = cursor.getColumnIndex("datasize");
		int colStarting = cursor.getColumnIndex("startbyte");
		int colType = cursor.getColumnIndex("streamtype");
		int colAdditionalData = cursor.getColumnIndex("additionaldata");
		
		for(int i=0; i<size; i++)
		{
			cursor.moveToPosition(i);
			
			StatusCommentRecord record = StatusCommentRecord.obtain();
			
			record.key = cursor.getString(colKey);
			record.time = cursor.getLong(colTimestamp);
			record.text = cursor.getString(colPath);
			record.type = cursor.getInt(colSize);
			record.flags = cursor.getInt(colStarting);
			record.count = cursor.getInt(colType);
			record.extra = cursor.getString(colAdditionalData);
			
			list[i] = record;
		}
		
		cursor.close();
		database.close();
		
		return list;
	}
	
	public static void clearDsUploads()
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_DS_UPLOAD, null, null);		
		database.close();
	}
	
	/**
	 * Mirrors saveP2pDownload: datasize into flags, streamtype into type, senderpin into title,
	 * and channelid into extra.
	 */
	public static NicMessageRecord[] loadP2pDownloads()
	{
		NicMessageRecord[] list = null;
		
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return list;
		
		Cursor cursor = database.query(TABLE_P2P_DOWNLOAD, null, 
										  			null, null,
										  			null, null, null);
		
		int size = cursor.getCount();
		if(size <= 0)
		{
			cursor.close();
			database.close();
			return list;
		}
		
		list = new NicMessageRecord[cursor.getCount()];
		cursor.moveToFirst();
		
		int colKey 		 		= cursor.getColumnIndex("entitykey");
		int colTimestamp 		= cursor.getColumnIndex("timestamp");
		int colPath 			= cursor.getColumnIndex("filepath");
		int colSize 			= cursor.getColumnIndex("datasize");
		int colType				= cursor.getColumnIndex("streamtype");			
		int colSender 			= cursor.getColumnIndex("senderpin");
		int colChannelId 		= cursor.getColumnIndex("channelid");
		
		for(int i=0; i<size; i++)
		{
			cursor.moveToPosition(i);
			
			NicMessageRecord record = NicMessageRecord.obtain();
			
			record.key = cursor.getString(colKey);
			record.time = cursor.getLong(colTimestamp);
			record.text = cursor.getString(colPath);			
			record.flags = cursor.getInt(colSize);
			record.type = cursor.getInt(colType);
			record.title = cursor.getString(colSender);
			record.extra = cursor.getString(colChannelId);
			
			list[i] = record;
		}
		
		cursor.close();
		database.close();
		
		return list;
	}
	
	public static void clearP2pDownloads()
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;		
		
		database.delete(TABLE_P2P_DOWNLOAD, null, null);
		
		database.close();
	}
	
	// ------------------------------------------------------------
	public static PrivateMessageRecord[] loadCommonMessages()
	{
		PrivateMessageRecord[] list = null;
		
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return list;
		
		Cursor cursor = database.query(TABLE_COMMON, null, 
									   null, null,
									   null, null, null);
		
		int size = cursor.getCount();
		if(size <= 0)
		{
			cursor.close();
			database.close();
			return list;
		}
		
		list = new PrivateMessageRecord[cursor.getCount()];
		cursor.moveToFirst();
		
		int colKey = cursor.getColumnIndex("entitykey");
		int colTimestamp = cursor.getColumnIndex("timestamp");
		int colRecipient = cursor.getColumnIndex("recipient");			
		int colAdditionalData = cursor.getColumnIndex("additionaldata");
		int colMessageNo = cursor.getColumnIndex("messagetype");
		int colContext = cursor.getColumnIndex("messagecontext");
		
		for(int i=0; i<size; i++)
		{
			cursor.moveToPosition(i);
			
			PrivateMessageRecord record = PrivateMessageRecord.obtain();
			
			record.key = cursor.getString(colKey);
			record.time = cursor.getLong(colTimestamp);
			record.text = cursor.getString(colRecipient);
			record.extra = cursor.getString(colAdditionalData);
			record.count = cursor.getInt(colContext);
			record.flags = cursor.getInt(colMessageNo);
			
			list[i] = record;
		}
		
		cursor.close();
		database.close();
		
		return list;
	}
	
	public static void clearCommonMessages()
	{
		SQLiteDatabase database = openDatabase();
		if(database == null)
			return;
		
		database.delete(TABLE_COMMON, null, null);
		database.close();
	}
	
	/**
	 * getWritableDatabase returns the helper's cached database, creating or upgrading the file on
	 * first use. acquireReference adds one reference, which the caller's close then releases.
	 */
	private static SQLiteDatabase openDatabase()
	{
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.acquireReference();
		return database;
	}		
}
