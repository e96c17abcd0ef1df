package com.bradera.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The helper class for Fizzlink DB transactions.
 *
 */
final class FizzlinkDbHelper extends SQLiteOpenHelper {
    /**
     * The context
     *
     */
    private Context context = null;

    /**
     * Constructor
     *
     * @param context	the context
     */
    public FizzlinkDbHelper(Context context) {
        // Version 1 of the schema lives in the file bradera_fizzlink.db; raising the version calls
        // onUpgrade, which leaves existing tables as they are.
        super(context, "bradera_fizzlink.db", null, 1);
        this.context = context;
    }

    /**
     * Create the fizzlink download and upload tables
     *
     * @param sqlitedatabase	the sqlite database
     */
    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        // timestamp is UNIQUE in both tables, so two records with the same timestamp cannot
        // coexist; the download eviction relies on this to delete one row by timestamp.
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS fizzlink_download (_id INTEGER PRIMARY KEY,slink TEXT,datafilepath TEXT,datasize INTEGER NOT NULL DEFAULT 0,filename TEXT,sendername VARCHAR(255),description TEXT,datatype INTEGER NOT NULL DEFAULT 0,timestamp INTEGER NOT NULL DEFAULT 0,imagethumburi TEXT,UNIQUE (timestamp));");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS fizzlink_upload (_id INTEGER PRIMARY KEY,slink TEXT,datafilepath TEXT,objectsequence INTEGER NOT NULL DEFAULT 0,message TEXT,imagethumburi TEXT,timestamp INTEGER NOT NULL DEFAULT 0,UNIQUE (timestamp));");
    }

    /**
     * Overrides the on upgrade method
     *
     * @param sqlitedatabase	the sqlite database
     * @param old				old version
     * @param added				new version
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int old, int added) {
        // A version bump leaves the existing schema unchanged, so any column change also needs
        // migration code here.
        return;
    }

}
