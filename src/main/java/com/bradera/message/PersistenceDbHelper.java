/*
 * Defines the SQLite file svcpersistence.db at schema version 15 and the six tables that
 * PersistenceDao works on. SQLiteOpenHelper calls onCreate when the file has no schema yet, and
 * onUpgrade when the stored version is lower than 15. Both paths build the tables from
 * PersistenceDao's name constants with identical column lists. onUpgrade first drops every table,
 * so all stored rows are lost on any version bump. The helper is constructed once by
 * PersistenceDao, which opens databases only through getWritableDatabase.
 */
package com.bradera.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB Helper class to deal with SQLiteOpenHelper
 */
final class PersistenceDbHelper extends SQLiteOpenHelper {

	private Context context = null;
		
	/**
	 * The version number passed here decides whether onUpgrade runs. Raising it from 15 makes the
	 * next open of an existing file drop and rebuild every table.
	 */
	public PersistenceDbHelper(Context context) {
		super(context, "svcpersistence.db", null, 15);
		this.context = context;
	}

	/**
	 * Runs only when the file is first created. IF NOT EXISTS lets each statement succeed even if
	 * a table is already present.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		
		// The age table has only a timestamp column. UNIQUE rejects a second row with the same
		// timestamp value.
		String SQL_CREATE_TABLE_AGE						= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_AGE + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"															
															+ "UNIQUE (" + "timestamp" + ")"
															+ ");";
		
		// Column names here must match the strings PersistenceDao puts into ContentValues and
		// passes to getColumnIndex. Each _id is declared INTEGER PRIMARY KEY, so it aliases the
		// rowid that insert returns.
		String SQL_CREATE_TABLE_P2P_UPLOAD				= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_P2P_UPLOAD + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"															
															+ "filepath" + " TEXT,"
															+ "startbyte" + " INTEGER NOT NULL DEFAULT 0,"
															+ "endbyte" + " INTEGER NOT NULL DEFAULT 0,"
															
															+ "streamtype" + " INTEGER NOT NULL DEFAULT 0,"
															+ "channelid" + " VARCHAR(250),"
															+ "recipient" + " VARCHAR(10),"
															
															+ "datasize" + " INTEGER NOT NULL DEFAULT 0, "
															+ "chunkoffset" + " INTEGER NOT NULL DEFAULT 0, "
															+ "additionaldata" + " TEXT,"
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
															+ ");";
		
		// This table has no additionaldata column. saveP2pDownload stores its extra field in
		// channelid instead.
		String SQL_CREATE_TABLE_P2P_DOWNLOAD			= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_P2P_DOWNLOAD + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"
															+ "filepath" + " TEXT,"
															+ "streamtype" + " INTEGER NOT NULL DEFAULT 0,"
															+ "channelid" + " VARCHAR(250),"
															+ "senderpin" + " VARCHAR(10),"
															
															+ "datasize" + " INTEGER NOT NULL DEFAULT 0, "
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
														 
															+ ");";
		
		// SQLite does not enforce VARCHAR lengths, so entitykey values longer than 250 characters
		// are still stored.
		String SQL_CREATE_TABLE_DS_DOWNLOAD				= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_DS_DOWNLOAD + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"	
															+ "filepath" + " TEXT,"
															+ "streamtype" + " INTEGER NOT NULL DEFAULT 0,"
															
															+ "datasize" + " INTEGER NOT NULL DEFAULT 0, "
															+ "additionaldata" + " TEXT,"
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
														 
															+ ");";
		
		// This table differs from the ds download table only by the startbyte column, which
		// saveDsUpload fills from the record's flags.
		String SQL_CREATE_TABLE_DS_UPLOAD				= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_DS_UPLOAD + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"	
															+ "filepath" + " TEXT,"
															+ "streamtype" + " INTEGER NOT NULL DEFAULT 0,"
															
															+ "datasize" + " INTEGER NOT NULL DEFAULT 0, "
															+ "startbyte" + " INTEGER NOT NULL DEFAULT 0, "
															+ "additionaldata" + " TEXT,"
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
														 
															+ ");";
		
		// UNIQUE on entitykey is what lets saveCommonMessage's update-by-key affect at most one
		// row. The VARCHAR(10) recipient length is not enforced by SQLite.
		String SQL_CREATE_TABLE_COMMON				= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_COMMON + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"
															+ "messagetype" + " INTEGER NOT NULL DEFAULT 0,"
															
															+ "messagecontext" + " INTEGER NOT NULL DEFAULT 0,"
															+ "recipient" + " VARCHAR(10),"															
															+ "additionaldata" + " TEXT,"
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
														 
															+ ");";
		
		// These statements run in sequence, and each one creates a single table. No table
		// references another, so their order has no effect on the result.
		db.execSQL(SQL_CREATE_TABLE_AGE);
		db.execSQL(SQL_CREATE_TABLE_P2P_UPLOAD);
		db.execSQL(SQL_CREATE_TABLE_P2P_DOWNLOAD);
		db.execSQL(SQL_CREATE_TABLE_DS_DOWNLOAD);
		db.execSQL(SQL_CREATE_TABLE_DS_UPLOAD);
		db.execSQL(SQL_CREATE_TABLE_COMMON);
	}

	/**
	 * Upgrading keeps no data. Every table is dropped and then recreated empty, whatever
	 * oldVersion and newVersion are.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		
		// DROP TABLE IF EXISTS lets the upgrade succeed even when an older file lacks some of
		// these tables.
		String SQL_DROP_AGE 			= "DROP TABLE IF EXISTS " + PersistenceDao.TABLE_AGE;
		String SQL_DROP_P2P_UPLOAD 		= "DROP TABLE IF EXISTS " + PersistenceDao.TABLE_P2P_UPLOAD;
		String SQL_DROP_P2P_DOWNLOAD 	= "DROP TABLE IF EXISTS " + PersistenceDao.TABLE_P2P_DOWNLOAD;
		String SQL_DROP_DS_DOWNLOAD 	= "DROP TABLE IF EXISTS " + PersistenceDao.TABLE_DS_DOWNLOAD;
		String SQL_DROP_DS_UPLOAD 		= "DROP TABLE IF EXISTS " + PersistenceDao.TABLE_DS_UPLOAD;
		String SQL_DROP_CM 				= "DROP TABLE IF EXISTS " + PersistenceDao.TABLE_COMMON;
		
		db.execSQL(SQL_DROP_AGE);
		db.execSQL(SQL_DROP_P2P_UPLOAD);
		db.execSQL(SQL_DROP_P2P_DOWNLOAD);
		db.execSQL(SQL_DROP_DS_DOWNLOAD);
		db.execSQL(SQL_DROP_DS_UPLOAD);
		db.execSQL(SQL_DROP_CM);
		
		// These definitions repeat onCreate's column lists. Any schema change must be made in both
		// places, or a freshly created file and an upgraded one end up with different columns.
		String SQL_CREATE_TABLE_AGE						= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_AGE + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"															
															+ "UNIQUE (" + "timestamp" + ")"
															+ ");";
		
		String SQL_CREATE_TABLE_P2P_UPLOAD				= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_P2P_UPLOAD + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"															
															+ "filepath" + " TEXT,"
															+ "startbyte" + " INTEGER NOT NULL DEFAULT 0,"
															+ "endbyte" + " INTEGER NOT NULL DEFAULT 0,"
															
															+ "streamtype" + " INTEGER NOT NULL DEFAULT 0,"
															+ "channelid" + " VARCHAR(250),"
															+ "recipient" + " VARCHAR(10),"
															
															+ "datasize" + " INTEGER NOT NULL DEFAULT 0, "
															+ "chunkoffset" + " INTEGER NOT NULL DEFAULT 0, "
															+ "additionaldata" + " TEXT,"
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
															+ ");";
		
		String SQL_CREATE_TABLE_P2P_DOWNLOAD			= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_P2P_DOWNLOAD + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"
															+ "filepath" + " TEXT,"
															+ "streamtype" + " INTEGER NOT NULL DEFAULT 0,"
															+ "channelid" + " VARCHAR(250),"
															+ "senderpin" + " VARCHAR(10),"															
															
															+ "datasize" + " INTEGER NOT NULL DEFAULT 0, "
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"														 
														 
															+ ");";
		
		String SQL_CREATE_TABLE_DS_DOWNLOAD				= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_DS_DOWNLOAD + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"	
															+ "filepath" + " TEXT,"
															+ "streamtype" + " INTEGER NOT NULL DEFAULT 0,"
															
															+ "datasize" + " INTEGER NOT NULL DEFAULT 0, "
															+ "additionaldata" + " TEXT,"
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
														 
															+ ");";
		
		String SQL_CREATE_TABLE_DS_UPLOAD				= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_DS_UPLOAD + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"	
															+ "filepath" + " TEXT,"
															+ "streamtype" + " INTEGER NOT NULL DEFAULT 0,"
															
															+ "datasize" + " INTEGER NOT NULL DEFAULT 0, "
															+ "startbyte" + " INTEGER NOT NULL DEFAULT 0, "
															+ "additionaldata" + " TEXT,"
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
														 
															+ ");";
		
		String SQL_CREATE_TABLE_COMMON				= "CREATE TABLE IF NOT EXISTS " 
															+ PersistenceDao.TABLE_COMMON + " ("
															+ "_id" + " INTEGER PRIMARY KEY,"
															+ "timestamp" + " INTEGER NOT NULL DEFAULT 0,"
															+ "messagetype" + " INTEGER NOT NULL DEFAULT 0,"															
															+ "messagecontext" + " INTEGER NOT NULL DEFAULT 0,"
															+ "recipient" + " VARCHAR(10),"	
															+ "additionaldata" + " TEXT,"															
															+ "entitykey" + " VARCHAR(250),"
															+ "UNIQUE (" + "entitykey" + ")"
														 
															+ ");";
		
		// Recreation runs after all drops have finished, so CREATE TABLE IF NOT EXISTS always
		// builds each table anew here.
		db.execSQL(SQL_CREATE_TABLE_AGE);
		db.execSQL(SQL_CREATE_TABLE_P2P_UPLOAD);
		db.execSQL(SQL_CREATE_TABLE_P2P_DOWNLOAD);
		db.execSQL(SQL_CREATE_TABLE_DS_DOWNLOAD);
		db.execSQL(SQL_CREATE_TABLE_DS_UPLOAD);
		db.execSQL(SQL_CREATE_TABLE_COMMON);
			
		String message = "Upgrade DB from version: " + String.valueOf(oldVersion) + " to version: " + String.valueOf(newVersion) + " Finish";
	}
}
