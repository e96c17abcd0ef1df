package com.bradera.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database version 1 with no schema statements; the servermessage table is never created by this
 * helper.
 */
final class ServerMessageDbHelper extends SQLiteOpenHelper {
  
	private Context context = null; 

  public ServerMessageDbHelper(Context context) {
    super(context, "servermessage.db", null, 1);
    this.context = context;
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
  }
}
