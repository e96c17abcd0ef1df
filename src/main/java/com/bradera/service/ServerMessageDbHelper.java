/*
 * SQLiteOpenHelper for the servermessage.db file at schema version 1. onCreate makes the
 * servermessage table with fifteen columns, and onUpgrade is empty, so raising the version leaves
 * any existing table unchanged.
 */
package com.bradera.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database version 1 holding the servermessage table.
 */
final class ServerMessageDbHelper extends SQLiteOpenHelper {
  
	private Context context = null; 

  public ServerMessageDbHelper(Context context) {
    super(context, "servermessage.db", null, 1);
    this.context = context;
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
    // IF NOT EXISTS makes this a no-op when the table is already there.
    database.execSQL("CREATE TABLE IF NOT EXISTS servermessage (senderpin TEXT, sendername TEXT, recipient TEXT, messagetype INTEGER, timestamp INTEGER, message TEXT, deliverystatus INTEGER, sequence INTEGER, imagethumburi TEXT, imagepath TEXT, voicefilepath TEXT, datafilepath TEXT, objectsequence INTEGER, objownerpin TEXT, slink TEXT);");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
  }
}
