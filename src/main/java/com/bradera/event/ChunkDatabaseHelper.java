/*
 * Opens a SQLite database file named chunk in a fixed directory on external storage and creates
 * its schema. The chunk table holds BLOB pieces, each with a size and an index, linked to a data
 * row through dataid. The data table stores each entry's size and timestamp under a unique
 * datakey.
 */
package com.bradera.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

final class ChunkDatabaseHelper extends SQLiteOpenHelper {
  
  /**
   * Computed once, when the class loads. The trailing slash lets the file name be appended
   * directly, so the helper is handed an absolute path.
   */
  private static final String databaseDirectory =
  Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes/";

  public ChunkDatabaseHelper(final Context context_) {
    super(context_, databaseDirectory+"chunk",null,1);
  }
  
  /**
   * Runs only when the database file is first created. IF NOT EXISTS turns each statement into a
   * no-op when the table or index already exists.
   */
  public final void onCreate(final SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS chunk(_id INTEGER PRIMARY KEY, dataid INTEGER, chunkindex INTEGER, chunksize INTEGER, chunk BLOB );");
    db.execSQL("CREATE INDEX IF NOT EXISTS dataid_idx ON chunk(dataid);");

    db.execSQL("CREATE TABLE IF NOT EXISTS data(dataid INTEGER PRIMARY KEY, datakey VARCHAR(25), datasize INTEGER, timestamp INTEGER, UNIQUE (datakey));");
    db.execSQL("CREATE INDEX IF NOT EXISTS datakey_idx ON data(datakey);");
  }
  
  public final void onUpgrade(final SQLiteDatabase db, final int i, final int j) {
  }
  

}
