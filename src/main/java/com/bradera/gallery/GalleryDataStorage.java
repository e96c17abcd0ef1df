/*
 * Keeps media records of messages in one SQLite table, "gallery", and answers the app's listing,
 * paging and cleanup queries against it. Rows fall into three groups by their key columns:
 * discussion rows with topic_key set, rows whose convkey starts with "sc:", and other (personal)
 * convkey rows; most public methods filter on one group, and media queries also require at least
 * one of the four file or URI columns to be non-null. A GalleryDataStorage must be constructed
 * before any static method runs, because the constructor creates the shared static helper that
 * getDatabase opens. Query methods hand back open Cursors, while saveMessage, updateRecord and
 * incrementCommentCount write single rows.
 */
package com.bradera.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ProfileData;

import java.util.Collection;

public final class GalleryDataStorage {
  /**
   * Shared by every instance and static method; only the first constructor call creates it, so
   * contexts passed later do not change which helper is used.
   */
  private static GalleryDbHelper dbHelper = null;
  /**
   * Holds the handle from the latest getDatabase call; every static method fetches it again rather
   * than reading this field.
   */
  private static SQLiteDatabase database = null;
  private final Context context;
  /**
   * A null projection makes SQLiteDatabase.query return every column.
   */
  private static final String[] projectionAllFields = null;
  /**
   * Key columns that locate the message, plus all file and URI columns; used by the file-type
   * listings.
   */
  private static final String[] projectionDataFiles = new String[] { "convkey", "topic_key", "sequence", "imagethumburi", "imagepath",
      "datafilepath", "voicefilepath" };
  /**
   * Holds only the timestamp column, so the distinct queries that use it return each distinct time
   * once.
   */
  private static final String[] projectionSequenceAndTimestamp = new String[] { MessageColumns.MESSAGE_TIME };
  private static final String[] projectionTopicTitle = new String[] { MessageColumns.TOPIC_KEY, MessageColumns.TITLE };
  private static final String[] projectionDirectMessages = new String[] { MessageColumns.CONV_KEY, MessageColumns.USERNAME };
  /**
   * Sender plus the four media columns; carries no key columns, so rows from it can't be traced
   * back to a conversation or topic.
   */
  private static final String[] projectionSinglePhoto = new String[] { "senderpin", "imagethumburi", "imagepath", "datafilepath",
      "voicefilepath" };
  /**
   * Used by queryNonImageFiles as an exclusion list, while queryImageFiles uses
   * extensionListExtended as an inclusion list; the two arrays hold the same entries, which keeps
   * the image and non-image sets complementary.
   */
  private static final String[] extensionListShort = new String[] { "png", "jpg", "jpeg", "JPEG", "JPG" };
  private static final String[] extensionListExtended = new String[] { "png", "jpg", "jpeg", "JPEG", "JPG" };
  /**
   * Matched as "ends with .<ext>" by buildExtensionFilter.
   */
  private static final String[] extensionListVideo = new String[] { "mp4", "3gp", "avi", "flv" };

  /**
   * The context is kept for saveMessage, which builds a FriendListStorage from it.
   */
  public GalleryDataStorage(Context context) {
    if (dbHelper == null)
      dbHelper = new GalleryDbHelper(context);
    this.context = context;
  }

  /**
   * Every column of every row, in no set order.
   */
  public static Cursor queryAll() {
    return queryGallery(projectionAllFields, null);
  }

  /**
   * The time is written into the SQL as a number and the bound is strict: for time 1000 the clause
   * reads "timestamp<1000", so a row at 1000 is left out.
   */
  public static Cursor queryScMediaBefore(long time) {
    String where = "convkey like 'sc:%' and " + MessageColumns.MESSAGE_TIME + "<" + time + " and (" + "(imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null)" + ")";
    return queryGallery(projectionSinglePhoto, where);
  }

  /**
   * topic_key takes precedence over convkey when both are set; sequence is matched against
   * sentTime. Returns null, not an empty cursor, when both keys are null, so callers must check.
   */
  public static Cursor queryMediaOfMessage(MessageRecord message) {
    String where;
    String[] args;
    if (message.rowKey != null) {
      where = "topic_key = ? and sequence = ? and ((imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null))";
      args = new String[] { String.valueOf(message.rowKey), String.valueOf(message.sentTime) };
    } else if (message.sendKey != null) {
      where = "convkey = ? and sequence = ? and ((imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null))";
      args = new String[] { String.valueOf(message.sendKey), String.valueOf(message.sentTime) };
    } else {
      Log.e("GalleryDataStorage", "FAIL TO GET RECORD topic=" + message.rowKey + "(invalid) and convkey=" + message.sendKey + "(invalid)");
      return null;
    }
    return queryGallery(projectionSinglePhoto, where, args);
  }

  /**
   * The ORDER BY is carried inside the selection, so the final SQL ends "WHERE topic_key = ? ORDER
   * BY timestamp DESC". A null topic is bound as the text "null" by String.valueOf and matches no
   * SQL NULL.
   */
  public static Cursor queryByTopicKey(String topic) {
    return queryDistinctGrouped(null, MessageColumns.TOPIC_KEY + " = ? ORDER BY " + MessageColumns.MESSAGE_TIME + " DESC", null, String.valueOf(topic));
  }

  /**
   * Both bounds are strict and bound as text, and the limit string goes to LIMIT as given, e.g.
   * "20"; null means no limit. Rows with a null convkey are excluded.
   */
  public static Cursor queryPersonalBetween(String sequence1, String sequence2, String limit) {
    return queryDistinct(MessageColumns.MESSAGE_TIME + " > ? and " + MessageColumns.MESSAGE_TIME + " < ? and " + MessageColumns.CONV_KEY + " is not null AND " + MessageColumns.CONV_KEY + " not like 'sc:%'", MessageColumns.MESSAGE_TIME + " DESC", limit, String.valueOf(sequence1), String.valueOf(sequence2));
  }

  /**
   * Plain, non-distinct query without grouping, ordering or limit; with no args the varargs array
   * is empty.
   */
  private static Cursor queryGallery(String[] projection, String selection, String... selectionArgs) {
    return getDatabase().query("gallery", projection, selection, selectionArgs, null, null, null, null);
  }

  /**
   * Distinct over the chosen columns, ordered by orderBy; it passes no GROUP BY and no limit.
   */
  private static Cursor queryDistinctGrouped(String[] projection, String selection, String orderBy, String... selectionArgs) {
    return getDatabase().query(true, "gallery", projection, selection, selectionArgs, null, null, orderBy, null);
  }

  /**
   * Joins one LIKE test per extension with " or ", then cuts the trailing " or " (4 characters)
   * and closes the parenthesis. For {"mp4","3gp"} the result is "datafilepath is not null and
   * (datafilepath like '%.mp4' or datafilepath like '%.3gp')". The array must not be empty.
   */
  private static String buildExtensionFilter(String[] extensions) {
    String where = "datafilepath is not null and (";
    for (String ext: extensions)
      where += "datafilepath like '%." + ext + "'" + " or ";
    where = where.substring(0, where.length() - 4) + ")";
    return where;
  }

  /**
   * All columns of every discussion row.
   */
  public static Cursor queryAllTopics() {
    return queryGallery(null, "topic_key is not null");
  }

  /**
   * In SQL, "not like" on a NULL convkey is not true, so discussion-only rows with no convkey
   * never appear here.
   */
  public static Cursor queryPersonalMediaBefore(long time) {
    String where = "convkey not like 'sc:%' and " + MessageColumns.MESSAGE_TIME + "<" + time + " and (" + "(imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null)" + ")";
    return queryGallery(projectionSinglePhoto, where);
  }

  /**
   * The argument is bound as "sc:" + prefix + "%", so prefix "12" matches any convkey beginning
   * "sc:12"; a '%' or '_' inside the prefix also acts as a wildcard.
   */
  public static Cursor queryScByPrefix(String convkeyPrefix) {
    final String query = "SELECT * FROM gallery WHERE convkey like ? ORDER BY timestamp DESC";
    return rawQuery2(query, "sc:" + convkeyPrefix + "%");
  }

  /**
   * Query public discussion entries whose timestamps lie strictly between the
   * two bounds, newest first, limited by the supplied limit string.
   */
  public static Cursor queryTopicBetween(String sequence1, String sequence2, String limit) {
    // Discussion rows are recognised only by a non-null topic_key.
    return queryDistinct(MessageColumns.MESSAGE_TIME + " > ? and " + MessageColumns.MESSAGE_TIME + " < ? and " + MessageColumns.TOPIC_KEY + " is not null", MessageColumns.MESSAGE_TIME + " DESC", limit, String.valueOf(sequence1), String.valueOf(sequence2));
  }

  /**
   * Distinct plus GROUP BY on the given column yields one row per group; the selection takes no
   * bound arguments.
   */
  private static Cursor queryDistinctByConvkey(String[] projection, String selection, String groupBy) {
    return getDatabase().query(true, "gallery", projection, selection, null, groupBy, null, null, null);
  }

  /**
   * Finds rows by sequence equal to sentTime and sets slink and timestamp from tag and queuedTime
   * when present. A sentTime of 0 changes nothing and returns false.
   */
  public static boolean updateRecord(MessageRecord recordItem) {
    boolean success = false;
    SQLiteDatabase data = getDatabase();
    data.beginTransaction();
    int result = 0;
    try {
      ContentValues values = new ContentValues();
      long sequence;
      // If neither tag nor queuedTime is set, values stay empty, and SQLiteDatabase.update rejects
      // empty values with an exception that the catch below absorbs, so false is returned.
      if ((sequence = recordItem.sentTime) != 0) {
        if (recordItem.tag != null)
          values.put(MessageColumns.SLINK, recordItem.tag);
        if (recordItem.queuedTime != 0)
          values.put(MessageColumns.MESSAGE_TIME, recordItem.queuedTime);
        // The sequence is inlined as quoted text; SQLite's INTEGER affinity on the column turns
        // '123' into 123 before comparing.
        result = data.update("gallery", values, MessageColumns.SEQUENCE + "='" + sequence + "'", null);
        values.clear();
        // Marked successful only inside this branch; otherwise endTransaction rolls back, which
        // here discards nothing.
        data.setTransactionSuccessful();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      data.endTransaction();
    }
    // result is the number of rows changed, so true means at least one row matched that sequence.
    if (result > 0)
      success = true;
    return success;
  }

  /**
   * Rows with a null convkey fail both tests and are excluded.
   */
  public static Cursor queryPersonalMessages() {
    return queryGallery(null, MessageColumns.CONV_KEY + " is not null" + " and " + MessageColumns.CONV_KEY + " not like 'sc:%'");
  }

  /**
   * Same strict time bound as queryScMediaBefore, but over discussion rows.
   */
  public static Cursor queryTopicMediaBefore(long time) {
    String where = "topic_key is not null and " + MessageColumns.MESSAGE_TIME + "<" + time + " and (" + "(imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null)" + ")";
    return queryGallery(projectionSinglePhoto, where);
  }

  /**
   * Same shape as queryByTopicKey: ORDER BY rides in the selection, and a null key is bound as
   * "null".
   */
  public static Cursor queryByConvkey(String convkey) {
    return queryDistinctGrouped(null, MessageColumns.CONV_KEY + " = ? ORDER BY " + MessageColumns.MESSAGE_TIME + " DESC", null, String.valueOf(convkey));
  }

  /**
   * Strict bounds and limit behave as in queryPersonalBetween.
   */
  public static Cursor queryScBetween(String sequence1, String sequence2, String limit) {
    return queryDistinct(MessageColumns.MESSAGE_TIME + " > ? and " + MessageColumns.MESSAGE_TIME + " < ? and " + MessageColumns.CONV_KEY + " like 'sc:%' ", MessageColumns.MESSAGE_TIME + " DESC", limit, String.valueOf(sequence1), String.valueOf(sequence2));
  }

  public static Cursor queryScMessages() {
    return queryGallery(null, MessageColumns.CONV_KEY + " is not null AND " + MessageColumns.CONV_KEY + " like 'sc:%'");
  }

  /**
   * Media rows of one conversation, unordered.
   */
  public static Cursor queryConvkeyMedia(String convkey) {
    return queryGallery(projectionSinglePhoto, "convkey = ? and " + "(" + "(imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null)" + ")", String.valueOf(convkey));
  }

  /**
   * Covers all three groups, newest first, with strict bounds.
   */
  public static Cursor queryBetween(String sequence1, String sequence2, String limit) {
    return queryDistinct(MessageColumns.MESSAGE_TIME + " > ? and " + MessageColumns.MESSAGE_TIME + " < ?", MessageColumns.MESSAGE_TIME + " DESC", limit, String.valueOf(sequence1), String.valueOf(sequence2));
  }

  /**
   * Removes every discussion row older than time, whether or not it holds media.
   */
  public static void deleteTopicMediaBefore(long time) {
    getDatabase().delete("gallery", "topic_key is not null and " + MessageColumns.MESSAGE_TIME + "<" + time, null);
  }

  /**
   * attachment is cast to a collection of ProfileData. Each entry with an alias deletes the topic
   * row at statusSeq; otherwise the entry's status is used as the convkey. Any exception,
   * including a failed cast, ends the loop silently, so later entries are not deleted.
   */
  public static void deleteMessageList(MessageRecord messages) {
    if (messages != null && messages.attachment != null) {
      try {
        SQLiteDatabase data = getDatabase();
        for (ProfileData profile : (Collection<ProfileData>) messages.attachment) {
          if (profile.alias != null)
            data.delete("gallery", MessageColumns.TOPIC_KEY + " = ? and " + MessageColumns.SEQUENCE + " = ?", new String[] { String.valueOf(profile.alias), String.valueOf(profile.statusSeq) });
          else
            data.delete("gallery", MessageColumns.CONV_KEY + " = ? and " + MessageColumns.SEQUENCE + " = ?", new String[] { String.valueOf(profile.status), String.valueOf(profile.statusSeq) });
        }
      } catch (Exception e) {}
    }
  }

  /**
   * Distinct timestamps of discussion rows, newest first.
   */
  public static Cursor queryTopicsByTime() {
    return queryDistinctGrouped(projectionSequenceAndTimestamp, MessageColumns.TOPIC_KEY + " is not null", MessageColumns.MESSAGE_TIME + " DESC");
  }

  public static Cursor queryTopicMedia(String topic_key) {
    return queryGallery(projectionSinglePhoto, MessageColumns.TOPIC_KEY + " = ? and " + "(" + "(imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null)" + ")", String.valueOf(topic_key));
  }

  /**
   * Distinct query over the gallery table with the given selection, ordering
   * and limit string.
   */
  private static Cursor queryDistinct(String query, String orderBy, String limit, String... selectionArgs) {
    // DISTINCT spans all columns, because the projection is null.
    return getDatabase().query(true, "gallery", null, query, selectionArgs, null, null, orderBy, limit);
  }

  /**
   * Rows with a null convkey survive, since "not like" on NULL is not true.
   */
  public static void deletePersonalBefore(long time) {
    getDatabase().delete("gallery", "convkey not like 'sc:%' and " + MessageColumns.MESSAGE_TIME + "<" + time, null);
  }

  /**
   * Uses the same key precedence as queryMediaOfMessage; a null message is ignored, and one with
   * no key is only logged.
   */
  public static void deleteMessage(MessageRecord message) {
    if (message != null) {
      final SQLiteDatabase database = getDatabase();
      if (message.rowKey != null)
        database.delete("gallery", MessageColumns.TOPIC_KEY + " = ? and " + MessageColumns.SEQUENCE + " = ?", new String[] { String.valueOf(message.rowKey), String.valueOf(message.sentTime) });
      else if (message.sendKey != null)
        database.delete("gallery", MessageColumns.CONV_KEY + " = ? and " + MessageColumns.SEQUENCE + " = ?", new String[] { String.valueOf(message.sendKey), String.valueOf(message.sentTime) });
      else
        Log.e("GalleryDataStorage", "FAIL TO DELETE RECORD topic=" + message.rowKey + "(invalid) and convkey=" + message.sendKey + "(invalid)");
    }
  }

  /**
   * One row per topic_key with its title; which row of the group supplies the title is left to
   * SQLite.
   */
  public static Cursor queryTopicGroups() {
    return queryDistinctByConvkey(projectionTopicTitle, MessageColumns.TOPIC_KEY + " is not null", MessageColumns.TOPIC_KEY);
  }

  public static void deleteTopic(String topic) {
    getDatabase().delete("gallery", MessageColumns.TOPIC_KEY + " = ?", new String[] { String.valueOf(topic) });
  }

  /**
   * Reads objcommentcount of the row whose senderpin equals detail and whose sequence equals
   * timestamp, then writes that value plus one: a stored 4 becomes 5. With no matching row
   * pointCount stays 0, the update matches nothing, and false is returned.
   */
  public static boolean incrementCommentCount(MessageRecord message) {
    int result = 0;
    boolean resultb = false;
    SQLiteDatabase data = getDatabase();
    if (data != null) {
      String[] args = new String[] { String.valueOf(message.detail), String.valueOf(message.timestamp) };
      Cursor cursor = data.query("gallery", null, MessageColumns.SENDER_PIN + " = ? and " + MessageColumns.SEQUENCE + " = ? ", args, null, null, null);
      // The cursor must be moved onto a row before getInt can read it.
      cursor.moveToFirst();
      int pointCount = 0;
      // Guards the read so an empty result doesn't touch a missing row.
      if (cursor.getCount() > 0)
        pointCount = cursor.getInt(cursor.getColumnIndex(MessageColumns.OBJCOMMENTCOUNT)) + 1;
      String debug = "count point:" + pointCount;
      cursor.close();

      ContentValues value = new ContentValues();
      value.put(MessageColumns.OBJCOMMENTCOUNT, pointCount);

      data.beginTransaction();
      try {
        result = data.update("gallery", value, MessageColumns.SENDER_PIN + " = ? and " + MessageColumns.SEQUENCE + " = ? ", args);
        data.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        data.endTransaction();
      }
      if (result > 0)
        resultb = true;
    }
    return resultb;
  }

  /**
   * Deletes all "sc:" rows older than time, media or not.
   */
  public static void deleteScBefore(long time) {
    getDatabase().delete("gallery", "convkey like 'sc:%' and " + MessageColumns.MESSAGE_TIME + "<" + time, null);
  }

  /**
   * Distinct timestamps of "sc:" rows, newest first.
   */
  public static Cursor queryScMessagesByTime() {
    return queryDistinctGrouped(projectionSequenceAndTimestamp, MessageColumns.CONV_KEY + " is not null AND " + MessageColumns.CONV_KEY + " like 'sc:%'", MessageColumns.MESSAGE_TIME + " DESC");
  }

  public static void deleteConversation(String convkey) {
    SQLiteDatabase data = getDatabase();
    data.delete("gallery", MessageColumns.CONV_KEY + " = ?", new String[] { String.valueOf(convkey) });
  }

  /**
   * Raw GROUP BY gives one row per "sc:" convkey; the username comes from whichever row SQLite
   * picks.
   */
  public static Cursor queryConvkeyUsernames() {
    final String query = "SELECT convkey, username FROM gallery WHERE convkey like 'sc:%' GROUP BY convkey";
    return rawQuery2(query);
  }

  /**
   * selectionArgs are bound to the "?" placeholders in order.
   */
  private static Cursor rawQuery2(String query, String... selectionArgs) {
    return getDatabase().rawQuery(query, selectionArgs);
  }

  public static Cursor queryPersonalMessagesByTime() {
    return queryDistinctGrouped(projectionSequenceAndTimestamp, MessageColumns.CONV_KEY + " is not null" + " AND " + MessageColumns.CONV_KEY + " not like 'sc:%'", MessageColumns.MESSAGE_TIME + " DESC");
  }

  /**
   * One row per personal convkey with a username.
   */
  public static Cursor queryPersonalConvkeyUsernames() {
    return queryDistinctByConvkey(projectionDirectMessages, MessageColumns.CONV_KEY + " is not null and " + MessageColumns.CONV_KEY + " not like 'sc:%'", MessageColumns.CONV_KEY);
  }

  /**
   * Distinct timestamps across the whole table, newest first.
   */
  public static Cursor queryAllByTime() {
    return queryDistinctGrouped(projectionSequenceAndTimestamp, null, MessageColumns.MESSAGE_TIME + " DESC");
  }

  /**
   * Only datafilepath is tested; image URI and path columns play no part.
   */
  public static Cursor queryImageFiles() {
    return queryGallery(projectionDataFiles, buildExtensionFilter(extensionListExtended));
  }

  /**
   * Every row with a voice file, in any group.
   */
  public static Cursor queryVoiceFiles() {
    return queryGallery(projectionDataFiles, MessageColumns.VOICE_FILE_PATH + " is not null");
  }

  public static Cursor queryVideoFiles() {
    return queryGallery(projectionDataFiles, buildExtensionFilter(extensionListVideo));
  }

  /**
   * Builds an AND chain of "not like" tests and cuts the trailing " and " (5 characters). The
   * result reads "datafilepath is not null and (datafilepath not like '%.png' and ... datafilepath
   * not like '%.JPG')", so video files are included here too.
   */
  public static Cursor queryNonImageFiles() {
    String where = MessageColumns.DATA_FILE_PATH + " is not null" + " and " + "(";
    for (String ext: extensionListShort)
      where += MessageColumns.DATA_FILE_PATH + " not like '%." + ext + "'" + " and ";
    where = where.substring(0, where.length() - 5) + ")";
    return queryGallery(projectionDataFiles, where);
  }

  public static Cursor queryScMedia() {
    return queryGallery(projectionSinglePhoto, MessageColumns.CONV_KEY + " like 'sc:%'" + " and " + "(" + "(imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null)" + ")");
  }

  public static Cursor queryPersonalMedia() {
    return queryGallery(projectionSinglePhoto, MessageColumns.CONV_KEY + " not like 'sc:%'" + " and " + "(" + "(imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null)" + ")");
  }

  public static Cursor queryAllTopicMedia() {
    return queryGallery(projectionSinglePhoto, MessageColumns.TOPIC_KEY + " is not null" + " and " + "(" + "(imagethumburi is not null) or (imagepath is not null) or (datafilepath is not null) or (voicefilepath is not null)" + ")");
  }

  /**
   * Empties the table but keeps its schema.
   */
  public static void deleteAll() {
    getDatabase().delete("gallery", null, null);
  }

  public static void deleteTopicMessages() {
    getDatabase().delete("gallery", MessageColumns.TOPIC_KEY + " is not null", null);
  }

  /**
   * Discussion rows with a null convkey survive, as do "sc:" rows.
   */
  public static void deletePersonalMessages() {
    getDatabase().delete("gallery", MessageColumns.CONV_KEY + " not like 'sc:%'", null);
  }

  public static void deleteScMessages() {
    getDatabase().delete("gallery", MessageColumns.CONV_KEY + " like 'sc:%'", null);
  }

  /**
   * Opens the writable database and stores it in {@link #database}.
   */
  private static SQLiteDatabase getDatabase() {
    // dbHelper must already exist, or this throws a NullPointerException. The first call may
    // create or upgrade the file through GalleryDbHelper; later calls get the helper's
    // already-open database.
    database = dbHelper.getWritableDatabase();
    return database;
  }

  /**
   * Stores the media record of a message unless a record with the same
   * sequence already exists. Returns false for a null message or one
   * without topic and conversation keys.
   */
  public final boolean saveMessage(MessageRecord message) {
    boolean success = false;
    if (message != null) {
      if (message.rowKey == null && message.sendKey == null) {
        Log.e("GalleryDataStorage", "Invalid Topic Key or Conv Key. (NULL)");
      } else {
        SQLiteDatabase data = getDatabase();
        ContentValues values = new ContentValues();
        // Fields map to columns under other names: recipient into senderpin, target into
        // sendername, owner into recipient.
        values.put(MessageColumns.SENDER_PIN, message.recipient);
        values.put(MessageColumns.SENDER_NAME, message.target);
        values.put(MessageColumns.MESSAGE_TIME, message.queuedTime);
        values.put(MessageColumns.RECIPIENT_PIN, message.owner);
        // Optional columns are put only when non-null, so absent ones keep their NULL default.
        if (message.tag != null)
          values.put(MessageColumns.SLINK, message.tag);
        if (message.sendKey != null)
          values.put(MessageColumns.CONV_KEY, message.sendKey);
        if (message.rowKey != null)
          values.put(MessageColumns.TOPIC_KEY, message.rowKey);
        values.put(MessageColumns.TITLE, message.title);
        // thumbUrl goes to datafilepath and checksum to voicefilepath; these are the columns the
        // media queries test.
        if (message.thumbUrl != null)
          values.put(MessageColumns.DATA_FILE_PATH, message.thumbUrl);
        if (message.checksum != null)
          values.put(MessageColumns.VOICE_FILE_PATH, message.checksum);
        if (message.status != null)
          values.put(MessageColumns.DELIVERY_STATUS, message.status.ordinal());
        // Put even when null, unlike the optional columns above.
        values.put(MessageColumns.IMAGE_THUMB_URI, message.label);
        values.put(MessageColumns.IMAGE_PATH, message.caption);
        values.put(MessageColumns.MESSAGE_BODY, message.text);
        // messageType must be non-null, or ordinal() throws.
        values.put(MessageColumns.MESSAGE_TYPE, message.messageType.ordinal());
        values.put(MessageColumns.SEQUENCE, message.sentTime);
        values.put(MessageColumns.OBJECT_SEQUENCE, message.timestamp);
        values.put(MessageColumns.DISCUSS_OWNER_PIN, message.detail);
        if (message.sendKey != null) {
          // the storage is constructed before its static lookup is used
          new FriendListStorage(context);
          // Takes the part after the first ':' of the convkey ("a:b" gives "b"); a key with no ':'
          // throws. The user's own id gets the stored preference name; any other id gets the
          // friend list name.
          String pin = message.sendKey.split(":")[1];
          values.put(MessageColumns.USERNAME, pin.equals(CatfishService.getCatfishId()) ? CatfishService.getPreferenceStore().getString("username", null) : FriendListStorage.getFriendName(pin));
        }
        // The duplicate check looks only at sequence, whatever the key. If a row exists nothing is
        // written, yet true is returned. An insert that breaks UNIQUE(timestamp) makes insert
        // return -1 without throwing, so true is returned then as well.
        Cursor cursor = data.query("gallery", null, MessageColumns.SEQUENCE + " = '" + message.sentTime + "' ", null, null, null, null);
        if (cursor.getCount() <= 0)
          data.insert("gallery", null, values);
        cursor.close();
        values.clear();
        success = true;
      }
    }
    return success;
  }

  /**
   * Column names for GalleryDataStorage; they repeat GalleryDbHelper.MessageColumns and the schema
   * literals, so all three must change together. _ID and _COUNT come from BaseColumns.
   */
  public final static class MessageColumns implements BaseColumns {
    private MessageColumns() {}

    public static final String RECIPIENT_PIN = "recipient";
    public static final String MESSAGE_TIME = "timestamp";
    public static final String MESSAGE_TYPE = "messagetype";
    public static final String MESSAGE_BODY = "message";
    public static final String TITLE = "title";
    public static final String DATA_FILE_PATH = "datafilepath";
    public static final String IMAGE_THUMB_URI = "imagethumburi";
    public static final String IMAGE_PATH = "imagepath";
    public static final String VOICE_FILE_PATH = "voicefilepath";
    public static final String DELIVERY_STATUS = "deliverystatus";
    public static final String CONV_KEY = "convkey";
    public static final String SENDER_PIN = "senderpin";
    public static final String SENDER_NAME = "sendername";
    public static final String SEQUENCE = "sequence";
    public static final String OBJECT_SEQUENCE = "objectsequence";
    public static final String DISCUSS_OWNER_PIN = "objownerpin";
    public static final String TOPIC_KEY = "topic_key";
    public static final String SLINK = "slink";
    public static final String USERNAME = "username";
    public static final String OBJCOMMENTCOUNT = "objcommentcount";
  }
}
