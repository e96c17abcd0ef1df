/*
 * Builds and migrates the SQLite schema of an on-device store for topics, friends, discussion
 * messages and likes. On a fresh file onCreate makes all four tables and their indexes. onUpgrade
 * rebuilds topic_list and discuss_list under the current schema: it copies every row into memory,
 * drops the table and reinserts the rows, so columns added since the old version take their
 * declared defaults. friend_list is rebuilt empty only when upgrading from below version 5, and
 * like_list is made only by onCreate. The static create methods serve both paths, so a column
 * added there reaches new and upgraded databases alike.
 */
package com.bradera.pool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

final class PoolDatabaseHelper extends SQLiteOpenHelper {
	public PoolDatabaseHelper(Context context) {
		// SQLiteOpenHelper compares version 26 with the version stored in the file and calls
		// onCreate or onUpgrade on the first open. It runs that call inside one transaction, so a
		// statement that throws rolls the whole step back. No CursorFactory is given, so default
		// cursors are used.
		super(context, "catfishpool.db", null, 26);
	}

	/**
	 * Called by both onCreate and recreateTopicList. Because of IF NOT EXISTS it does nothing when
	 * the table already exists, which is why recreateTopicList drops the table before calling it.
	 */
	private static final void createTopicList(SQLiteDatabase db) {
		// UNIQUE (topic_key) makes a second row with the same key fail to insert. The NOT NULL
		// defaults let rows copied from an older table without these columns still insert.
		// unreadmessagecount defaults to -1 rather than 0, so a migrated row that lacked it reads
		// -1, while a missing likecount reads 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS topic_list("
				+ "_id INTEGER PRIMARY KEY, "
				+ "senderpin VARCHAR(10), "
				+ "hvunreaditem INTEGER NOT NULL DEFAULT 0, "
				+ "sendername VARCHAR(255), "
				+ "timestamp INTEGER NOT NULL DEFAULT 0, "
				+ "topic_key VARCHAR(21), "
				+ "sharetype INTEGER NOT NULL DEFAULT 0, "
				+ "message TEXT, "
				+ "deliverystatus INTEGER NOT NULL DEFAULT 0, "
				+ "sequence INTEGER NOT NULL DEFAULT 0, "
				+ "imagethumburi TEXT, "
				+ "imagepath TEXT, "
				+ "rdcounter INTEGER NOT NULL DEFAULT 0, "
				+ "voicefilepath TEXT, "
				+ "datafilepath TEXT, "
				+ "title TEXT, "
				+ "mute CHAR(1), "
				+ "discusscount INTEGER NOT NULL DEFAULT 0,"
				+ "lastactivity INTEGER NOT NULL DEFAULT 0,"
				+ "memberscount INTEGER NOT NULL DEFAULT 0,"
				
				+ "invitorpin VARCHAR(10), "
				+ "invitorname VARCHAR(255), "
	    				
				+ "likecount INTEGER NOT NULL DEFAULT 0, "
				+ "areulike INTEGER NOT NULL DEFAULT 0, "
				+ "lastreadts INTEGER NOT NULL DEFAULT 0, "
				+ "lastreadposition INTEGER NOT NULL DEFAULT 0, "
				+ "unreadmessagecount INTEGER NOT NULL DEFAULT -1, "
	    				
				+ "UNIQUE (topic_key)"
				+");");
		
		// The name topic_key_idx_friend is also used in createFriendList. recreateTopicList drops
		// any index of this name before calling this method, so this statement can build it again
		// on topic_list.
		db.execSQL("CREATE INDEX IF NOT EXISTS topic_key_idx_friend ON topic_list(topic_key);");
	}
	
	/**
	 * Has no UNIQUE constraint, so duplicate friendpin or topic_key rows are accepted. onUpgrade
	 * calls it right after dropping friend_list, so no friend rows survive an upgrade from below
	 * version 5.
	 */
	private static final void createFriendList(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS friend_list("
				+ "_id INTEGER PRIMARY KEY, "
				+ "friendpin VARCHAR(10), "
				+ "friendname VARCHAR(255), "
				+ "topic_key VARCHAR(21), "
				+ "friendalias VARCHAR(255), "
				+ "usealias INTEGER NOT NULL DEFAULT 0, "
				+ "status TEXT, "
				+ "statusseq INTEGER NOT NULL DEFAULT 0, "
				+ "photoavailable INTEGER NOT NULL DEFAULT 0, "
				+ "lastactivity INTEGER NOT NULL DEFAULT 0, "
				+ "photofilename TEXT"
				+");");
		db.execSQL("CREATE INDEX IF NOT EXISTS topic_key_idx_friend ON friend_list(topic_key);");
	}
	
	/**
	 * UNIQUE (timestamp) covers the whole table, not one topic. Two messages with the same
	 * timestamp therefore cannot both be stored, even in different topics.
	 */
	private static final void createDiscussList(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS discuss_list("
				+ "_id INTEGER PRIMARY KEY, "
				+ "senderpin VARCHAR(10), "
				+ "sendername VARCHAR(255), "
				+ "timestamp INTEGER NOT NULL DEFAULT 0, "
				+ "topic_key VARCHAR(21), "
				+ "message TEXT, "
				+ "messagetype INTEGER NOT NULL DEFAULT 0,"
				+ "deliverystatus INTEGER NOT NULL DEFAULT 0, "
				+ "sequence INTEGER NOT NULL DEFAULT 0, "
				+ "imagethumburi TEXT, "
				+ "imagepath TEXT, "
				+ "voicefilepath TEXT, "
				+ "datafilepath TEXT, "
	    				
				+ "objectsequence INTEGER NOT NULL DEFAULT 0, "
				+ "objownerpin VARCHAR(10),"
				+ "likecount INTEGER NOT NULL DEFAULT 0, "
				+ "areulike INTEGER NOT NULL DEFAULT 0, "
				+ "slink TEXT, "
				+ "stickerplayed INTEGER NOT NULL DEFAULT 0,"
				+ "stickersizewidth INTEGER NOT NULL DEFAULT 0,"
				+ "stickersizeheight INTEGER NOT NULL DEFAULT 0,"
	    				
				+ "objcommcount INTEGER NOT NULL DEFAULT 0,"
				+ "UNIQUE (timestamp)"
				+");");
		db.execSQL("CREATE INDEX IF NOT EXISTS topic_key_idx_message ON discuss_list(topic_key);");
		// The composite index lets a query that filters on topic_key and sorts or ranges on
		// sequence be served by one index.
		db.execSQL("CREATE INDEX IF NOT EXISTS topic_key_sq_idx_message ON discuss_list(topic_key,sequence);");
	}
	
	@Override
	public final void onCreate(final SQLiteDatabase db) {
		createTopicList(db);
		
		// like_list is created only here; onUpgrade neither copies nor rebuilds it. As in
		// discuss_list, UNIQUE (timestamp) covers the whole table.
		db.execSQL("CREATE TABLE IF NOT EXISTS like_list("
				+ "_id INTEGER PRIMARY KEY, "
				+ "deliverystatus INTEGER NOT NULL DEFAULT 0, "
				+ "objectsequence INTEGER NOT NULL DEFAULT 0, "
				+ "objownerpin VARCHAR(10), "
				
				+ "senderpin VARCHAR(10), "
				+ "sendername VARCHAR(255), "
				+ "topic_key VARCHAR(21), "
				+ "timestamp INTEGER NOT NULL DEFAULT 0, "
				+ "sequence INTEGER NOT NULL DEFAULT 0, "
				+ "UNIQUE (timestamp)"
				+");");
		db.execSQL("CREATE INDEX IF NOT EXISTS topic_key_idx_like ON like_list(topic_key);");
		db.execSQL("CREATE INDEX IF NOT EXISTS topic_key_sq_idx_like ON like_list(topic_key,sequence);");
		
		createFriendList(db);
		createDiscussList(db);

		// Logs at error level each time a fresh database is created.
		Log.e("PoolDataStorage", "create database");
	}
	
	
	// Copies all rows of topic_list, recreates the table with the current schema and reinserts them.
	private static void recreateTopicList(SQLiteDatabase db) {
		// No selection is given, so every row is read. The whole table is held in memory until the
		// drop, because the rows must outlive the table, and memory use grows with the row count.
		Cursor c = db.query("topic_list",	null, null,  null, null, null, null);
		ArrayList<ContentValues> arrayValues = new ArrayList<ContentValues>();
		// An empty table gives count 0, so the loop is skipped and the table is simply recreated
		// empty.
		int count = c.getCount();
		c.moveToFirst();
	    
		
		// getColumnIndex returns -1 for a column the old schema lacks. Each put below is guarded
		// by >= 0, so an absent column is left out of the ContentValues and the new table's
		// default fills it. _id is never read, so reinserted rows get new rowids from SQLite.
		int senderpinIdx = c.getColumnIndex("senderpin");
		int hvunreaditemIdx = c.getColumnIndex("hvunreaditem");
		int sendernameIdx = c.getColumnIndex("sendername");
		int timestampIdx = c.getColumnIndex("timestamp");
		int topic_keyIdx = c.getColumnIndex("topic_key");
		
		int sharetypeIdx = c.getColumnIndex("sharetype");
		int messageIdx = c.getColumnIndex("message");
		int deliverystatusIdx = c.getColumnIndex("deliverystatus");
		int sequenceIdx = c.getColumnIndex("sequence");
		int imagethumburiIdx = c.getColumnIndex("imagethumburi");
		
		int imagepathIdx = c.getColumnIndex("imagepath");
		int rdcounterIdx = c.getColumnIndex("rdcounter");
		int voicefilepathIdx = c.getColumnIndex("voicefilepath");
		int datafilepathIdx = c.getColumnIndex("datafilepath");
		int titleIdx = c.getColumnIndex("title");
		
		int discusscountIdx = c.getColumnIndex("discusscount");
		int memberscountIdx = c.getColumnIndex("memberscount");
		int lastactivityIdx = c.getColumnIndex("lastactivity");
		
		int invitorpinIdx = c.getColumnIndex("invitorpin");
		int invitornameIdx = c.getColumnIndex("invitorname");
		
		int likecountIdx = c.getColumnIndex("likecount");
		int areulikeIdx = c.getColumnIndex("areulike");
		int muteIdx = c.getColumnIndex("mute");
		
		int lastreadtsIdx = c.getColumnIndex("lastreadts");
		int lastreadpositionIdx = c.getColumnIndex("lastreadposition");
		int unreadmessagecountIdx = c.getColumnIndex("unreadmessagecount");

	    // Example: an old topic_list without lastreadts gives lastreadtsIdx = -1, so that put is
	    // skipped and the reinserted row gets lastreadts 0.
	    for(int i=0; i<count; i++) {
	    	c.moveToPosition(i);
	    	ContentValues cv = new ContentValues();
	    	if ( senderpinIdx >= 0 )
	    		cv.put("senderpin", c.getString(senderpinIdx));
	    	if ( hvunreaditemIdx >= 0 )
	    		cv.put("hvunreaditem", c.getInt(hvunreaditemIdx));
	    	if (sendernameIdx >= 0) 
	    		cv.put("sendername", c.getString(sendernameIdx));
	    	if ( timestampIdx >= 0 )
	    		cv.put("timestamp", c.getLong(timestampIdx));
	    	if ( topic_keyIdx >= 0 )
	    		cv.put("topic_key", c.getString(topic_keyIdx));
	    	if ( sharetypeIdx >= 0 )
	    		cv.put("sharetype", c.getInt(sharetypeIdx));
	    	if ( messageIdx >= 0 )
	    		cv.put("message", c.getString(messageIdx));
	    	if ( deliverystatusIdx >= 0 )
	    		cv.put("deliverystatus", c.getInt(deliverystatusIdx));
	    	if ( sequenceIdx >= 0 )
	    		cv.put("sequence", c.getLong(sequenceIdx));
	    	if ( imagethumburiIdx >= 0 )
	    		cv.put("imagethumburi", c.getString(imagethumburiIdx));
	    	if ( imagepathIdx >= 0 )
	    		cv.put("imagepath", c.getString(imagepathIdx));
	    	if ( rdcounterIdx >= 0 )
	    		cv.put("rdcounter", c.getInt(rdcounterIdx));
	    	if ( voicefilepathIdx >= 0 )
	    		cv.put("voicefilepath", c.getString(voicefilepathIdx));
	    	if ( datafilepathIdx >= 0 )
	    		cv.put("datafilepath", c.getString(datafilepathIdx));
	    	if ( titleIdx >= 0 )
	    		cv.put("title", c.getString(titleIdx));
	    	if ( discusscountIdx >= 0 )
	    		cv.put("discusscount", c.getInt(discusscountIdx));

	    	if ( memberscountIdx >= 0 )
	    		cv.put("memberscount", c.getInt(memberscountIdx));
	    	if (lastactivityIdx >= 0) 
	    		cv.put("lastactivity", c.getLong(lastactivityIdx));
	    	
	    	if ( invitorpinIdx >= 0 )
	    		cv.put("invitorpin", c.getString(invitorpinIdx));
	    	if ( invitornameIdx >= 0 )
	    		cv.put("invitorname", c.getString(invitornameIdx));

	    	if ( likecountIdx >= 0 )
	    		cv.put("likecount", c.getInt(likecountIdx));
	    	if ( areulikeIdx >= 0 )
	    		cv.put("areulike", c.getInt(areulikeIdx));
	    	if ( muteIdx >= 0 )
	    		cv.put("mute", c.getInt(muteIdx));
	    		
	    	if ( lastreadtsIdx >= 0 )
	    		cv.put("lastreadts", c.getLong(lastreadtsIdx));
	    	if ( lastreadpositionIdx >= 0 )
	    		cv.put("lastreadposition", c.getInt(lastreadpositionIdx));
	    	if ( unreadmessagecountIdx >= 0 )
	    		cv.put("unreadmessagecount", c.getInt(unreadmessagecountIdx));

	    	arrayValues.add(cv);
	    }
	    // The cursor is closed before the drop. From here on, the copied rows live only in
	    // arrayValues.
	    c.close();
	    // Dropping a table also drops the indexes defined on it.
	    db.execSQL("DROP TABLE IF EXISTS topic_list");
	    
	    // This also removes an index of this name defined on friend_list. That frees the name so
	    // createTopicList can build it on topic_list.
	    db.execSQL("DROP INDEX IF EXISTS topic_key_idx_friend");
	    
	    createTopicList(db);
	    
	    int cvcount = arrayValues.size();
	    for (int i=0; i<cvcount; i++) {
	    	// insert logs and returns -1 instead of throwing when a row breaks a constraint. Such
	    	// a row is skipped and the loop goes on.
	    	db.insert("topic_list", null, arrayValues.get(i));
	    }
	}
	
	
	// Copies all rows of discuss_list, recreates the table with the current schema and reinserts them.
	private static void recreateDiscussList(SQLiteDatabase db) {
		// Applies the same copy, drop, recreate and reinsert steps as recreateTopicList to
		// discuss_list. Columns missing from the old table fall back to their new defaults, and
		// _id is not carried over.
		Cursor c = db.query("discuss_list",	null, null,  null, null, null, null);
		ArrayList<ContentValues> arrayValues = new ArrayList<ContentValues>();
		int count = c.getCount();
		c.moveToFirst();

		int senderpinIdx = c.getColumnIndex("senderpin");
		int sendernameIdx = c.getColumnIndex("sendername");
		int timestampIdx = c.getColumnIndex("timestamp");
		int topic_keyIdx = c.getColumnIndex("topic_key");
		int messageIdx = c.getColumnIndex("message");
		int deliverystatusIdx = c.getColumnIndex("deliverystatus");
		int sequenceIdx = c.getColumnIndex("sequence");
		int imagethumburiIdx = c.getColumnIndex("imagethumburi");
		int imagepathIdx = c.getColumnIndex("imagepath");
		int voicefilepathIdx = c.getColumnIndex("voicefilepath");
		int datafilepathIdx = c.getColumnIndex("datafilepath");
		
    	
		int objectsequenceIdx = c.getColumnIndex("objectsequence");
		int objownerpinIdx = c.getColumnIndex("objownerpin");
		int messagetypeIdx = c.getColumnIndex("messagetype");
		int likecountIdx = c.getColumnIndex("likecount");
		int areulikeIdx = c.getColumnIndex("areulike");
		
		int slinkIdx = c.getColumnIndex("slink");
		int objcommcountIdx = c.getColumnIndex("objcommcount");
		int stickerplayedIdx = c.getColumnIndex("stickerplayed");
		int stickersizewidthIdx = c.getColumnIndex("stickersizewidth");
		int stickersizeheightIdx = c.getColumnIndex("stickersizeheight");
		

	    // Each put is guarded like those in recreateTopicList. Example: an old table without the
	    // sticker columns gives -1 for all three, and the rows come back with stickerplayed,
	    // stickersizewidth and stickersizeheight all 0.
	    for (int i=0; i<count; i++) {
	    	c.moveToPosition(i);
	    	ContentValues cv = new ContentValues();
	    	if ( senderpinIdx >= 0 )
	    		cv.put("senderpin", c.getString(senderpinIdx));
	    	if ( sendernameIdx >= 0 )
	    		cv.put("sendername", c.getString(sendernameIdx));
	    	if ( timestampIdx >= 0 )
	    		cv.put("timestamp", c.getLong(timestampIdx));
	    	if ( topic_keyIdx >= 0 )
	    		cv.put("topic_key", c.getString(topic_keyIdx));
	    	if ( messageIdx >= 0 )
	    		cv.put("message", c.getString(messageIdx));
	    	if ( deliverystatusIdx >= 0 )
	    		cv.put("deliverystatus", c.getInt(deliverystatusIdx));
	    	if ( sequenceIdx >= 0 )
	    		cv.put("sequence", c.getLong(sequenceIdx));
	    	if ( imagethumburiIdx >= 0 )
	    		cv.put("imagethumburi", c.getString(imagethumburiIdx));
	    	if ( imagepathIdx >= 0 )
	    		cv.put("imagepath", c.getString(imagepathIdx));
	    	if ( voicefilepathIdx >= 0 )
	    		cv.put("voicefilepath", c.getString(voicefilepathIdx));
	    	if ( datafilepathIdx >= 0 )
	    		cv.put("datafilepath", c.getString(datafilepathIdx));
	    	
	    	if ( objectsequenceIdx >= 0 )
	    		cv.put("objectsequence", c.getLong(objectsequenceIdx));
	    	if ( objownerpinIdx >= 0 )
	    		cv.put("objownerpin", c.getString(objownerpinIdx));
	    	if ( messagetypeIdx >= 0 )
	    		cv.put("messagetype", c.getInt(messagetypeIdx));
	    	if ( likecountIdx >= 0 )
	    		cv.put("likecount", c.getInt(likecountIdx));
	    	if ( areulikeIdx >= 0 )
	    		cv.put("areulike", c.getInt(areulikeIdx));
	    	if ( slinkIdx >= 0 )
	    		cv.put("slink", c.getString(slinkIdx));
	    	if ( objcommcountIdx >= 0 )
	    		cv.put("objcommcount", c.getInt(objcommcountIdx));

	    	if ( stickerplayedIdx >= 0 )
	    		cv.put("stickerplayed", c.getInt(stickerplayedIdx));
	    	if ( stickersizewidthIdx >= 0 )
	    		cv.put("stickersizewidth", c.getInt(stickersizewidthIdx));
	    	if ( stickersizeheightIdx >= 0 )
	    		cv.put("stickersizeheight", c.getInt(stickersizeheightIdx));
	    	
	    	arrayValues.add(cv);
	    }
	    c.close();

	    // Both indexes are dropped by name before the table, so createDiscussList builds them
	    // fresh rather than skipping them through IF NOT EXISTS.
	    db.execSQL("DROP INDEX IF EXISTS topic_key_idx_message");
	    db.execSQL("DROP INDEX IF EXISTS topic_key_sq_idx_message");

	    db.execSQL("DROP TABLE IF EXISTS discuss_list");
	    createDiscussList(db);

	    int cvcount = arrayValues.size();
	    // A row whose timestamp matches one already reinserted breaks UNIQUE (timestamp). insert
	    // then returns -1 and that row is not stored.
	    for (int i=0; i<cvcount; i++)
	    	db.insert("discuss_list", null, arrayValues.get(i));
	}
	

	@Override
	public final void onUpgrade(
			SQLiteDatabase db, int oldVersion, int newVersion) {
		
		String debugString = "Upgrade Pool DB from version: " +
				String.valueOf(oldVersion) + " to version: " +
				String.valueOf(newVersion);
		
		// Every branch for old versions 5 and above runs the same two rebuilds in the same order,
		// topic_list first.
		if ( oldVersion >= 18 ) {
			// Recreate topic_list
			recreateTopicList(db);
			// Recreate discuss_list
			recreateDiscussList(db);
		} else if ( oldVersion >= 15 ) {
			recreateTopicList(db);
			recreateDiscussList(db);
		} else if ( oldVersion >= 12 ) {
			// Recreate topic_list
			recreateTopicList(db);
			// Recreate discuss_list
			recreateDiscussList(db);
		} else if ( oldVersion >= 5 ) {
			recreateTopicList(db);
			recreateDiscussList(db);	
		} else if ( oldVersion >= 2 ) {
			// For old versions 2 to 4, friend_list is dropped and recreated without copying, so
			// its rows are discarded. The other two tables are then rebuilt with their data.
			db.execSQL("DROP TABLE IF EXISTS friend_list");
			createFriendList(db);

			recreateTopicList(db);
			recreateDiscussList(db);
		} else {
			// Below version 2 the same tables are rebuilt in a different order: discuss_list first
			// and friend_list last. friend_list is still recreated empty.
			recreateDiscussList(db);
			recreateTopicList(db);
			db.execSQL("DROP TABLE IF EXISTS friend_list");
			createFriendList(db);
		}
	}
	
}
