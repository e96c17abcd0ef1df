/*
 * Creates and upgrades the local SQLite database that stores the friend list, contact groups with
 * their members, two request tables and user profiles. onCreate builds the full current schema in
 * one pass. onUpgrade steps an older file forward, with each block chosen by the version it came
 * from. The version number passed to SQLiteOpenHelper decides which of the two runs, so a schema
 * change needs both an onCreate edit and a new upgrade block.
 */
package com.bradera.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FriendListDbHelper extends SQLiteOpenHelper
{
	private static final String FRIENDLIST_TABLE_NAME = "friendlist";
	private static final String GROUPLIST_TABLE_NAME = "group_contact";
	private static final String GROUP_FRIEND_TABLE_NAME = "groupfriend_contact";
	private static final String REQUEST_FRIEND_TABLE_NAME = "requestfriend";
	private static final String PENDING_REQUEST_TABLE_NAME = "pendingreq";
	private static final String USER_PROFILE_TABLE_NAME = "user_profile";
	
	private static final String FRIENDLIST_INDEX_NAME1 = "last_activity_idx";
	private static final String FRIENDLIST_INDEX_NAME2 = "friendname_idx";
	private static final String FRIENDLIST_INDEX_NAME3 = "friendlistrequest_idx";
	private static final String GROUPFRIEND_INDEX_NAME1 = "categorychild_idx";
	
	private Context context = null;
	
	public FriendListDbHelper(final Context context)
	{
		// SQLiteOpenHelper compares this 4 with the version stored in the file: a new file gets
		// onCreate and an older one gets onUpgrade. The number must be raised for every schema
		// change.
		super(context, "bradera_friendlist.db", null, 4);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// friendpin is UNIQUE, so a second insert with an existing pin hits a constraint error
		// unless the insert uses a conflict strategy. statusupdatemark and photoupdatemark are
		// already here, so a fresh install never needs the ALTER statements in onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + FRIENDLIST_TABLE_NAME + 
				   "(_id INTEGER PRIMARY KEY," + 
				   "friendpin VARCHAR(10)," + 
				   "friendname VARCHAR(255)," +
				   "friendalias VARCHAR(255)," +
				   "usealias INTEGER NOT NULL DEFAULT 0," +
				   "status TEXT," + 
				   "statusseq INTEGER NOT NULL DEFAULT 0," + 
				   "photoavailable INTEGER NOT NULL DEFAULT 0," + 
				   "photofilename TEXT," +
				   "haveunread INTEGER NOT NULL DEFAULT 0," + 
				   "hvunreadstatcomm INTEGER NOT NULL DEFAULT 0," +
				   "lastactivity INTEGER NOT NULL DEFAULT 0," + 
				   "activitycount INTEGER NOT NULL DEFAULT 0," +
				   "ignorepool VARCHAR(1)," +
				   "follow INTEGER NOT NULL DEFAULT 0," +
				   "likestatus INTEGER NOT NULL DEFAULT 0," +
				   "melikethis INTEGER NOT NULL DEFAULT 0," +
				   "useractivity TEXT," +
				   "useractivity_timestamp INTEGER NOT NULL DEFAULT 0," +
				   "lastchatactivity INTEGER NOT NULL DEFAULT 0," +
				   "laststatusupdate INTEGER NOT NULL DEFAULT 0," +
				   "statusupdatemark INTEGER NOT NULL DEFAULT 0," +
				   "photoupdatemark INTEGER NOT NULL DEFAULT 0," +
				   "UNIQUE (friendpin));");
		
		db.execSQL("CREATE INDEX IF NOT EXISTS " + FRIENDLIST_INDEX_NAME1 + " ON " + FRIENDLIST_TABLE_NAME + "(lastactivity DESC);");
		db.execSQL("CREATE INDEX IF NOT EXISTS " + FRIENDLIST_INDEX_NAME2 + " ON " + FRIENDLIST_TABLE_NAME + "(friendname);");
		// SQLite uses a composite index only from its leftmost column, so this one helps only
		// queries that constrain or sort starting with haveunread.
		db.execSQL("CREATE INDEX IF NOT EXISTS " + FRIENDLIST_INDEX_NAME3 + " ON " + FRIENDLIST_TABLE_NAME + "(haveunread, activitycount, lastactivity, hvunreadstatcomm);");
		
		// Neither group table has a UNIQUE constraint beyond _id, so the schema allows duplicate
		// group names and repeated friendpin rows within a group.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + GROUPLIST_TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
				   "groupcontactname VARCHAR(20)," +
				   "groupfriendcount INTEGER NOT NULL DEFAULT 0);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + GROUP_FRIEND_TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
				   "groupcontactid INTEGER NOT NULL DEFAULT 0," +
				   "friendpin VARCHAR(10)," +
				   "friendname VARCHAR(255));");
		db.execSQL("CREATE INDEX IF NOT EXISTS " + GROUPFRIEND_INDEX_NAME1 + " ON " + GROUP_FRIEND_TABLE_NAME + "(groupcontactid DESC);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + REQUEST_FRIEND_TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
				   "senderpin VARCHAR(10)," +
				   "sendername VARCHAR(255)," +
				   "messagetype INTEGER NOT NULL DEFAULT 0," +
				   "timestamp INTEGER NOT NULL DEFAULT 0," +
				   "sequence INTEGER NOT NULL DEFAULT 0," +
				   "message TEXT," +
				   "UNIQUE (senderpin));");
		
		// recipient is UNIQUE, so each recipient has at most one pending row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + PENDING_REQUEST_TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
				   "recipient VARCHAR(10)," +
				   "recipientname VARCHAR(255)," +
				   "messagetype INTEGER NOT NULL DEFAULT 0," +
				   "timestamp INTEGER NOT NULL DEFAULT 0," +
				   "message TEXT," +
				   "UNIQUE (recipient));");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_PROFILE_TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
				   "userpin VARCHAR(10)," +
				   "userprofile TEXT," +
				   "usersetfriendprofile TEXT);");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The blocks are not exclusive. A version 1 file runs this block and the ALTER block; a
		// version 2 file runs only the ALTER block; a version 3 file runs only the final DELETE.
		if (oldVersion <= 1)
		{
			// These three definitions repeat the ones in onCreate and must stay identical to them,
			// or upgraded and fresh databases will differ.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + REQUEST_FRIEND_TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
					   "senderpin VARCHAR(10)," +
					   "sendername VARCHAR(255)," +
					   "messagetype INTEGER NOT NULL DEFAULT 0," +
					   "timestamp INTEGER NOT NULL DEFAULT 0," +
					   "sequence INTEGER NOT NULL DEFAULT 0," +
					   "message TEXT," +
					   "UNIQUE (senderpin));");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS " + PENDING_REQUEST_TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
					   "recipient VARCHAR(10)," +
					   "recipientname VARCHAR(255)," +
					   "messagetype INTEGER NOT NULL DEFAULT 0," +
					   "timestamp INTEGER NOT NULL DEFAULT 0," +
					   "message TEXT," +
					   "UNIQUE (recipient));");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_PROFILE_TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
					   "userpin VARCHAR(10)," +
					   "userprofile TEXT," +
					   "usersetfriendprofile TEXT);");
		}
		
		if (oldVersion <= 2)
		{
			// SQLite requires a non-null default when adding a NOT NULL column, and DEFAULT 0
			// supplies it, so existing rows read 0.
			db.execSQL("ALTER TABLE " + FRIENDLIST_TABLE_NAME + " ADD COLUMN statusupdatemark INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + FRIENDLIST_TABLE_NAME + " ADD COLUMN photoupdatemark INTEGER NOT NULL DEFAULT 0;");
		}
		
		if (oldVersion == 3)
		{
			// Empties the pending request table but keeps its structure; its rows are discarded,
			// not migrated.
			String deleteQuery = "DELETE FROM " + PENDING_REQUEST_TABLE_NAME;
			db.execSQL(deleteQuery);
		}
	}
}
