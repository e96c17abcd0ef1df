/*
 * Holds a context and a ChunkDatabaseHelper built from it. Constructing one does not open the
 * database: the helper opens lazily, and the database field stays null.
 */
package com.bradera.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ChunkStore {
  private ChunkDatabaseHelper helper = null;
  private SQLiteDatabase database = null;
  private static boolean initialized = false;
  private Context context = null;

  public ChunkStore(final Context context_) {
    context = context_;
    helper = new ChunkDatabaseHelper(context_);
  }

}
