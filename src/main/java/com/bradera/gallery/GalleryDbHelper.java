/*
 * Creates and upgrades the SQLite file behind the gallery table. A fresh install only builds the
 * table and its indexes. An upgrade that targets version 22 drops and rebuilds them, then refills
 * the table by copying attachment rows from ChatDataStorage and discussion rows from
 * PoolDataStorage. Both storages are constructed with this helper's context before their static
 * queries run, and FriendListStorage is constructed before it is asked for names.
 */
package com.bradera.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.bradera.pool.PoolDataStorage;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.FriendListStorage;

public final class GalleryDbHelper extends SQLiteOpenHelper {
  /**
   * onUpgrade acts only when the new version is 22; any other target leaves the schema as it is.
   */
  private static final int DATABASE_VERSION = 22;
  private static final String DATABASE_NAME = "catfishgallery.db";
  /**
   * Kept for transferAttachments, which builds the other storages from it.
   */
  private Context context = null;

  public GalleryDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  /**
   * IF NOT EXISTS lets this run again without error. UNIQUE(timestamp) means two rows with the
   * same timestamp can't coexist, and the later insert fails. The indexes serve the convkey,
   * convkey-plus-sequence and topic_key lookups in GalleryDataStorage.
   */
  private static void createSchema(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS gallery (_id INTEGER PRIMARY KEY,senderpin VARCHAR(10),sendername VARCHAR(255),recipient VARCHAR(10),topic_key VARCHAR(10),messagetype INTEGER NOT NULL DEFAULT 0,timestamp INTEGER NOT NULL DEFAULT 0,convkey VARCHAR(21),title TEXT,slink TEXT,message TEXT,deliverystatus INTEGER NOT NULL DEFAULT 0,sequence INTEGER NOT NULL DEFAULT 0,imagethumburi TEXT,imagepath TEXT,voicefilepath TEXT,datafilepath TEXT,objectsequence INTEGER NOT NULL DEFAULT 0,objownerpin VARCHAR(10),count INTEGER NOT NULL DEFAULT 0,countfunny INTEGER NOT NULL DEFAULT 0,countflag INTEGER NOT NULL DEFAULT 0,countpret INTEGER NOT NULL DEFAULT 0,objcommentcount INTEGER NOT NULL DEFAULT 0,username VARCHAR(255),UNIQUE (timestamp));");
    db.execSQL("CREATE INDEX IF NOT EXISTS gall_convkey_idx ON gallery(convkey);");
    db.execSQL("CREATE INDEX IF NOT EXISTS gall_convkey_sequence_idx ON gallery(convkey,sequence);");
    db.execSQL("CREATE INDEX IF NOT EXISTS gall_topic_key_idx_message ON gallery(topic_key);");
  }

  /**
   * insert returns the new row id, or -1 on failure such as a UNIQUE(timestamp) clash. The outcome
   * only shapes a local string, and true is returned either way.
   */
  private static boolean insertValues(ContentValues values, SQLiteDatabase database) {
    long fail = database.insert("gallery", null, values);
    String debug;
    if (fail > 0)
      debug = "INSERT WITH DISCUSS_SEQUENCE=" + values.getAsString("sequence");
    else
      debug = "INSERT WITH  DISCUSS_SEQUENCE=" + values.getAsString("sequence") + ": FAIL!!!";
    // Empties the caller's ContentValues; each loop builds a fresh one per row.
    values.clear();
    return true;
  }

  /**
   * Copies chat attachments and pool discussion media into the gallery table.
   */
  private void transferAttachments(SQLiteDatabase db) {
    // Constructed first because the static calls below depend on them.
    new ChatDataStorage(context);
    new FriendListStorage(context);
    Cursor chatCursor = ChatDataStorage.queryAttachments();
    // The loop below calls moveToNext, so the cursor is placed before the first row here.
    chatCursor.moveToPosition(-1);
    // getColumnIndex gives -1 for a column the cursor lacks; each put below is skipped for those,
    // so the row takes the schema default.
    int SENDER_PIN_INDEX = chatCursor.getColumnIndex("senderpin");
    int SENDER_NAME_INDEX = chatCursor.getColumnIndex("sendername");
    int MESSAGE_TIME_INDEX = chatCursor.getColumnIndex("timestamp");
    int RECIPIENT_PIN_INDEX = chatCursor.getColumnIndex("recipient");
    int CONV_KEY_INDEX = chatCursor.getColumnIndex("convkey");
    int DATA_FILE_PATH_INDEX = chatCursor.getColumnIndex("datafilepath");
    int VOICE_FILE_PATH_INDEX = chatCursor.getColumnIndex("voicefilepath");
    int DELIVERY_STATUS_INDEX = chatCursor.getColumnIndex("deliverystatus");
    int IMAGE_THUMB_URI_INDEX = chatCursor.getColumnIndex("imagethumburi");
    int IMAGE_PATH_INDEX = chatCursor.getColumnIndex("imagepath");
    int MESSAGE_BODY_INDEX = chatCursor.getColumnIndex("message");
    int SEQUENCE_INDEX = chatCursor.getColumnIndex("sequence");
    int OBJECT_SEQUENCE_INDEX = chatCursor.getColumnIndex("objectsequence");
    int OBJ_OWNER_PIN_INDEX = chatCursor.getColumnIndex("objownerpin");
    int COMMENT_COUNT_INDEX = chatCursor.getColumnIndex("objcommentcount");

    ContentValues values;
    String username = null;
    String[] botCheck;
    String convkey;
    while (chatCursor.moveToNext()) {
      // Every attachment row needs a non-null convkey with text after a ':'; the part after the
      // first ':' picks the display name.
      convkey = chatCursor.getString(chatCursor.getColumnIndex("convkey"));
      botCheck = convkey.split(":");
      // Matches the user's own id, so the name comes from preferences rather than the friend list.
      if (botCheck[1].equals(CatfishService.getCatfishId())) {
        username = CatfishService.getPreferenceStore().getString("username", null);
      } else {
        username = FriendListStorage.getFriendName(botCheck[1]);
      }

      values = new ContentValues();
      if (SENDER_PIN_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.SENDER_PIN, chatCursor.getString(SENDER_PIN_INDEX));
      if (SENDER_NAME_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.SENDER_NAME, chatCursor.getString(SENDER_NAME_INDEX));
      if (MESSAGE_TIME_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.MESSAGE_TIME, chatCursor.getLong(MESSAGE_TIME_INDEX));
      if (RECIPIENT_PIN_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.RECIPIENT_PIN, chatCursor.getString(RECIPIENT_PIN_INDEX));
      if (CONV_KEY_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.CONV_KEY, chatCursor.getString(CONV_KEY_INDEX));
      if (DATA_FILE_PATH_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.DATA_FILE_PATH, chatCursor.getString(DATA_FILE_PATH_INDEX));
      if (VOICE_FILE_PATH_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.VOICE_FILE_PATH, chatCursor.getString(VOICE_FILE_PATH_INDEX));
      if (DELIVERY_STATUS_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.DELIVERY_STATUS, chatCursor.getInt(DELIVERY_STATUS_INDEX));
      if (IMAGE_THUMB_URI_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.IMAGE_THUMB_URI, chatCursor.getString(IMAGE_THUMB_URI_INDEX));
      if (IMAGE_PATH_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.IMAGE_PATH, chatCursor.getString(IMAGE_PATH_INDEX));
      if (MESSAGE_BODY_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.MESSAGE_BODY, chatCursor.getString(MESSAGE_BODY_INDEX));
      if (SEQUENCE_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.SEQUENCE, chatCursor.getLong(SEQUENCE_INDEX));
      if (OBJECT_SEQUENCE_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.OBJECT_SEQUENCE, chatCursor.getLong(OBJECT_SEQUENCE_INDEX));
      if (OBJ_OWNER_PIN_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.DISCUSS_OWNER_PIN, chatCursor.getString(OBJ_OWNER_PIN_INDEX));
      // Put even when no name was found, leaving username NULL.
      values.put(GalleryDbHelper.MessageColumns.USERNAME, username);
      // Copied as a string; INTEGER affinity on objcommentcount stores numeric text as a number.
      if (COMMENT_COUNT_INDEX >= 0)
        values.put(GalleryDbHelper.MessageColumns.OBJCOMMENTCOUNT, chatCursor.getString(COMMENT_COUNT_INDEX));
      insertValues(values, db);
    }
    chatCursor.close();

    // Transfer discussion in pool table that has media file to gallery table
    new PoolDataStorage(context);
    // Every row this cursor returns is copied; these rows carry topic_key rather than convkey and
    // get no username.
    Cursor discussCursor2 = PoolDataStorage.queryUndownloadedDiscuss();
    // Places the cursor before the first row for the moveToNext loop.
    discussCursor2.moveToPosition(-1);
    int SENDER_PIN_INDEX2 = discussCursor2.getColumnIndex("senderpin");
    int SENDER_NAME_INDEX2 = discussCursor2.getColumnIndex("sendername");
    int MESSAGE_TIME_INDEX2 = discussCursor2.getColumnIndex("timestamp");
    int TOPIC_KEY_INDEX2 = discussCursor2.getColumnIndex("topic_key");
    int DATA_FILE_PATH_INDEX2 = discussCursor2.getColumnIndex("datafilepath");
    int VOICE_FILE_PATH_INDEX2 = discussCursor2.getColumnIndex("voicefilepath");
    int DELIVERY_STATUS_INDEX2 = discussCursor2.getColumnIndex("deliverystatus");
    int IMAGE_THUMB_URI_INDEX2 = discussCursor2.getColumnIndex("imagethumburi");
    int IMAGE_PATH_INDEX2 = discussCursor2.getColumnIndex("imagepath");
    int MESSAGE_BODY_INDEX2 = discussCursor2.getColumnIndex("message");
    int SEQUENCE_INDEX2 = discussCursor2.getColumnIndex("sequence");
    int OBJECT_SEQUENCE_INDEX2 = discussCursor2.getColumnIndex("objectsequence");
    int OBJ_OWNER_PIN_INDEX2 = discussCursor2.getColumnIndex("objownerpin");
    int COMMENT_COUNT_INDEX2 = discussCursor2.getColumnIndex("objcommentcount");
    String tempTitle = null;

    String debug2 = "media file di pool ada : " + discussCursor2.getCount();
    while (discussCursor2.moveToNext()) {
      values = new ContentValues();
      if (SENDER_PIN_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.SENDER_PIN, discussCursor2.getString(SENDER_PIN_INDEX2));
      if (SENDER_NAME_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.SENDER_NAME, discussCursor2.getString(SENDER_NAME_INDEX2));
      if (MESSAGE_TIME_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.MESSAGE_TIME, discussCursor2.getLong(MESSAGE_TIME_INDEX2));
      if (TOPIC_KEY_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.TOPIC_KEY, discussCursor2.getString(TOPIC_KEY_INDEX2));
      if (DATA_FILE_PATH_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.DATA_FILE_PATH, discussCursor2.getString(DATA_FILE_PATH_INDEX2));
      if (VOICE_FILE_PATH_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.VOICE_FILE_PATH, discussCursor2.getString(VOICE_FILE_PATH_INDEX2));
      if (DELIVERY_STATUS_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.DELIVERY_STATUS, discussCursor2.getInt(DELIVERY_STATUS_INDEX2));
      if (IMAGE_THUMB_URI_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.IMAGE_THUMB_URI, discussCursor2.getString(IMAGE_THUMB_URI_INDEX2));
      if (IMAGE_PATH_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.IMAGE_PATH, discussCursor2.getString(IMAGE_PATH_INDEX2));
      if (MESSAGE_BODY_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.MESSAGE_BODY, discussCursor2.getString(MESSAGE_BODY_INDEX2));
      if (SEQUENCE_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.SEQUENCE, discussCursor2.getLong(SEQUENCE_INDEX2));
      if (OBJECT_SEQUENCE_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.OBJECT_SEQUENCE, discussCursor2.getLong(OBJECT_SEQUENCE_INDEX2));
      if (OBJ_OWNER_PIN_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.DISCUSS_OWNER_PIN, discussCursor2.getString(OBJ_OWNER_PIN_INDEX2));
      // Looks up the title once per row from its topic key, so the title reflects the pool data at
      // upgrade time.
      if (TOPIC_KEY_INDEX2 >= 0) {
        tempTitle = PoolDataStorage.getTopicTitle(discussCursor2.getString(TOPIC_KEY_INDEX2));
        values.put(GalleryDbHelper.MessageColumns.TITLE, tempTitle);
      }
      // Same string copy as for chat rows; both sources fill objcommentcount the same way.
      if (COMMENT_COUNT_INDEX2 >= 0)
        values.put(GalleryDbHelper.MessageColumns.OBJCOMMENTCOUNT, discussCursor2.getString(COMMENT_COUNT_INDEX2));
      insertValues(values, db);
    }
    // Closed only after the whole copy; an exception above leaves it open and aborts the upgrade.
    discussCursor2.close();
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    createSchema(db);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    String debug = "Upgrade DB from version: " + oldVersion + " to version: " + newVersion;

    if (newVersion == 22) {
      // Dropping the table also drops its indexes in SQLite, so the three index drops that follow
      // find nothing and pass because of IF EXISTS.
      db.execSQL("DROP TABLE IF EXISTS gallery");
      db.execSQL("DROP INDEX IF EXISTS gall_convkey_idx");
      db.execSQL("DROP INDEX IF EXISTS gall_convkey_sequence_idx");
      db.execSQL("DROP INDEX IF EXISTS gall_topic_key_idx_message");
      createSchema(db);
      // Runs after createSchema, because the inserts need the new table.
      this.transferAttachments(db);
    }
  }

  /**
   * Same names as GalleryDataStorage.MessageColumns; transferAttachments reads them from here.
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
