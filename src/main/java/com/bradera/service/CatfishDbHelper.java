/*
 * Defines and upgrades the SQLite schema of catfish.db through Android's SQLiteOpenHelper:
 * onCreate builds every table on first open, and onUpgrade brings an older file up to version 83.
 * The static table builders are shared by both paths, and each uses CREATE ... IF NOT EXISTS, so
 * calling one for a table that already exists creates nothing. onUpgrade runs one branch chosen by
 * the stored version, and every branch rebuilds messages through migrateMessagesTable, which keeps
 * the rows that carry an image thumbnail, image or voice path. For stored versions up to 81 it
 * then moves several tables into the databases of FriendListStorage and FizzlinkDataStorage,
 * ending the helper's transaction before each move and beginning a new one after it. The only
 * instance state is the Context, which is used to reach shared preferences and those storage
 * classes.
 */
package com.bradera.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * SQLiteOpenHelper calls onCreate when catfish.db has no schema yet and onUpgrade when the stored
 * version is below DATABASE_VERSION. Both run inside a transaction that the helper opens, and on a
 * normal return the helper commits that transaction together with the new version number.
 */
final class CatfishDbHelper extends SQLiteOpenHelper {

	/**
	 * Kept for steps that run after construction: markCategoryRebuild reads preferences through
	 * it, and the database moves in onUpgrade pass it to FriendListStorage and
	 * FizzlinkDataStorage.
	 */
	private Context context = null;
	private static final String DATABASE_NAME = "catfish.db";
    /**
     * The helper writes this number into the file. A file stored at 81 that is opened with 83 gets
     * onUpgrade(db, 81, 83), so every new step must be reachable for each older value.
     */
    private static final int DATABASE_VERSION = 83;
    
    /**
     * The constructor only stores its arguments and does not open the file. onCreate or onUpgrade
     * runs later, when a database is first requested from the helper.
     */
    public CatfishDbHelper(Context context) {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    	this.context = context;
    }
    
    /**
     * Sets rebuild_category to 1 in the private com.bradera.preference file. commit() writes
     * synchronously, so the flag is stored before the upgrade step that called it continues.
     */
    private void markCategoryRebuild() {
    	SharedPreferences prefs = context.getSharedPreferences("com.bradera.preference", Context.MODE_PRIVATE);
    	Editor ed = prefs.edit();
    	ed.putInt("rebuild_category", 1);
    	ed.commit();
    }
    
    
    /**
     * Also serves as the rebuild target of migrateMessagesTable. A column added here appears in
     * migrated tables with its default, because the migration copies only the columns it names.
     */
    private static void createMessagesTable(SQLiteDatabase db)
    {
		// UNIQUE (timestamp) rejects a second row with a timestamp value that is already stored,
		// so no two messages rows can share one.
		db.execSQL("CREATE TABLE IF NOT EXISTS messages ("+
					"_id INTEGER PRIMARY KEY,"+					
					"senderpin VARCHAR(10),"+
					"sendername VARCHAR(255),"+
					"recipient VARCHAR(10),"+
					"messagetype INTEGER NOT NULL DEFAULT 0,"+
					"timestamp INTEGER NOT NULL DEFAULT 0,"+
					"convkey VARCHAR(21),"+
					"message TEXT,"+
					"deliverystatus INTEGER NOT NULL DEFAULT 0,"+
					"sequence INTEGER NOT NULL DEFAULT 0,"+
					"imagethumburi TEXT,"+
					"imagepath TEXT,"+
					"voicefilepath TEXT,"+
					"datafilepath TEXT,"+
					"objectsequence INTEGER NOT NULL DEFAULT 0,"+					
					"objownerpin VARCHAR(10),"+
					"count INTEGER NOT NULL DEFAULT 0,"+
					"countfunny INTEGER NOT NULL DEFAULT 0,"+
					"countflag INTEGER NOT NULL DEFAULT 0,"+
					"countpret INTEGER NOT NULL DEFAULT 0,"+
					"slink TEXT,"+
					"objcommentcount INTEGER NOT NULL DEFAULT 0,"+
					"stickerplayed INTEGER NOT NULL DEFAULT 0," +
					"stickersheight INTEGER NOT NULL DEFAULT 0," +
					"stickerswidth INTEGER NOT NULL DEFAULT 0," +
					"UNIQUE (timestamp)"+
					");");
		
		// Indexes on convkey alone and on (convkey, sequence) serve lookups by conversation key,
		// and the second one also serves them in sequence order.
		db.execSQL("CREATE INDEX IF NOT EXISTS convkey_idx ON messages(convkey);");
		db.execSQL("CREATE INDEX IF NOT EXISTS convkey_sequence_idx ON messages(convkey,sequence);");
	
    }

/**
 * Recreates the messages table, keeping only the rows that carry an image thumbnail, image or voice file path.
 * @param db
 */
    private static void migrateMessagesTable(SQLiteDatabase db)
    {
    	
    	/*
    	 * Back up entries which have at least one of these fields not null:
    	 *	  imagethumburi, imagepath, voicefilepath
    	 */
    	
    	Cursor cur = db.query("messages", null, null, null, null, null, null);
    	int i;
    	ContentValues cv;

    	// Every kept row stays in memory until the table has been dropped and rebuilt, so memory
    	// use grows with the number of media rows.
    	ArrayList<ContentValues> backupList = new ArrayList<ContentValues>();
    	
    	int size = cur.getCount();
    	
    	cur.moveToFirst(); 	 
    	
    	// getColumnIndex returns -1 when the existing table lacks a column. The optional columns
    	// are read only when their index is >= 0, but senderpin, recipient, messagetype,
    	// timestamp, convkey, message, deliverystatus and sequence are read without that check, so
    	// the old table must have them.
    	int COL_SENDERPIN = cur.getColumnIndex("senderpin");
    	int COL_RECIPIENT = cur.getColumnIndex("recipient");
    	int COL_MESSAGETYPE = cur.getColumnIndex("messagetype");
    	int COL_TIMESTAMP = cur.getColumnIndex("timestamp");
    	int COL_CONVKEY = cur.getColumnIndex("convkey");
		int COL_MESSAGE = cur.getColumnIndex("message");
		int COL_DELIVERYSTATUS = cur.getColumnIndex("deliverystatus");
		int COL_SEQUENCE = cur.getColumnIndex("sequence");
		int COL_IMAGETHUMBURI = cur.getColumnIndex("imagethumburi");
		int COL_IMAGEPATH = cur.getColumnIndex("imagepath");
		int COL_VOICEFILEPATH = cur.getColumnIndex("voicefilepath");
		int COL_OBJECTSEQUENCE = cur.getColumnIndex("objectsequence");
		int COL_SENDERNAME = cur.getColumnIndex("sendername");
		int COL_OBJOWNERPIN = cur.getColumnIndex("objownerpin");
		int COL_COMMENT = cur.getColumnIndex("objcommentcount");
		int COL_SLINK = cur.getColumnIndex("slink");
    			
		// These are declared outside the loop. Each one is either assigned on every row, when its
		// column exists, or never assigned and left null, so no value carries over from one row to
		// the next.
		String img = null,imgth = null,voice = null;
		
    	for(i=0;i<size;i++)
    	{
    		cur.moveToPosition(i);
    		
    		if(COL_IMAGETHUMBURI>=0) imgth = cur.getString(COL_IMAGETHUMBURI);
    		if(COL_IMAGEPATH>=0) img = cur.getString(COL_IMAGEPATH);
    		if(COL_VOICEFILEPATH>=0) voice = cur.getString(COL_VOICEFILEPATH);

    		// Example: a row with message text and all three paths null is skipped, while a row
    		// with only voicefilepath set is copied with that path and null for the other two.
    		if(imgth == null && img == null && voice == null) continue;
    		
    		// Fields not put here (_id, datafilepath, count, countfunny, countflag, countpret and
    		// the three sticker columns) take their column defaults on reinsert. SQLite assigns
    		// each copied row a new _id.
    		cv = new ContentValues();
    		cv.put("senderpin", cur.getString(COL_SENDERPIN));
    		if(COL_SENDERNAME>=0) cv.put("sendername", cur.getString(COL_SENDERNAME));
    		cv.put("recipient", cur.getString(COL_RECIPIENT));
    		cv.put("messagetype", cur.getInt(COL_MESSAGETYPE));
    		// timestamp and sequence are read as long, so values outside the int range are kept
    		// intact.
    		cv.put("timestamp", cur.getLong(COL_TIMESTAMP)); 
    		cv.put("convkey", cur.getString(COL_CONVKEY));
    		cv.put("message", cur.getString(COL_MESSAGE));
    		cv.put("deliverystatus", cur.getInt(COL_DELIVERYSTATUS)); 
    		cv.put("sequence", cur.getLong(COL_SEQUENCE));   
    		cv.put("imagethumburi", imgth);
    		cv.put("imagepath", img); 
    		cv.put("voicefilepath", voice);
    		
    		if(COL_OBJECTSEQUENCE>=0) cv.put("objectsequence", cur.getLong(COL_OBJECTSEQUENCE));
    		if(COL_OBJOWNERPIN>=0) cv.put("objownerpin", cur.getString(COL_OBJOWNERPIN));
    		if(COL_COMMENT>=0) cv.put("objcommentcount", cur.getString(COL_COMMENT));
    		if(COL_SLINK>=0) cv.put("slink", cur.getString(COL_SLINK));    		
    		
    		backupList.add(cv);
    		
    	}
    	
    	// The cursor is closed before the DROP because the table it reads is about to be removed.
    	cur.close();
    	 
    	
		// From here on the old rows exist only in backupList. If an exception escapes before the
		// inserts finish, the helper's transaction is never marked successful, and the drop is
		// rolled back with it.
		db.execSQL("DROP TABLE IF EXISTS messages");
		db.execSQL("DROP INDEX IF EXISTS convkey_idx");
		db.execSQL("DROP INDEX IF EXISTS convkey_sequence_idx");
    	

		// Recreates messages with the full current column set, so a table from any older schema
		// comes back in the layout that onCreate builds.
		createMessagesTable(db);
    
		size = backupList.size();
		
		for(i=0;i<size;i++)
		{
			cv = backupList.get(i);
			// insert returns -1 instead of throwing when a row breaks a constraint such as UNIQUE
			// (timestamp). Such a row is left out and the loop moves to the next one.
			db.insert("messages", null, cv);
		}
		
    }
    
    /**
     * Uses the leading columns of messages without its media paths, slink or the later count and
     * sticker columns. The upgrade branches from version 68 down call it, and IF NOT EXISTS makes
     * a repeat call create nothing.
     */
    private static void createObjectCommentTable(SQLiteDatabase db)
    {
		db.execSQL("CREATE TABLE IF NOT EXISTS object_comment ("+
				"_id INTEGER PRIMARY KEY,"+					
				"senderpin VARCHAR(10),"+
				"sendername VARCHAR(255),"+
				"recipient VARCHAR(10),"+
				"messagetype INTEGER NOT NULL DEFAULT 0,"+
				"timestamp INTEGER NOT NULL DEFAULT 0,"+
				"convkey VARCHAR(21),"+
				"message TEXT,"+
				"deliverystatus INTEGER NOT NULL DEFAULT 0,"+
				"sequence INTEGER NOT NULL DEFAULT 0,"+
				"objectsequence INTEGER NOT NULL DEFAULT 0,"+					
				"objownerpin VARCHAR(10),"+
				"count INTEGER NOT NULL DEFAULT 0,"+
				"UNIQUE (timestamp)"+
				");");
	
		db.execSQL("CREATE INDEX IF NOT EXISTS convkey_idx ON object_comment(convkey);");
		db.execSQL("CREATE INDEX IF NOT EXISTS convkey_sequence_idx ON object_comment(convkey,sequence);");
    }
	
	/**
	 * Holds filename, code and repo values, and gives each of the three its own descending index.
	 */
	private static void createSvgCodeTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS svg_code ("+
				"_id INTEGER PRIMARY KEY,"+
				"filename VARCHAR(20),"+
				"code VARCHAR(10),"+
				"repo VARCHAR(40)"+
				");"
		);
		db.execSQL("CREATE INDEX IF NOT EXISTS code_idx ON svg_code(code DESC);");
		db.execSQL("CREATE INDEX IF NOT EXISTS repo_idx ON svg_code(repo DESC);");
		db.execSQL("CREATE INDEX IF NOT EXISTS filename_idx ON svg_code(filename DESC);");
	}	
	
	/**
	 * Allows one row per timestamp and keeps a descending index on timestamp for newest-first
	 * reads.
	 */
	private static void createRecentUpdatesTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS recentupdates ("+
				"_id INTEGER PRIMARY KEY,"+					
				"friendpin VARCHAR(10),"+
				"friendname VARCHAR(255),"+
				"actioncode INTEGER NOT NULL DEFAULT 0,"+
				"action TEXT,"+
				"status TEXT,"+
				"timestamp INTEGER NOT NULL DEFAULT 0,"+
				"UNIQUE (timestamp)"+
				");");
		db.execSQL("CREATE INDEX IF NOT EXISTS timestamp_idx ON recentupdates(timestamp DESC);");
	}
	
	/**
	 * UNIQUE (groupid) allows only one row per groupid. Several upgrade branches pair this table
	 * with usergroup_member, whose DDL has no builder and is written out inline each time.
	 */
	private static void createUsergroupsTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS usergroups ("+
					"_id INTEGER PRIMARY KEY,"+
					"groupid INTEGER NOT NULL DEFAULT 0,"+
					"groupname VARCHAR(255),"+
					"creatorpin VARCHAR(10),"+
					"timestamp INTEGER NOT NULL DEFAULT 0,"+
					"iconid INTEGER NOT NULL DEFAULT 0,"+
					"haveunread INTEGER NOT NULL DEFAULT 0,"+
					"lastactivity INTEGER NOT NULL DEFAULT 0,"+
					"description TEXT," +
					"invitation INTEGER NOT NULL DEFAULT 0,"+
					"inviteby VARCHAR(10),"+
					"invitername\tVARCHAR(255),"+
					"invitationmsg TEXT,"+
					"UNIQUE (groupid)"+
				");"
		);
		// The descending index on lastactivity serves ordering groups by their most recent
		// activity.
		db.execSQL("CREATE INDEX IF NOT EXISTS usergroup_last_activity_idx ON usergroups(lastactivity DESC);");
	}
	
    /**
     * Runs only for a file with no schema and builds every table at its current layout directly,
     * so no upgrade branch runs for such a file. Any table added here must also be created in the
     * upgrade branches for versions that lack it.
     */
    @Override
	public final void onCreate(SQLiteDatabase db) { 
        
    	 createMessagesTable(db);
    	 
    	 createRecentUpdatesTable(db);
    	 
    	 createUsergroupsTable(db);
    	 
    	 
    	 // This DDL is repeated word for word in several onUpgrade branches, so a column change
    	 // here must be made in each copy as well.
    	 db.execSQL("CREATE TABLE IF NOT EXISTS usergroup_member ("+
    			 	"_id INTEGER PRIMARY KEY,"+
    			 	"groupid INTEGER NOT NULL DEFAULT 0,"+
    			 	"memberpin VARCHAR(10),"+
    			 	"membername VARCHAR(255),"+
    			 	"groupowner INTEGER NOT NULL DEFAULT 0,"+
    			 	"isafriend INTEGER NOT NULL DEFAULT 0,"+
    			 	"status TEXT,"+
    			 	"photofilename TEXT" +
        		 ");");
    	 
    	 createSvgCodeTable(db);
    	 
    	 // This DDL also appears in each upgrade branch from 67 down. UNIQUE (timestamp) means two
    	 // entries cannot share a timestamp.
    	 db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
    			 	"_id INTEGER PRIMARY KEY,"+
    			 	"userpin VARCHAR(10),"+
    			 	"username VARCHAR(255),"+
    			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
    			 	"UNIQUE (timestamp)"+
        		 ");");

    	 createObjectCommentTable(db);
    	 
    	 // Has no UNIQUE constraint or index, so several rows can share a nic value.
    	 db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
				"_id INTEGER PRIMARY KEY,"+
				"nic VARCHAR(10),"+
				"name VARCHAR(255),"+
				"status TEXT,"+
				"timestamp INTEGER NOT NULL DEFAULT 0"+
			 ");");
    	 
    	 // Has the same columns, defaults and UNIQUE (timestamp) constraint as messages.
    	 db.execSQL("CREATE TABLE IF NOT EXISTS status ("+					
 					"_id INTEGER PRIMARY KEY,"+					
 					"senderpin VARCHAR(10),"+
 					"sendername VARCHAR(255),"+
 					"recipient VARCHAR(10),"+
 					"messagetype INTEGER NOT NULL DEFAULT 0,"+
 					"timestamp INTEGER NOT NULL DEFAULT 0,"+
 					"convkey VARCHAR(21),"+
 					"message TEXT,"+
 					"deliverystatus INTEGER NOT NULL DEFAULT 0,"+
 					"sequence INTEGER NOT NULL DEFAULT 0,"+
 					"imagethumburi TEXT,"+
 					"imagepath TEXT,"+
 					"voicefilepath TEXT,"+
 					"datafilepath TEXT,"+
 					"objectsequence INTEGER NOT NULL DEFAULT 0,"+
 					"objownerpin VARCHAR(10),"+
 					"count INTEGER NOT NULL DEFAULT 0,"+
 					"countfunny INTEGER NOT NULL DEFAULT 0,"+
 					"countflag INTEGER NOT NULL DEFAULT 0,"+
 					"countpret INTEGER NOT NULL DEFAULT 0,"+
 					"slink TEXT,"+
 					"objcommentcount INTEGER NOT NULL DEFAULT 0,"+
 					"stickerplayed INTEGER NOT NULL DEFAULT 0," +
 					"stickersheight INTEGER NOT NULL DEFAULT 0," +
 					"stickerswidth INTEGER NOT NULL DEFAULT 0," +
 					"UNIQUE (timestamp)"+
 					");");
		
 		db.execSQL("CREATE INDEX IF NOT EXISTS convkey_idx ON status(convkey);");
 		db.execSQL("CREATE INDEX IF NOT EXISTS convkey_sequence_idx ON status(convkey,sequence);");
    	 
    }

    /**
     * Works in two phases. First, exactly one branch of the if/else chain runs, chosen by the
     * highest threshold that oldVersion reaches, and it covers the whole gap in one pass. Then the
     * separate <= 78, <= 80 and <= 81 blocks run the moves the file still needs. For example,
     * oldVersion 79 takes the >= 74 branch, skips the <= 78 block and runs the other two, while
     * oldVersion 82 only rebuilds messages.
     */
    @Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	String tag = "Upgrade DB from version: "+String.valueOf(oldVersion)+" to version: "+String.valueOf(newVersion);
    	
    	// A file at 74 to 82 needs only the messages rebuild here.
    	if(oldVersion >= 74)
    	{
    		migrateMessagesTable(db);
    	}
    	else if(oldVersion >=72)
    	{
    		// Versions 72 and 73 also need nic_profile. The 71 branch and the 69–70 branch below
    		// run exactly the same two steps.
    		migrateMessagesTable(db);
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    		
    	}
    	else if(oldVersion >=71)
    	{
    		migrateMessagesTable(db);
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    		
    	}
    	else if(oldVersion >=69)
    	{
    		migrateMessagesTable(db);
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    		
    	}
    	else if(oldVersion >= 68)
    	{
    		// Version 68 also gets object_comment before nic_profile.
    		migrateMessagesTable(db);
    		
    		createObjectCommentTable(db);
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    		
    	}
    	else if(oldVersion >=67)
    	{
    		// Version 67 adds ignored_nic to the steps of version 68.
    		migrateMessagesTable(db);
    		
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
    			 	"_id INTEGER PRIMARY KEY,"+
    			 	"userpin VARCHAR(10),"+
    			 	"username VARCHAR(255),"+
    			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
    			 	"UNIQUE (timestamp)"+
        		 ");");
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 66)
    	{
    		// Versions 62 to 66 share these steps and create object_comment and ignored_nic before
    		// the messages rebuild.
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 64)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 62)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 59)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		// Every branch from 59 down to 24 sets the category flag after the messages rebuild.
    		// The flag lives in preferences, not in this database.
    		markCategoryRebuild();
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 58)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 57)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		
    		// Every branch from 57 downward also creates svg_code.
    		createSvgCodeTable(db);
    		
    		markCategoryRebuild();
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 53)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 48)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 43)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 42)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}    	else if(oldVersion >= 41)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 39)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 28)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 27)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 24)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		
    		// For versions 24 to 26 the group tables are dropped and rebuilt, so their existing
    		// rows are discarded rather than converted.
    		db.execSQL("DROP TABLE IF EXISTS usergroups");
    		db.execSQL("DROP TABLE IF EXISTS usergroup_member");
    		db.execSQL("DROP INDEX IF EXISTS usergroup_last_activity_idx");
    		
    		createUsergroupsTable(db);
        	 
    		db.execSQL("CREATE TABLE IF NOT EXISTS usergroup_member ("+
 			 	"_id INTEGER PRIMARY KEY,"+
 			 	"groupid INTEGER NOT NULL DEFAULT 0,"+
 			 	"memberpin VARCHAR(10),"+
 			 	"membername VARCHAR(255),"+
 			 	"groupowner INTEGER NOT NULL DEFAULT 0,"+
 			 	"isafriend INTEGER NOT NULL DEFAULT 0,"+
 			 	"status TEXT,"+
 			 	"photofilename TEXT" +
     		 ");");
    		
    		markCategoryRebuild();
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 17)
    	{
    		// Versions 17 to 23 run the same steps as 24 to 26, except that they do not set the
    		// category flag.
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		migrateMessagesTable(db);
    		
    		db.execSQL("DROP TABLE IF EXISTS usergroups");
    		db.execSQL("DROP TABLE IF EXISTS usergroup_member");
    		db.execSQL("DROP INDEX IF EXISTS usergroup_last_activity_idx");
    		
    		createUsergroupsTable(db);
        	 
    		db.execSQL("CREATE TABLE IF NOT EXISTS usergroup_member ("+
 			 	"_id INTEGER PRIMARY KEY,"+
 			 	"groupid INTEGER NOT NULL DEFAULT 0,"+
 			 	"memberpin VARCHAR(10),"+
 			 	"membername VARCHAR(255),"+
 			 	"groupowner INTEGER NOT NULL DEFAULT 0,"+
 			 	"isafriend INTEGER NOT NULL DEFAULT 0,"+
 			 	"status TEXT,"+
 			 	"photofilename TEXT" +
    		 ");");
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 13)
    	{
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		// messages is left in place for migrateMessagesTable, which reads it before dropping
    		// and rebuilding it.
     		db.execSQL("DROP INDEX IF EXISTS convkey_idx");
     		db.execSQL("DROP INDEX IF EXISTS convkey_sequence_idx");
     		db.execSQL("DROP INDEX IF EXISTS deliverystatus_idx");
    		
    		migrateMessagesTable(db);
    		
    		// Versions 13 to 16 create the group tables without dropping them first, so IF NOT
    		// EXISTS leaves an existing usergroups table as it is.
    		createUsergroupsTable(db);
        	 
    		db.execSQL("CREATE TABLE IF NOT EXISTS usergroup_member ("+
 			 	"_id INTEGER PRIMARY KEY,"+
 			 	"groupid INTEGER NOT NULL DEFAULT 0,"+
 			 	"memberpin VARCHAR(10),"+
 			 	"membername VARCHAR(255),"+
 			 	"groupowner INTEGER NOT NULL DEFAULT 0,"+
 			 	"isafriend INTEGER NOT NULL DEFAULT 0,"+
 			 	"status TEXT,"+
 			 	"photofilename TEXT" +
    		 ");");
    		
    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}
    	else if(oldVersion >= 9)
    	{

    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		// Versions 9 to 12 discard recentupdates and rebuild it empty once messages has been
    		// rebuilt.
    		db.execSQL("DROP TABLE IF EXISTS recentupdates");
    		db.execSQL("DROP INDEX IF EXISTS timestamp_idx");
    		db.execSQL("DROP INDEX IF EXISTS deliverystatus_idx");
    		
    		migrateMessagesTable(db);
    		createRecentUpdatesTable(db);
    		
    		createUsergroupsTable(db);
        	 
    		db.execSQL("CREATE TABLE IF NOT EXISTS usergroup_member ("+
 			 	"_id INTEGER PRIMARY KEY,"+
 			 	"groupid INTEGER NOT NULL DEFAULT 0,"+
 			 	"memberpin VARCHAR(10),"+
 			 	"membername VARCHAR(255),"+
 			 	"groupowner INTEGER NOT NULL DEFAULT 0,"+
 			 	"isafriend INTEGER NOT NULL DEFAULT 0,"+
 			 	"status TEXT,"+
 			 	"photofilename TEXT" +
    		 ");");

    		
    		createSvgCodeTable(db);
    		
       	   	db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
				"_id INTEGER PRIMARY KEY,"+
				"nic VARCHAR(10),"+
				"name VARCHAR(255),"+
				"status TEXT,"+
				"timestamp INTEGER NOT NULL DEFAULT 0"+
			 ");");
    	}
    	else
    	{
    		
    		createObjectCommentTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS ignored_nic ("+
        			 	"_id INTEGER PRIMARY KEY,"+
        			 	"userpin VARCHAR(10),"+
        			 	"username VARCHAR(255),"+
        			 	"timestamp INTEGER NOT NULL DEFAULT 0,"+
        			 	"UNIQUE (timestamp)"+
            	 ");");
    		
    		// Below version 9, recentupdates, usergroups and usergroup_member are all discarded
    		// and rebuilt empty.
    		db.execSQL("DROP TABLE IF EXISTS recentupdates");
    		db.execSQL("DROP TABLE IF EXISTS usergroups");
    		db.execSQL("DROP TABLE IF EXISTS usergroup_member");
    		db.execSQL("DROP INDEX IF EXISTS usergroup_last_activity_idx");
    		db.execSQL("DROP INDEX IF EXISTS friendname_idx");
    		db.execSQL("DROP INDEX IF EXISTS timestamp_idx");
    		db.execSQL("DROP INDEX IF EXISTS deliverystatus_idx");
    		
          
    		migrateMessagesTable(db);
    		createRecentUpdatesTable(db);
    		
    		createUsergroupsTable(db);
        	 
    		db.execSQL("CREATE TABLE IF NOT EXISTS usergroup_member ("+
 			 	"_id INTEGER PRIMARY KEY,"+
 			 	"groupid INTEGER NOT NULL DEFAULT 0,"+
 			 	"memberpin VARCHAR(10),"+
 			 	"membername VARCHAR(255),"+
 			 	"groupowner INTEGER NOT NULL DEFAULT 0,"+
 			 	"isafriend INTEGER NOT NULL DEFAULT 0,"+
 			 	"status TEXT,"+
 			 	"photofilename TEXT" +
    		 ");"); 	

    		createSvgCodeTable(db);
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS nic_profile ("+
    				"_id INTEGER PRIMARY KEY,"+
    				"nic VARCHAR(10),"+
    				"name VARCHAR(255),"+
    				"status TEXT,"+
    				"timestamp INTEGER NOT NULL DEFAULT 0"+
    			 ");");
    	}

    	// ATTACH DATABASE cannot run inside a transaction, so the open upgrade transaction is closed around each move
    	if(oldVersion <= 78)
    	{
    		// onUpgrade is called inside the helper's own transaction, and ATTACH DATABASE fails
    		// inside one, so the transaction is ended here and a new one is begun after the move.
    		// The helper's transaction is marked successful before it is ended, so the work done
    		// above in this call is kept.
    		db.setTransactionSuccessful();
    		db.endTransaction();
        	
    		// A statement that throws jumps to the catch, which only prints the trace, and the
    		// rest of this try is skipped. Because the copies run before the drops, a failed copy
    		// leaves the source tables in this database.
    		try{
    			// DEFAULT 0 lets existing rows satisfy NOT NULL. The ALTER throws if friendlist is
    			// missing or already has the column, and that skips the whole move.
    			db.execSQL("ALTER TABLE friendlist ADD COLUMN statusupdatemark INTEGER NOT NULL DEFAULT 0;");
    	     	db.execSQL("ALTER TABLE friendlist ADD COLUMN photoupdatemark INTEGER NOT NULL DEFAULT 0;");
    	     	
    	     	// The new instance is not kept. Only the result of the static openDatabase() is
    	     	// used, for its file path.
    	     	new FriendListStorage(context);
    	     	File fdbfile = new File(FriendListStorage.openDatabase().getPath());
    	     	// Attaches the other file under the schema name FDB, so FDB.x names its tables
    	     	// while unqualified names still refer to this database.
    	     	db.execSQL("ATTACH DATABASE '"+fdbfile.getPath()+"' As 'FDB'");
    	     	// INSERT ... SELECT * matches columns by position, so each FDB table needs the
    	     	// same number and order of columns as its source here. Because friendlist is
    	     	// copied after the two ALTERs, its rows carry those two columns.
    	     	db.execSQL("INSERT INTO FDB.friendlist SELECT * FROM friendlist");
    	     	db.execSQL("INSERT INTO FDB.groupfriend_contact SELECT * FROM groupfriend_contact");
    	     	db.execSQL("INSERT INTO FDB.group_contact SELECT * FROM group_contact");

    	     	// The sources are dropped only after all three copies succeed, so each row ends up
    	     	// in one file rather than in both.
    	     	db.execSQL("DROP TABLE IF EXISTS friendlist");
    	     	db.execSQL("DROP TABLE IF EXISTS groupfriend_contact");
    	     	db.execSQL("DROP TABLE IF EXISTS group_contact");
    	     	db.execSQL("DROP INDEX IF EXISTS last_activity_idx");
    	     	db.execSQL("DROP INDEX IF EXISTS friendname_idx");
    	     	db.execSQL("DROP INDEX IF EXISTS friendlistrequest_idx");
    	     	db.execSQL("DROP INDEX IF EXISTS categorychild_idx");
    	     	// Detaching frees the FDB name, which the later blocks attach under again.
    	     	db.execSQL("DETACH DATABASE FDB");
    	    }
    		catch (Exception e) {
    			e.printStackTrace();
			}
    	    // After onUpgrade returns, the helper still marks its transaction successful and ends
    	    // it, so a transaction must be open again here. The new version number is written
    	    // inside this one.
    	    db.beginTransaction();    		
    	}
    	
    	// Also runs for versions 78 and below, after the friendlist move, each block handling its
    	// own transaction.
    	if(oldVersion <= 80)
    	{
    		db.setTransactionSuccessful();
    		db.endTransaction();
        	
    		try{
    	     	new FriendListStorage(context);
    	     	File fdbfile = new File(FriendListStorage.openDatabase().getPath());
    	     	db.execSQL("ATTACH DATABASE '"+fdbfile.getPath()+"' As 'FDB'");
    	     	// requestfriend and pendingreq are copied before they are dropped. The catch
    	     	// discards any exception, so a failed move shows only as the tables still being
    	     	// present here.
    	     	db.execSQL("INSERT INTO FDB.requestfriend SELECT * FROM requestfriend");
    	     	db.execSQL("INSERT INTO FDB.pendingreq SELECT * FROM pendingreq");

    	     	db.execSQL("DROP TABLE IF EXISTS requestfriend");
    	     	db.execSQL("DROP TABLE IF EXISTS pendingreq");
    	     	db.execSQL("DETACH DATABASE FDB");
    	    }
    		catch (Exception e) {
    		}
    	    // An empty transaction is opened and closed at once, so the user_profile move below
    	    // also runs outside any transaction.
    	    db.beginTransaction();    		
    	    db.endTransaction();
    	    
    		// The user_profile move has its own try, so a failure in the requestfriend/pendingreq
    		// move does not prevent it.
    		try{
    	     	new FriendListStorage(context);
    	     	File fdbfile = new File(FriendListStorage.openDatabase().getPath());
    	     	db.execSQL("ATTACH DATABASE '"+fdbfile.getPath()+"' As 'FDB'");
    	     	db.execSQL("INSERT INTO FDB.user_profile SELECT * FROM user_profile");

    	     	db.execSQL("DROP TABLE IF EXISTS user_profile");
    	     	db.execSQL("DETACH DATABASE FDB");
    	    }
    		catch (Exception e) {
    		}
    	    db.beginTransaction();    		
    	}
    	
    	// Runs for every old version up to 81, so every file older than 82 moves the fizzlink
    	// tables.
    	if(oldVersion <= 81)
    	{
    		db.setTransactionSuccessful();
    		db.endTransaction();
    	    
    		try{
    	     	// The target this time is the database of FizzlinkDataStorage, attached again
    	     	// under the FDB alias.
    	     	new FizzlinkDataStorage(context);
    	     	File fziledbfile = new File(FizzlinkDataStorage.openDatabase().getPath());
    	     	db.execSQL("ATTACH DATABASE '"+fziledbfile.getPath()+"' As 'FDB'");
    	     	db.execSQL("INSERT INTO FDB.fizzlink_upload SELECT * FROM fizzlink_upload");
    	     	// Each table is dropped right after its own copy. If the download copy fails,
    	     	// fizzlink_upload has already been moved and dropped while fizzlink_download stays
    	     	// here.
    	     	db.execSQL("DROP TABLE IF EXISTS fizzlink_upload");
    	     		
    	     	db.execSQL("INSERT INTO FDB.fizzlink_download SELECT * FROM fizzlink_download");
    	     	db.execSQL("DROP TABLE IF EXISTS fizzlink_download");
    	     		
    	     	db.execSQL("DETACH DATABASE FDB");
    	    }
    		catch (Exception e) {
    		}
    	    // The helper commits this transaction and writes DATABASE_VERSION, so the file counts
    	    // as upgraded even when a move above has failed.
    	    db.beginTransaction();    		
    	}
    	tag += " Finish";
    }
	
     
}
