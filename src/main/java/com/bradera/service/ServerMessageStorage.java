/*
 * Static access to the servermessage table. A constructor call only creates the shared
 * ServerMessageDbHelper, and the static query and insert methods open the writable database
 * through openDatabase on each call. Any exception while opening ends the process, so callers only
 * see null when the helper itself returns no database.
 */
package com.bradera.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public final class ServerMessageStorage {

  /**
   * Shared by all instances and built once by the first constructor call, so later contexts are
   * ignored. The static methods need one construction beforehand; otherwise the helper is null and
   * openDatabase exits the process.
   */
  private static ServerMessageDbHelper helper = null;
  private static SQLiteDatabase database = null; // Always cross-check for null

  private Context context;

  public ServerMessageStorage(Context context) {
    if(helper == null) {
      helper = new ServerMessageDbHelper(context);
    }
    this.context = context;
  }

  /**
   * Returns every row with the newest timestamp first; the caller owns the returned cursor.
   */
  public static Cursor queryServerMessages() {
    Cursor result = null;
    final SQLiteDatabase database = openDatabase();
    if(database != null) {
      result = database.query( "servermessage", // table
                                null, // columns
                                null, // selections
                                null, // selectionArgs
                                null, // groupBy
                                null, // having
                                "timestamp DESC" // orderBy
                              );
    }
    return result;
  }

  public static void insertMessage(MessageRecord message) {
    final SQLiteDatabase database = openDatabase();
    if(database != null) {
      // Fields that are null, or zero for the long values, are left out, so those columns stay
      // NULL in the row. Enum values are stored as ordinals, so reordering the MessageType or
      // DeliveryState constants changes how stored rows read.
      final ContentValues values = new ContentValues();
      if(message.recipient != null) {
        values.put("senderpin", message.recipient);
      }
      if(message.target != null){
        values.put("sendername", message.target);
      }
      if(message.owner != null) {
        values.put("recipient", message.owner);
      }
      if(message.messageType != null) {
        values.put("messagetype", message.messageType.ordinal());
      }
      if(message.queuedTime != 0) {
        values.put("timestamp", message.queuedTime);
      }
      if(message.text != null) {
        values.put("message", message.text);
      }
      if(message.status != null) {
        values.put("deliverystatus", message.status.ordinal());
      }
      if(message.sentTime != 0) {
        values.put("sequence", message.sentTime);
      }
      if(message.label != null) {
        values.put("imagethumburi", message.label);
      }
      if(message.caption != null) {
        values.put("imagepath", message.caption);
      }
      if(message.checksum != null) {
        values.put("voicefilepath", message.checksum);
      }
      if(message.thumbUrl != null) {
        values.put("datafilepath", message.thumbUrl);
      }
      if(message.timestamp != 0) {
        values.put("objectsequence", message.timestamp);
      }
      if(message.detail != null) {
        values.put("objownerpin", message.detail);
      }
      if(message.tag != null) {
        values.put("slink", message.tag);
      }
      database.insert( "servermessage", null, values );
    }
  }

  private static SQLiteDatabase openDatabase() {
    SQLiteDatabase result = null;
    try {
      // Reassigns the shared field on each call; SQLiteOpenHelper hands back its cached open
      // database once one exists.
      database =  helper.getWritableDatabase();
      result = database;
    } catch (SQLiteException e) {
      e.printStackTrace();
      Log.e("ServerMessageDataStorage", "FATAL ERROR IN DB: " + e.toString());
      System.exit(0);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("ServerMessageDataStorage", "FATAL ERROR IN DB: " + e.toString());
      System.exit(0);
    }
    return result;
  }
}
