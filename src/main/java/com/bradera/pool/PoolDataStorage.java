/*
 * Keeps a local SQLite store of topics, their discussion messages, likes and member lists in the
 * tables topic_list, discuss_list, like_list and friend_list. Every method reaches the database
 * through getWritableDb, which uses a static helper that only the constructor creates, so one
 * PoolDataStorage must be built before any static method is called. Rows are tied to a topic
 * through topic_key, which is the record's rowKey when set and otherwise "detail:timestamp".
 * Writes to messages, likes and members are followed by calls that recount values stored on the
 * parent row, such as discusscount, likecount, memberscount, the unread fields and lastactivity.
 * The two expiry methods read a shared preference to pick how old a message must be before it is
 * listed or removed.
 */
package com.bradera.pool;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bradera.service.DeliveryState;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Mixes static methods, which need only the shared helper, with instance methods that also need
 * the stored Context (queryExpired, deleteExpired, insertTopic) or the path fields
 * (saveDiscussList).
 */
public final class PoolDataStorage {
    /**
     * Base directory for attachment files. saveDiscussList appends the sentTime and file name
     * directly, so the trailing slash is what separates directory and name.
     */
    public String poolPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/pool/";
    /**
     * Base directory for voice files, used the same way as poolPath for "voice:" messages.
     */
    public String voicePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/voice/";
    private Context context;
    /**
     * Shared by every instance and every static method; whichever constructor runs first supplies
     * the Context the helper keeps.
     */
    private static PoolDatabaseHelper databaseHelper = null;
    /**
     * Holds the database last returned by getWritableDb; methods use the returned value rather
     * than reading this field.
     */
    private static SQLiteDatabase database = null;

    /**
     * Later instances keep the existing helper, so only their own Context field differs.
     */
    public PoolDataStorage(Context c) {
        context = c;
        if (databaseHelper == null)
            databaseHelper = new PoolDatabaseHelper(c);
    }

    /**
     * Matches the message sequence in every topic, oldest timestamp first; the caller owns and
     * must close the cursor.
     */
    public static Cursor queryDiscussBySequence(long sequence) {
        SQLiteDatabase DB = getWritableDb();
        return DB.query("discuss_list", null, "sequence = " + sequence, null, null, null, "timestamp");
    }

    /**
     * Friends of one topic whose name contains the search word, sorted by name without regard to
     * case; rows with an empty name are left out.
     */
    public static Cursor searchFriends(String rowKey, String word) {
        SQLiteDatabase DB = getWritableDb();
        // The word is pasted into a quoted LIKE literal, so each single quote is doubled to keep
        // the literal closed; for example, O'Neil becomes O''Neil.
        word = word.replace("'", "''");
        return DB.query("friend_list", null, "topic_key = ? AND friendname != ''" +
                " AND friendname LIKE '%" + word + "%'", new String[]{String.valueOf(rowKey)}, null, null, "UPPER(friendname)");
    }

    /**
     * Called at the start of nearly every operation; the helper creates or upgrades the database
     * on first use and returns the already open database after that.
     */
    public static SQLiteDatabase getWritableDb() {
        database = databaseHelper.getWritableDatabase();
        return database;
    }

    /**
     * Returns null when the topic key has no row; otherwise the title of the first row of
     * queryTopic's ordering.
     */
    public static String getTopicTitle(String rowKey) {
        Cursor c = queryTopic(rowKey);
        String title = null;
        if (c.moveToFirst()) {
            title = c.getString(c.getColumnIndex("title"));
            c.close();
        }
        return title;
    }

    /**
     * Reads slink from the earliest-timestamp message with this sequence in the topic, or returns
     * null when none matches.
     */
    public static String getDiscussSlink(String rowKey, long sequence) {
        SQLiteDatabase DB = getWritableDb();
        Cursor c = DB.query("discuss_list", null, "topic_key = ? AND sequence = " + sequence, new String[]{String.valueOf(rowKey)}, null, null, "timestamp");
        String slink = null;
        if (c.moveToFirst()) {
            slink = c.getString(c.getColumnIndex("slink"));
            c.close();
        }
        return slink;
    }

    /**
     * Stored as the text "1" or "0"; isMuted parses it back with Integer.parseInt.
     */
    public static void setMute(String rowKey, boolean mute) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        if (mute)
            values.put("mute", "1");
        else
            values.put("mute", "0");
        DB.update("topic_list", values, "topic_key = ?;", new String[]{String.valueOf(rowKey)});
    }

    /**
     * Adds one to a message's objcommcount. The row is found by senderpin equal to out.detail and
     * sequence equal to out.timestamp; for example, a stored count of 4 becomes 5. When no row
     * matches, count stays 0, the update touches nothing, and the method returns false.
     */
    public static boolean incrementObjectCommentCount(MessageRecord out) {
        boolean success = false;
        SQLiteDatabase DB = getWritableDb();
        if (DB != null) {
            int count = 0;
            Cursor cursor = DB.query("discuss_list", null, "senderpin = ? and sequence = ? ", new String[]{String.valueOf(out.detail), String.valueOf(out.timestamp)}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                count = cursor.getInt(cursor.getColumnIndex("objcommcount"));
                count = count + 1;
            }
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("objcommcount", count);
            int rows = DB.update("discuss_list", values, "senderpin = ? and sequence = ? ", new String[]{String.valueOf(out.detail), String.valueOf(out.timestamp)});
            if (rows > 0)
                success = true;
        }
        return success;
    }

    /**
     * Writes hvunreaditem for the topic; returns true only when a topic row matched.
     */
    public static boolean setUnreadItemCount(String rowKey, int count) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("hvunreaditem", count);
        int rows = DB.update("topic_list", values, "topic_key=?", new String[]{String.valueOf(rowKey)});
        values.clear();
        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Done as one SQL increment, so no value is read first; nothing happens when the topic row
     * does not exist.
     */
    private static void incrementUnreadCount(String rowKey) {
        SQLiteDatabase DB = getWritableDb();
        DB.execSQL("UPDATE topic_list SET unreadmessagecount = unreadmessagecount + 1 where topic_key=?;", new Object[]{String.valueOf(rowKey)});
    }

    /**
     * Removes the retractor's likes on the object, then recounts likecount on the discuss row
     * whose sequence is the object sequence. The recount runs even when nothing was deleted.
     */
    public static boolean deleteLike(String entity, long sequence, String retractor) {
        SQLiteDatabase DB = getWritableDb();
        int rows = DB.delete("like_list", "topic_key=? AND objectsequence=" + sequence + " AND senderpin=?", new String[]{String.valueOf(entity), String.valueOf(retractor)});
        updateLikeCount(entity, sequence);
        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds members in one transaction. A record is skipped when its recipient is already in the
     * topic named by its own rowKey, when that topic is missing, or when target is null or empty;
     * inserted rows are written under the rowKey argument. Always returns true.
     */
    public static boolean insertFriends(String rowKey, ArrayList<MessageRecord> outList) {
        SQLiteDatabase DB = getWritableDb();
        int count = outList.size();
        DB.beginTransaction();
        try {
            for (int i = 0; i < count; i++) {
                ContentValues values = new ContentValues();
                MessageRecord out = outList.get(i);
                if (!isFriendInTopic(out.rowKey, out.recipient)) {
                    if (hasTopic(out.rowKey) && out.target != null && out.target.length() != 0) {
                        values.put("friendpin", out.recipient);
                        if (out.target.length() > 0) {
                            values.put("friendname", out.target);
                        }
                        values.put("topic_key", rowKey);
                        DB.insert("friend_list", null, values);
                        values.clear();
                    }
                }
            }
            DB.setTransactionSuccessful();
        } finally {
            DB.endTransaction();
        }
        // Recounts after the transaction ends, so the count sees the committed rows.
        updateMemberCount(rowKey);
        return true;
    }

    /**
     * Stores incoming discussion messages in one transaction. Any exception is printed and the
     * transaction is ended without success, which rolls back every record in the batch, not just
     * the failing one.
     */
    public final void saveDiscussList(ArrayList<MessageRecord> outList) {
        SQLiteDatabase db = getWritableDb();
        int count = outList.size();
        db.beginTransaction();
        try {
            for (int i = 0; i < count; i++) {
                String rowKey;
                MessageRecord out = outList.get(i);
                if (out.rowKey != null) {
                    rowKey = out.rowKey;
                } else {
                    // topic key is "<owner pin>:<object sequence>"
                    rowKey = out.detail + ":" + out.timestamp;
                }
                // Runs for every record before the duplicate check, so a message that is already
                // stored still refreshes the topic's rdcounter with its expireTime.
                updateRdCounter(rowKey, out.expireTime);
                // A message is a duplicate when its topic already holds a row with the same
                // sentTime as sequence.
                if (!hasDiscuss(rowKey, out.sentTime)) {
                    ContentValues values = new ContentValues();
                    values.put("message", out.text);

                    values.put("messagetype", out.messageType.ordinal());

                    // File and voice paths are derived only for these three message types; other
                    // types keep the raw text in message only.
                    if (outList.get(i).messageType == MessageType.BCASTCONFERENCE || outList.get(i).messageType == MessageType.CONFRC_TOPIC_DATA ||
                            outList.get(i).messageType == MessageType.PERSONCONTACT) {

                        if (out.text.startsWith("file:")) {
                            // For example, sentTime 12345 and text "file:a.jpg" give poolPath
                            // followed by "12345a.jpg". Every "file:" in the text is removed, not
                            // only the prefix.
                            String dataFilePath = poolPath + String.valueOf(out.sentTime) + out.text.replace("file:", "");
                            // A name such as "/../../x" resolves outside the pool directory; the
                            // path column is then left unset while the row is still inserted.
                            if (isWithinDirectory(poolPath, dataFilePath)) {
                                values.put("datafilepath", dataFilePath);
                            }
                        }
                        if (out.text.startsWith("voice:")) {
                            String voiceFilePath = voicePath + String.valueOf(out.sentTime) + out.text.replace("voice:", "");
                            if (isWithinDirectory(voicePath, voiceFilePath)) {
                                values.put("voicefilepath", voiceFilePath);
                            }
                        }
                    }
                    // Zero or negative sticker sizes are not written, so those columns keep their
                    // defaults.
                    if (out.stickerHeight > 0) {
                        values.put("stickersizeheight", out.stickerHeight);
                    }
                    if (out.stickerWidth > 0) {
                        values.put("stickersizewidth", out.stickerWidth);
                    }
                    // Incoming records carry the sender in recipient and target, unlike
                    // insertDiscuss, which uses pin and replyTo.
                    values.put("senderpin", out.recipient);
                    values.put("sendername", out.target);

                    values.put("timestamp", out.queuedTime);
                    // A null or UNDEFINED status leaves deliverystatus at its column default.
                    if (out.status != null) {
                        if (out.status != DeliveryState.UNDEFINED)
                            values.put("deliverystatus", out.status.ordinal());
                    }
                    values.put("topic_key", rowKey);
                    values.put("sequence", out.sentTime);
                    values.put("objectsequence", out.timestamp);
                    values.put("objownerpin", out.detail);
                    // insert returns -1 on failure, so the unread updates run only when a row was
                    // created.
                    long rowId = db.insert("discuss_list", null, values);
                    if (rowId > 0) {
                        // Sets hvunreaditem to 1 for incoming messages; insertDiscuss sets it to
                        // 0.
                        setUnreadItemCount(rowKey, 1);
                        incrementUnreadCount(rowKey);
                    }
                    // The counts and lastactivity are refreshed even when the insert failed.
                    updateDiscussCount(rowKey);
                    updateLastActivity(rowKey, out.queuedTime);
                    values.clear();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. Adding the
     * separator to the base stops a sibling such as "pool2/x" from passing as inside "pool". A
     * path equal to the base itself is rejected, and an IOException counts as outside.
     */
    private static boolean isWithinDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Most recent lastactivity first, then newest creation timestamp; this is the list order that
     * updateLastActivity changes.
     */
    public static Cursor queryTopics() {
        SQLiteDatabase DB = getWritableDb();
        return DB.query("topic_list", null, null, null, null, null, "lastactivity DESC, timestamp DESC");
    }

    public static Cursor queryTopic(String rowKey) {
        SQLiteDatabase DB = getWritableDb();
        return DB.query("topic_list", null, "topic_key = ?", new String[]{String.valueOf(rowKey)}, null, null, "lastactivity DESC, timestamp DESC");
    }

    /**
     * Same filter as getDiscussSlink but returns the whole cursor, which the caller must close.
     */
    public static Cursor queryDiscuss(String entity, long sequence) {
        SQLiteDatabase DB = getWritableDb();
        return DB.query("discuss_list", null, "topic_key = ? AND sequence = " + sequence, new String[]{String.valueOf(entity)}, null, null, "timestamp");
    }

    /**
     * The topic key is always built from detail and timestamp here; rowKey is not consulted. Only
     * the message column changes, and an exception rolls back the whole batch.
     */
    public static void updateTopicContents(ArrayList<MessageRecord> outList) {
        SQLiteDatabase db = getWritableDb();
        db.beginTransaction();
        try {
            int count = outList.size();
            for (int i = 0; i < count; i++) {
                ContentValues values = new ContentValues();
                MessageRecord out = outList.get(i);
                String rowKey = out.detail + ":" + out.timestamp;
                values.put("message", out.text);
                db.update("topic_list", values, "topic_key=?", new String[]{String.valueOf(rowKey)});
                values.clear();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The seq argument is compared with messagetype, so every unplayed row of that type in the
     * topic is marked at once. Returns true when at least one row changed.
     */
    public static boolean markStickerPlayed(String entity, int seq) {
        boolean success = false;
        SQLiteDatabase DB = getWritableDb();
        if (DB != null) {
            ContentValues values = new ContentValues();
            values.put("stickerplayed", "1");
            int count = DB.update("discuss_list", values, "topic_key = ? AND messagetype = " + String.valueOf(seq) + " AND stickerplayed = 0", new String[]{String.valueOf(entity)});
            if (count > 0)
                success = true;
        }
        return success;
    }

    /**
     * True when at least one friend_list row links the pin to the topic.
     */
    public static boolean isFriendInTopic(String rowKey, String friendpin) {
        SQLiteDatabase DB = getWritableDb();
        Cursor cursor = DB.rawQuery("SELECT topic_key FROM friend_list WHERE topic_key = ? AND friendpin = ?;", new String[]{String.valueOf(rowKey), String.valueOf(friendpin)});
        int count = cursor.getCount();
        boolean result = count > 0;
        cursor.close();
        return result;
    }

    public static Cursor queryAllDiscuss() {
        SQLiteDatabase DB = getWritableDb();
        return DB.query("discuss_list", null, null, null, null, null, "timestamp");
    }

    /**
     * Sorted by sender name without regard to case; updateLikeCount uses the row count of this
     * cursor.
     */
    public static Cursor queryLikes(String rowKey, long sequence) {
        SQLiteDatabase DB = getWritableDb();
        return DB.query("like_list", null, "topic_key = ? AND objectsequence = " + sequence, new String[]{String.valueOf(rowKey)}, null, null, "UPPER(sendername)");
    }

    /**
     * Stores a message created on this device, with the sender taken from pin and replyTo. There
     * is no duplicate check, thumbUrl and checksum are written as the data and voice paths, and
     * the method returns true whatever the insert result.
     */
    public static boolean insertDiscuss(MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("senderpin", out.pin);
        values.put("sendername", out.replyTo);
        values.put("timestamp", out.queuedTime);

        String rowKey;
        if (out.rowKey != null) {
            rowKey = out.rowKey;
        } else {
            rowKey = out.detail + ":" + out.timestamp;
        }

        if (out.stickerHeight > 0) {
            values.put("stickersizeheight", out.stickerHeight);
        }
        if (out.stickerWidth > 0) {
            values.put("stickersizewidth", out.stickerWidth);
        }

        values.put("topic_key", rowKey);
        if (out.thumbUrl != null) {
            values.put("datafilepath", out.thumbUrl);
        }
        if (out.checksum != null) {
            values.put("voicefilepath", out.checksum);
        }
        if (out.status != null) {
            values.put("deliverystatus", out.status.ordinal());
        }
        values.put("message", out.text);
        values.put("messagetype", out.messageType.ordinal());
        values.put("sequence", out.sentTime);
        values.put("objectsequence", out.timestamp);
        values.put("objownerpin", out.detail);

        long rowId = DB.insert("discuss_list", null, values);

        // Counts and lastactivity are refreshed before the unread update and regardless of rowId.
        updateDiscussCount(rowKey);
        updateLastActivity(rowKey, out.queuedTime);

        if (rowId > 0) {
            // Clears the hvunreaditem flag while still adding one to unreadmessagecount.
            setUnreadItemCount(rowKey, 0);
            incrementUnreadCount(rowKey);
        }
        values.clear();

        return true;
    }

    /**
     * Returns false when the topic row is missing, when mute is null, or when it cannot be parsed
     * as an integer; any positive stored value such as "1" gives true.
     */
    public static boolean isMuted(String rowKey) {
        boolean mute = false;
        SQLiteDatabase DB = getWritableDb();
        Cursor cursor = DB.query("topic_list", null, "topic_key = ?", new String[]{String.valueOf(rowKey)}, null, null, "timestamp");
        int rdCount = 0;
        cursor.moveToFirst();
        if (cursor.getCount() <= 0) {
            Log.e("PoolDataStorage", "isMute FAIL to get topickey=" + rowKey + ": RETURN FALSE");
            return mute;
        }

        String muteString = cursor.getString(cursor.getColumnIndex("mute"));
        cursor.close();
        try {
            if (muteString != null) {
                rdCount = Integer.parseInt(muteString);
            }
        } catch (Exception e) {
            Log.e("PoolDataStorage", "isMute Exception: please see the log: RETURN FALSE");
            e.printStackTrace();
            return mute;
        }

        if (rdCount > 0) {
            mute = true;
        } else {
            mute = false;
        }

        return mute;

    }

    /**
     * Lists messages that have a data or voice path and whose deliverystatus is none of the three
     * download states. A NULL path compares as NULL rather than true, so rows with only NULL paths
     * are not returned.
     */
    public static Cursor queryUndownloadedDiscuss() {
        SQLiteDatabase DB = getWritableDb();
        String query = "SELECT * FROM discuss_list WHERE ((";

        query += "(datafilepath != ''";
        query += " OR voicefilepath != '')";

        // The ordinals are written inside quotes, so the comparison is against text values of the
        // numbers.
        query += " AND deliverystatus != '";
        query += DeliveryState.CONFRCPENDINGDOWNLOAD.ordinal();
        query += "')";

        query += " AND deliverystatus != '";
        query += DeliveryState.CONFRCDOWNLOADING.ordinal();
        query += "')";

        query += " AND deliverystatus != '";
        query += DeliveryState.CONFRCFAILDOWNLOAD.ordinal();
        query += "';";

        Cursor c = DB.rawQuery(query, null);

        return c;
    }

    /**
     * Leaves out messages still in the BCASTQUEUE state; countDiscuss relies on this, so queued
     * messages are not counted in discusscount or lastreadposition.
     */
    public static Cursor queryDiscussForTopic(String rowKey) {
        SQLiteDatabase DB = getWritableDb();

        return DB.query("discuss_list", null, "topic_key = ? AND deliverystatus != " + DeliveryState.BCASTQUEUE.ordinal(), new String[]{String.valueOf(rowKey)}, null, null, "timestamp");
    }

    /**
     * Adds a like unless the topic already holds a like with the same sequence; the check does not
     * look at the sender. The like count is then recomputed on the liked object, identified by
     * out.timestamp. Returns false when the like already existed.
     */
    public static boolean insertLike(MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        String rowKey = out.rowKey;
        long sequence = out.sentTime;
        Cursor c = DB.rawQuery("SELECT topic_key FROM like_list WHERE topic_key = ? AND sequence = " + sequence + ";", new String[]{String.valueOf(rowKey)});
        boolean like = c.getCount() > 0;
        c.close();
        if (!like) {
            values.put("senderpin", out.recipient);
            values.put("sendername", out.target);
            values.put("timestamp", out.queuedTime);
            values.put("objownerpin", out.detail);
            values.put("objectsequence", out.timestamp);
            values.put("topic_key", rowKey);
            values.put("sequence", out.sentTime);
            DB.insert("like_list", null, values);
            updateLikeCount(rowKey, out.timestamp);
            values.clear();

            return true;
        }
        return false;
    }

    /**
     * Recounts discusscount even when no row was deleted.
     */
    public static boolean deleteDiscuss(String entity, long sequence) {
        SQLiteDatabase DB = getWritableDb();
        int rows = DB.delete("discuss_list", "topic_key=? AND sequence=" + sequence, new String[]{String.valueOf(entity)});
        updateDiscussCount(entity);
        if (rows > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns null when the preference holds a value other than "1" to "4", so callers must check
     * for null. The cursor lists messages whose timestamp is at or before the cutoff.
     */
    public final Cursor queryExpired() {
        SQLiteDatabase DB = getWritableDb();
        SharedPreferences
                pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        Cursor c = null;

        long withinMillis = 0L;
        boolean delete = false;
        long currentMillis = System.currentTimeMillis();

        // "1" = 3 days, "2" = 7 days, "3" = 15 days, "4" = 30 days
        if (pref.getString("poolDataOutOfDate", "4").equals("1")) {
            delete = true;
            // 72 hours is 1000*60*60*72 = 259,200,000 ms, which fits in an int, as do the 168 and
            // 360 hour cases.
            withinMillis = currentMillis - (1000 * 60 * 60 * 72);
        } else if (pref.getString("poolDataOutOfDate", "4").equals("2")) {
            delete = true;
            withinMillis = currentMillis - (1000 * 60 * 60 * 168);
        } else if (pref.getString("poolDataOutOfDate", "4").equals("3")) {
            delete = true;
            withinMillis = currentMillis - (1000 * 60 * 60 * 360);
        } else if (pref.getString("poolDataOutOfDate", "4").equals("4")) {
            delete = true;
            // 720 hours is 2,592,000,000 ms, above the int maximum of 2,147,483,647, so the long
            // literal keeps the product from wrapping.
            withinMillis = currentMillis - (1000L * 60 * 60 * 720);
        }

        if (delete) {
            c = DB.query("discuss_list", null, "timestamp <= " + withinMillis, null, null, null, "timestamp");
        }


        return c;
    }

    /**
     * Uses the same cutoff rule as queryExpired but deletes the rows. Topic counters are not
     * recounted, and the method returns true even when nothing was deleted.
     */
    public final boolean deleteExpired() {
        SQLiteDatabase DB = getWritableDb();
        SharedPreferences
                pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        long withinMillis = 0;
        boolean delete = false;
        long currentMillis = System.currentTimeMillis();

        // "1" = 3 days, "2" = 7 days, "3" = 15 days, "4" = 30 days
        if (pref.getString("poolDataOutOfDate", "4").equals("1")) {
            delete = true;
            withinMillis = currentMillis - (1000 * 60 * 60 * 72);
        } else if (pref.getString("poolDataOutOfDate", "4").equals("2")) {
            delete = true;
            withinMillis = currentMillis - (1000 * 60 * 60 * 168);
        } else if (pref.getString("poolDataOutOfDate", "4").equals("3")) {
            delete = true;
            withinMillis = currentMillis - (1000 * 60 * 60 * 360);
        } else if (pref.getString("poolDataOutOfDate", "4").equals("4")) {
            delete = true;
            withinMillis = currentMillis - (1000L * 60 * 60 * 720);
        }

        if (delete) {
            DB.delete("discuss_list", "timestamp" + " <= " + withinMillis, null);
        }
        return true;
    }

    /**
     * Removes every message of the topic. The recount only runs while the topic row still exists,
     * which is why deleteTopic, having already removed the topic, skips it.
     */
    public static boolean deleteAllDiscuss(String entity) {
        SQLiteDatabase DB = getWritableDb();
        int rows = DB.delete("discuss_list", "topic_key=?", new String[]{String.valueOf(entity)});
        if (hasTopic(entity)) {
            updateDiscussCount(entity);
        }
        if (rows > 0)
            return true;
        else
            return false;
    }

    /**
     * Exceptions are printed and reported as false, the same as when no topic row matched.
     */
    public static boolean updateRdCounter(String rowKey, long rdcounter) {
        SQLiteDatabase DB = getWritableDb();
        int rows = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("rdcounter", rdcounter);
            rows = DB.update("topic_list", values, "topic_key = ?;", new String[]{String.valueOf(rowKey)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (rows > 0);
    }

    /**
     * Cursor with the single rdcounter column, empty when the topic is unknown; the caller must
     * close it.
     */
    public static Cursor getRdCounter(String rowKey) {
        SQLiteDatabase DB = getWritableDb();
        Cursor c = DB.rawQuery("SELECT rdcounter FROM topic_list WHERE topic_key = ?;", new String[]{String.valueOf(rowKey)});
        return c;
    }

    /**
     * Deletes the topic row first and stops with false if there was none, leaving child rows as
     * they were. The message, like and member deletes that follow are separate statements, not one
     * transaction.
     */
    public final boolean deleteTopic(String rowKey) {
        SQLiteDatabase DB = getWritableDb();
        int rows = DB.delete("topic_list", "topic_key=?", new String[]{String.valueOf(rowKey)});
        if (rows <= 0) {
            return false;
        }
        deleteAllDiscuss(rowKey);
        getWritableDb().delete("like_list", "topic_key=?", new String[]{String.valueOf(rowKey)});
        if (hasTopic(rowKey)) {
            updateDiscussCount(rowKey);
        }
        DB.delete("friend_list", "topic_key=?", new String[]{String.valueOf(rowKey)});

        return (rows > 0);
    }

    // Records who invited this user into a topic: the topic row gets the inviter, or, when the
    // topic is not stored yet, a pending row is added for it.
    public static boolean insertInvitedTopic(MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("invitorpin", out.topicOwner);
        values.put("invitorname", out.topicNickname);
        if (DB.update("topic_list", values, "topic_key=?", new String[]{String.valueOf(out.rowKey)}) > 0) {
            return true;
        }
        values.put("topic_key", out.rowKey);
        // The key must have the form "owner:sequence"; for example, "abc:42" gives senderpin "abc"
        // and sequence 42. A key without a numeric part after the colon makes parseLong or the
        // array access throw.
        values.put("senderpin", out.rowKey.split(":")[0]);
        values.put("sequence", Long.parseLong(out.rowKey.split(":")[1]));
        // The new row is marked CONFRCPENDING, which makes isTopicNotPending return false until
        // another write changes its status.
        values.put("deliverystatus", DeliveryState.CONFRCPENDING.ordinal());
        values.put("timestamp", System.currentTimeMillis());
        values.put("lastactivity", System.currentTimeMillis());
        return DB.insert("topic_list", null, values) > 0;
    }

    /**
     * False when the topic is missing, when the column is not found, or when the status is
     * CONFRCPENDING; true for every other stored status.
     */
    public static boolean isTopicNotPending(String entity) {
        SQLiteDatabase DB = getWritableDb();
        Cursor cursor = DB.rawQuery("SELECT deliverystatus FROM topic_list WHERE topic_key = ?;", new String[]{String.valueOf(entity)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.moveToNext();
            int columnIndex = cursor.getColumnIndex("deliverystatus");
            if (columnIndex < 0) {
                cursor.close();
                return false;
            }
            int live = cursor.getInt(columnIndex);
            cursor.close();
            if (live == DeliveryState.CONFRCPENDING.ordinal()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Inserts a topic row with no duplicate check and returns true whatever the insert result;
     * hvunreaditem is set to 1 only when a row was created.
     */
    public final boolean insertTopic(MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();

        // The instance is not kept; it is created before the static
        // FriendListStorage.getFriendName lookups below.
        new FriendListStorage(context);

        ContentValues values = new ContentValues();
        // With a pin the sender comes from pin and replyTo; otherwise the owner pin in detail is
        // used, its name is looked up, and chatId, when present, is stored as the inviter.
        if (out.pin != null) {
            values.put("senderpin", out.pin);
            values.put("sendername", out.replyTo);
        } else {
            values.put("senderpin", out.detail);
            values.put("sendername", FriendListStorage.getFriendName(out.detail));
            if (out.chatId != null) {
                values.put("invitorpin", out.chatId);
                values.put("invitorname", FriendListStorage.getFriendName(out.chatId));
            }
        }
        if (out.caption != null) {
            values.put("imagepath", out.caption);
        }
        if (out.thumbUrl != null) {
            values.put("datafilepath", out.thumbUrl);
        }
        if (out.status != null) {
            values.put("deliverystatus", out.status.ordinal());
        }
        values.put("timestamp", out.queuedTime);
        values.put("lastactivity", out.queuedTime);

        String rowKey;
        if (out.rowKey != null) {
            rowKey = out.rowKey;
        } else {
            rowKey = out.detail + ":" + String.valueOf(out.timestamp);
        }

        values.put("topic_key", rowKey);

        // The title falls back to the message text when extra is null.
        if (out.extra != null) {
            values.put("title", out.extra);
        } else {
            values.put("title", out.text);
        }
        values.put("message", out.text);
        // Every new topic starts with rdcounter 1; saveDiscussList later overwrites it with the
        // message expireTime.
        values.put("rdcounter", 1);
        // This repeats the conditional put above, so a null out.status leaves deliverystatus unset.
        if (out.status != null) {
            values.put("deliverystatus", out.status.ordinal());
        }
        // timestamp 0 means no object sequence, so sentTime is used; for example, timestamp 0 and
        // sentTime 55 store sequence 55.
        if (out.timestamp == 0) {
            values.put("sequence", out.sentTime);
        } else {
            values.put("sequence", out.timestamp);
        }

        long rowId = DB.insert("topic_list", null, values);
        if (rowId > 0) {
            setUnreadItemCount(rowKey, 1);
        }
        values.clear();

        return true;
    }

    /**
     * Deletes all messages and likes but keeps the topics and members, then marks each topic read
     * with no unread flag. Returns true only when at least one message row was deleted.
     */
    public static boolean clearAll() {
        SQLiteDatabase DB = getWritableDb();
        int rows = DB.delete("discuss_list", null, null);
        getWritableDb().delete("like_list", null, null);

        SQLiteDatabase db = getWritableDb();
        // The topic cursor is opened before the transaction starts and is closed after it ends.
        Cursor coPool = queryTopics();
        db.beginTransaction();
        try {
            while (coPool.moveToNext()) {
                int columnIndex = coPool.getColumnIndex("topic_key");
                setUnreadItemCount(coPool.getString(columnIndex), 0);
                // Because messages were just deleted, markTopicRead sets each lastreadposition to
                // 0.
                markTopicRead(coPool.getString(columnIndex));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        coPool.close();
        return (rows > 0);
    }

    /**
     * Sets lastreadts to now, clears unreadmessagecount, and sets lastreadposition to the number
     * of non-queued messages; for example, 12 stored messages give position 12. The result
     * reflects only the first update.
     */
    public static boolean markTopicRead(String entity) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("lastreadts", System.currentTimeMillis());
        values.put("unreadmessagecount", 0);
        int rows = DB.update("topic_list", values, "topic_key=?", new String[]{String.valueOf(entity)});
        int discussCount = countDiscuss(entity);
        SQLiteDatabase DBPos = getWritableDb();
        ContentValues valuesPos = new ContentValues();
        valuesPos.put("lastreadposition", discussCount);
        DBPos.update("topic_list", valuesPos, "topic_key=?", new String[]{String.valueOf(entity)});
        valuesPos.clear();
        values.clear();
        return (rows > 0);
    }

    /**
     * The row is found by sequence alone, across all topics, compared as a quoted value.
     * out.status is dereferenced without a check, so it must not be null.
     */
    public static boolean updateDiscuss(com.bradera.service.MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        long sequence = out.sentTime;
        if (out.text != null) {
            values.put("message", out.text);
        }
        values.put("deliverystatus", out.status.ordinal());
        if (out.thumbUrl != null) {
            // An empty thumbUrl keeps the stored datafilepath.
            if (out.thumbUrl.length() > 0) {
                values.put("datafilepath", out.thumbUrl);
            }
        }
        if (out.tag != null) {
            values.put("slink", out.tag);
        }
        if (out.label != null) {
            values.put("imagethumburi", out.label);
        }
        // A queuedTime of 0 keeps the stored timestamp.
        if (out.queuedTime != 0) {
            values.put("timestamp", out.queuedTime);
        }
        int rows = DB.update("discuss_list", values, "sequence='" + sequence + "'", null);
        values.clear();
        if (rows > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns null when the topic has no row or its thumb is empty or NULL.
     */
    public static String getTopicThumbUri(String key) {
        Cursor coPool = getWritableDb().rawQuery("SELECT imagethumburi FROM topic_list WHERE topic_key = ? AND imagethumburi != '';", new String[]{String.valueOf(key)});
        if (coPool.moveToFirst()) {
            String thumb = coPool.getString(coPool.getColumnIndex("imagethumburi"));
            coPool.close();
            return thumb;
        } else
            return null;
    }

    /**
     * Sets the areulike flag on one message; clearLike resets it to 0.
     */
    public static void setLiked(String entity, long sequence) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("areulike", 1);
        DB.update("discuss_list", values, "topic_key = ? AND sequence = " + sequence, new String[]{String.valueOf(entity)});
    }

    /**
     * Counts through queryDiscussForTopic, so BCASTQUEUE messages are excluded.
     */
    private static int countDiscuss(String entity) {
        Cursor cursor;
        cursor = queryDiscussForTopic(entity);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts the like rows for the object and stores that number on the discuss row whose sequence
     * is the object sequence.
     */
    private static void updateLikeCount(String rowKey, long sequence) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        Cursor cursor = queryLikes(rowKey, sequence);
        int members = cursor.getCount();
        cursor.close();
        values.put("likecount", members);
        DB.update("discuss_list", values, "topic_key = ? AND sequence = " + sequence, new String[]{String.valueOf(rowKey)});
    }

    /**
     * lastactivity is the first sort key of queryTopics and queryTopic.
     */
    private static void updateLastActivity(String entity, long activity) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("lastactivity", activity);
        DB.update("topic_list", values, "topic_key = ?;", new String[]{String.valueOf(entity)});
    }

    /**
     * Recomputes the stored count from the rows rather than adding or subtracting, so it is
     * correct after any insert or delete.
     */
    private static void updateDiscussCount(String entity) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("discusscount", countDiscuss(entity));
        DB.update("topic_list", values, "topic_key = ?;", new String[]{String.valueOf(entity)});
    }

    /**
     * Writes the new display name, taken from out.text, for the pin in out.recipient into the
     * message and topic sender columns and into every topic's member list.
     */
    public static void updateSenderName(MessageRecord out) {
        SQLiteDatabase db = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("sendername", out.text);
        db.update("discuss_list", values, "senderpin=?", new String[]{String.valueOf(out.recipient)});
        db.update("topic_list", values, "senderpin=?", new String[]{String.valueOf(out.recipient)});
        ContentValues values2 = new ContentValues();
        values2.put("friendname", out.text);
        db.update("friend_list", values2, "friendpin=?", new String[]{String.valueOf(out.recipient)});
        values2.clear();
    }

    /**
     * out.tag only decides whether message is written; the value written is out.text. The row is
     * matched by sequence alone across all topics, and out.status must not be null.
     */
    public static boolean updateDiscussStatus(com.bradera.service.MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        long sequence = out.sentTime;
        values.put("deliverystatus", out.status.ordinal());
        if (out.tag != null) {
            values.put("message", out.text);
        }
        int rows = DB.update("discuss_list", values, "sequence='" + sequence + "'", null);
        values.clear();
        if (rows > 0)
            return true;
        else
            return false;
    }

    /**
     * Renames the member in every topic it belongs to, not only one.
     */
    public static void updateMemberName(MessageRecord out) {
        SQLiteDatabase db = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("friendname", out.target);
        db.update("friend_list", values, "friendpin=?", new String[]{String.valueOf(out.recipient)});
        values.clear();
    }

    /**
     * queryFriends skips rows with an empty or NULL friendname, so members stored without a name
     * are not counted in memberscount.
     */
    public static void updateMemberCount(String entity) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        Cursor cursor = queryFriends(entity);
        int members = cursor.getCount();
        cursor.close();
        values.put("memberscount", members);
        DB.update("topic_list", values, "topic_key = ?;", new String[]{String.valueOf(entity)});
    }

    /**
     * Removes the member from the one topic in out.rowKey, then recounts that topic.
     */
    public static void deleteFriend(MessageRecord out) {
        getWritableDb().delete("friend_list", "friendpin=? AND topic_key=?", new String[]{String.valueOf(out.recipient), String.valueOf(out.rowKey)});
        updateMemberCount(out.rowKey);
    }

    /**
     * memberscount is not recounted here.
     */
    public static boolean deleteFriendsByTopic(String entity) {
        SQLiteDatabase DB = getWritableDb();
        int rows = DB.delete("friend_list", "topic_key=?", new String[]{String.valueOf(entity)});
        return (rows > 0);
    }

    public static void clearLike(String entity, long sequence) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("areulike", 0);
        DB.update("discuss_list", values, "topic_key = ? AND sequence = " + sequence, new String[]{String.valueOf(entity)});
    }

    /**
     * True when the topic holds a message with this sequence; saveDiscussList uses it to skip
     * duplicates.
     */
    public static boolean hasDiscuss(String entity, long sequence) {
        SQLiteDatabase DB = getWritableDb();
        Cursor c = DB.rawQuery("SELECT topic_key FROM discuss_list WHERE topic_key = ? AND sequence = " + String.valueOf(sequence) + ";", new String[]{String.valueOf(entity)});
        boolean hasTopic = c.getCount() > 0;
        c.close();
        return hasTopic;
    }

    /**
     * Reads only the title column of the first matching row, or returns null when there is none.
     */
    public static String getTopicTitleByKey(String topicKey) {
        SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.query("topic_list", new String[]{"title"}, "topic_key = ?", new String[]{String.valueOf(topicKey)}, null, null, null);
        String title = null;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            title = cursor.getString(cursor.getColumnIndex("title"));
        }
        return title;
    }

    /**
     * Only fields that are set are written; groupId goes into invitorname, and an empty target
     * keeps the stored sender name.
     */
    public static void updateTopic(com.bradera.service.MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        String keyTopic;
        if (out.rowKey == null) {
            keyTopic = out.detail + ":" + out.timestamp;
        } else {
            keyTopic = out.rowKey;
        }
        if (out.caption != null) {
            values.put("imagepath", out.caption);
        }
        if (out.label != null) {
            values.put("imagethumburi", out.label);
        }
        if (out.thumbUrl != null) {
            values.put("datafilepath", out.thumbUrl);
        }
        if (out.chatId != null) {
            values.put("invitorpin", out.chatId);
        }
        if (out.groupId != null) {
            values.put("invitorname", out.groupId);
        }
        if (out.status != null) {
            if (out.status != DeliveryState.UNDEFINED)
                values.put("deliverystatus", out.status.ordinal());
        }
        if (out.target != null) {
            if (out.target.length() > 0)
                values.put("sendername", out.target);
        }
        DB.update("topic_list", values, "topic_key=?", new String[]{String.valueOf(keyTopic)});
        values.clear();

        return;
    }

    /**
     * Writes title from extra and message from text. At least one of them must be non-null, since
     * SQLiteDatabase.update throws IllegalArgumentException for empty values.
     */
    public static void updateTopicTitleMessage(com.bradera.service.MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        String keyTopic;
        if (out.rowKey == null) {
            keyTopic = out.detail + ":" + out.timestamp;
        } else {
            keyTopic = out.rowKey;
        }
        if (out.extra != null) {
            values.put("title", out.extra);
        }
        if (out.text != null) {
            values.put("message", out.text);
        }

        DB.update("topic_list", values, "topic_key=?", new String[]{String.valueOf(keyTopic)});
        values.clear();

        return;
    }

    /**
     * Members with an empty or NULL name are excluded, sorted by name without regard to case.
     */
    public static Cursor queryFriends(String rowKey) {
        SQLiteDatabase DB = getWritableDb();
        return DB.query("friend_list", null, "topic_key = ? AND friendname != ''", new String[]{String.valueOf(rowKey)}, null, null, "UPPER(friendname)");
    }

    /**
     * Unlike insertFriends, this does not check for an existing membership or topic and always
     * returns true. A member stored without a name is not counted by updateMemberCount.
     */
    public static boolean insertFriend(MessageRecord out) {
        SQLiteDatabase DB = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("friendpin", out.recipient);
        if (out.target != null && out.target.length() > 0) {
            values.put("friendname", out.target);
        }
        String rowKey = out.rowKey;
        values.put("topic_key", rowKey);
        DB.insert("friend_list", null, values);
        updateMemberCount(rowKey);
        values.clear();

        return true;
    }

    /**
     * Checks only for the key; deleteAllDiscuss, deleteTopic and insertFriends use it to guard
     * their updates.
     */
    public static boolean hasTopic(String rowKey) {
        SQLiteDatabase DB = getWritableDb();
        Cursor c = DB.rawQuery("SELECT topic_key FROM topic_list WHERE topic_key = ?;", new String[]{String.valueOf(rowKey)});
        int count = c.getCount();
        c.close();
        if (count > 0)
            return true;
        else
            return false;
    }


}
