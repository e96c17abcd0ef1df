/*
 * Stores and queries chat data in one SQLite database: message rows, object comments, SVG code,
 * ignored ids, cached profiles and recent-update entries. Every method reaches the database
 * through openDatabase, which asks the shared static helper for the writable database and ends the
 * process if that fails, so a ChatDataStorage must be constructed once before any static method
 * runs. Most writes first look for a matching row, by sequence and by sender or recipient, and
 * insert only when none exists, while status updates match rows by conversation key, sequence,
 * recipient and timestamp. Instance methods also use the stored context to read preferences and
 * call FriendListStorage, keeping friend unread and activity state in step with the rows they add
 * or remove. Conversation keys are the record's own key when it has one, otherwise the local pin
 * and the peer joined by a colon.
 */
package com.bradera.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bradera.media.PhotoStorage;
import com.bradera.pool.PoolDataStorage;
import com.dkm.imes.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides a Context this class holds only static database state; the static methods work once any
 * instance has set the shared helper, while the instance methods also need the context given to
 * this object's constructor.
 */
public final class ChatDataStorage {

    private PoolDataStorage pool = null;
    /**
     * Context used only by the instance methods, to construct FriendListStorage, read a string
     * resource and open the default shared preferences; no static method reads it.
     */
    private Context context;
    /**
     * Shared by all instances and all static methods; set by the first constructor and kept
     * afterwards, so a context passed to a later constructor never replaces the one the helper
     * holds.
     */
    private static CatfishDbHelper helper = null;
    /**
     * Overwritten with the helper's writable database on every openDatabase call; only
     * openDatabase reads it.
     */
    private static SQLiteDatabase cachedDatabase = null;

    /**
     * The helper is created on first use only, so the first context passed in is the one the
     * helper keeps; each instance still stores its own context for the instance methods.
     */
    public ChatDataStorage(Context ct)
    {
        if (helper == null)
        {
            helper = new CatfishDbHelper(ct);
        }

        context = ct;
    }

    /**
     * Rewrites the JSON held in the message column: ms.text is parsed, its recipientname key set
     * to ms.content, and the whole text written back to rows whose senderpin is ms.recipient and
     * whose sequence is ms.sentTime. Other keys come from ms.text, not from what the row stored.
     */
    public static boolean updateRecipientName(MessageRecord ms)
    {
        boolean result = false;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            int nResp = 0;

            try
            {
                JSONObject jsonMessage = new JSONObject(ms.text);
                jsonMessage.put("recipientname", ms.content);

                String info = "recipientname:" + ms.content +
                        "sender:" + ms.recipient +
                        "userpin:" + ms.pin +
                        "recipient:" + ms.owner;

                ContentValues di = new ContentValues();
                di.put("message", jsonMessage.toString());

                // Only senderpin is bound as an argument; the sequence is written into the SQL as
                // a quoted literal.
                String selection = "senderpin=?" + " and sequence=" + "'" + ms.sentTime + "'";

                String selectionLog = "selection " + selection;

                nResp = db.update("messages", di, selection, new String[] { String.valueOf(ms.recipient) });

                String xxx = "--- recipient name updated ---" + nResp;
            }
            catch (JSONException e)
            {
                // Text that is not a JSON object throws before the update, so nResp stays 0 and
                // false is returned.
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // True when at least one row changed; several rows sharing this sender and sequence
            // all receive the same new text.
            if (nResp > 0)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Sets deliverystatus to the ordinal of msg.status on the outgoing row keyed by
     * msg.pin:msg.owner whose recipient is msg.owner and whose sequence and timestamp both equal
     * msg.sentTime. Example: pin "P1", owner "R9" and sentTime 1700 target convkey "P1:R9" with
     * sequence 1700 and timestamp 1700.
     */
    public static boolean updateDeliveryStatus(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        String convKey = msg.pin + ":" + msg.owner;
        if (db != null)
        {
            String logLine = "ConvKey: " + convKey + "\nSequence: " + msg.sentTime;

            ContentValues di = new ContentValues();
            int nResp = 0;
            di.put("deliverystatus", msg.status.ordinal());

            // A SENT status is written only over a row still in QUEUEING, so a row whose status
            // has already left QUEUEING keeps it; every other status overwrites whatever is
            // stored.
            switch (msg.status)
            {
            case SENT:
                nResp = db.update("messages",
                        di,
                        "convkey = ? AND " +
                                "sequence = " + msg.sentTime + " AND " +
                                "recipient = ? AND " +
                                "timestamp = " + msg.sentTime + " AND " +
                                "deliverystatus = " + DeliveryState.QUEUEING.ordinal(),
                        new String[] { convKey, String.valueOf(msg.owner) });
                break;

            default:
                nResp = db.update("messages",
                        di,
                        "convkey = ? AND " +
                                "sequence = " + msg.sentTime + " AND " +
                                "recipient = ? AND " +
                                "timestamp = " + msg.sentTime,
                        new String[] { convKey, String.valueOf(msg.owner) });
                break;
            }

            // False when no row matched, including a SENT report for a row that is no longer
            // queueing.
            if (nResp > 0)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Same row match as updateDeliveryStatus without its QUEUEING guard, but the conversation key
     * is msg.sendKey as given. A null sendKey is bound as the text "null" through String.valueOf,
     * so it matches only a row whose key is that text.
     */
    public static boolean updateStatusByConvKey(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        String convKey = msg.sendKey;

        if (db != null)
        {
            String logLine = "ConvKey: " + convKey + "\nSequence: " + msg.sentTime;

            ContentValues di = new ContentValues();
            di.put("deliverystatus", msg.status.ordinal());

            int nResp = db.update("messages",
                    di,
                    "convkey = ? AND " +
                            "sequence = " + msg.sentTime + " AND " +
                            "recipient = ? AND " +
                            "timestamp = " + msg.sentTime,
                    new String[] { String.valueOf(convKey), String.valueOf(msg.owner) });

            if (nResp > 0)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Writes the status and, when present, the slink tag and the message text onto the row keyed
     * by msg.pin:msg.owner with sequence and timestamp equal to msg.sentTime. A null tag or text
     * leaves that column as stored, so a record carrying only a status changes only the status.
     */
    public static boolean updateMessageContent(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        String convKey = msg.pin + ":" + msg.owner;
        if (db != null)
        {
            String logLine = "ConvKey: " + convKey + "\nSequence: " + msg.sentTime;

            ContentValues di = new ContentValues();
            di.put("deliverystatus", msg.status.ordinal());
            if (msg.tag != null)
            {
                di.put("slink", msg.tag);
            }
            if (msg.text != null)
            {
                di.put("message", msg.text);
            }
            int nResp = db.update("messages",
                    di,
                    "convkey = ? AND " +
                            "sequence = " + msg.sentTime + " AND " +
                            "recipient = ? AND " +
                            "timestamp = " + msg.sentTime,
                    new String[] { convKey, String.valueOf(msg.owner) });

            String logLine2 = "updateconvkey = '" + convKey + "' AND " +
                    "sequence = " + msg.sentTime + " AND " +
                    "recipient = " + "'" + msg.owner + "' AND " +
                    "timestamp = " + msg.sentTime;

            if (nResp > 0)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Performs the same update as updateStatusByConvKey; here the key is read only after the
     * database has opened.
     */
    public static boolean updateStatusByConvKeyChecked(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            String convKey = msg.sendKey;

            String logLine = "ConvKey: " + convKey + "\nSequence: " + msg.sentTime;

            ContentValues di = new ContentValues();
            di.put("deliverystatus", msg.status.ordinal());

            int nResp = db.update("messages",
                    di,
                    "convkey = ? AND " +
                            "sequence = " + msg.sentTime + " AND " +
                            "recipient = ? AND " +
                            "timestamp = " + msg.sentTime,
                    new String[] { String.valueOf(convKey), String.valueOf(msg.owner) });

            if (nResp > 0)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Status update in the object_comment table instead of messages, matched by msg.sendKey,
     * recipient msg.owner, and sequence and timestamp both equal to msg.sentTime.
     */
    public static boolean updateObjectCommentStatus(MessageRecord msg)
    {
        boolean result = false;
        int nResp = 0;
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        String sendKey = msg.sendKey;
        if (db == null)
            return result;

        if (sendKey == null)
            sendKey = msg.sendKey;

        String logLine = "ConvKey: " + sendKey + "\nSequence: " + msg.sentTime;

        ContentValues di = new ContentValues();
        di.put("deliverystatus", msg.status.ordinal());

        nResp = db.update("object_comment",
                di,
                "convkey = ? AND " +
                        "sequence = " + msg.sentTime + " AND " +
                        "recipient = ? AND " +
                        "timestamp = " + msg.sentTime,
                new String[] { String.valueOf(msg.sendKey), String.valueOf(msg.owner) });

        // True only when at least one comment row changed.
        if (nResp > 0)
        {
            result = true;
        }

        return result;
    }

    /**
     * Applies one status to every broadcast copy of a message, one row per recipient, keyed by
     * msg.pin:recipient with that recipient, sequence msg.sentTime and the type of msg. Unlike the
     * single-recipient updates it does not match on timestamp.
     */
    public static boolean updateBroadcastStatus(MessageRecord msg)
    {
        boolean result = false;

        // A null or empty recipient list returns false before the database is opened.
        if (msg.recipients == null || msg.recipients.length <= 0)
            return result;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            // All per-recipient updates share one transaction: if any update throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every recipient back.
            db.beginTransaction();

            try
            {
                ContentValues di = new ContentValues();
                di.put("deliverystatus", msg.status.ordinal());

                // Example: pin "P1" with recipients {"A", "B"} updates convkey "P1:A" for
                // recipient "A" and "P1:B" for "B"; a recipient with no row leaves the others
                // unchanged.
                for (String recipient : msg.recipients)
                {
                    String convKey = msg.pin + ":" + recipient;
                    int nResp = db.update("messages",
                            di,
                            "convkey = ? AND " +
                                    "sequence = " + msg.sentTime + " AND " +
                                    "recipient = ? AND " +
                                    "messagetype = " + msg.messageType.ordinal(),
                            new String[] { convKey, String.valueOf(recipient) });

                    if (nResp > 0)
                    {
                        String logLine = "BCAST UPDATE STATUS: ConvKey: " + convKey + " , Sequence: " + msg.sentTime + ": SUCCESS";
                    }
                    else
                    {
                        String logLine = "BCAST UPDATE STATUS: ConvKey: " + convKey + " , Sequence: " + msg.sentTime + ": FAIL";
                    }
                }

                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }

            // True once the database opened, even when no row matched or the transaction rolled
            // back, so callers cannot tell these cases apart from the result.
            result = true;
        }

        return result;
    }

    /**
     * Single-row form of updateBroadcastStatus: the key comes from msg.sendKey and the recipient
     * from msg.owner, which is bound directly without String.valueOf; the guard returns false when
     * it is null.
     */
    public static boolean updateBroadcastStatusWithKey(MessageRecord msg)
    {
        boolean result = false;

        if (msg.owner == null)
            return result;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        String convKey = msg.sendKey;
        if (db != null)
        {
            db.beginTransaction();

            try
            {
                ContentValues di = new ContentValues();
                di.put("deliverystatus", msg.status.ordinal());

                int nResp = db.update("messages",
                        di,
                        "convkey = ? AND " +
                                "sequence = " + msg.sentTime + " AND " +
                                "recipient = ? AND " +
                                "messagetype = " + msg.messageType.ordinal(),
                        new String[] { String.valueOf(convKey), msg.owner });

                if (nResp > 0)
                {
                    String logLine = "BCAST UPDATE STATUS WKey: ConvKey: " + convKey + " , Sequence: " + msg.sentTime + ": SUCCESS";
                }
                else
                {
                    String logLine = "BCAST UPDATE STATUS WKey: ConvKey: " + convKey + " , Sequence: " + msg.sentTime + ": FAIL";
                }

                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }

            // True whenever the database opened, whether or not a row changed.
            result = true;
        }

        return result;
    }

    /**
     * Updates one broadcast copy like updateBroadcastStatusWithKey, without a transaction, and
     * also writes slink when a tag is present.
     */
    public static boolean updateBroadcastMessage(MessageRecord msg)
    {
        boolean result = false;

        if (msg.owner == null)
            return result;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            String convKey = msg.sendKey;

            ContentValues values = new ContentValues();

            values.put("deliverystatus", msg.status.ordinal());

            if (msg.tag != null)
                values.put("slink", msg.tag);

            // The message text is replaced only for SHARE_SLINK_AT_COMMENT records; for any other
            // type a non-null text is not written.
            if (msg.text != null && msg.messageType == MessageType.SHARE_SLINK_AT_COMMENT)
                values.put("message", msg.text);

            int nResp = db.update("messages",
                    values,
                    "convkey = ? AND " +
                            "sequence = " + msg.sentTime + " AND " +
                            "recipient = ? AND " +
                            "messagetype = " + msg.messageType.ordinal(),
                    new String[] { String.valueOf(convKey), msg.owner });

            if (nResp > 0)
            {
                String logLine = "BCAST UPDATE STATUS WKey: ConvKey: " + convKey + " , Sequence: " + msg.sentTime + ": SUCCESS";
            }
            else
            {
                String logLine = "BCAST UPDATE STATUS WKey: ConvKey: " + convKey + " , Sequence: " + msg.sentTime + ": FAIL";
            }

            // True once the database opened, however many rows changed.
            result = true;
        }

        return result;
    }

    /**
     * Replaces the message text of the row keyed by msg.pin:msg.owner whose recipient is msg.owner
     * and whose sequence and timestamp equal msg.sentTime.
     */
    public static boolean updateMessageText(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        String convKey = msg.pin + ":" + msg.owner;

        if (db != null)
        {
            String logLine = "ConvKey: " + convKey + "\nSequence: " + msg.sentTime;

            ContentValues di = new ContentValues();

            // A status whose ordinal is 0, the first DeliveryState constant, leaves the stored
            // status unchanged; any other status is written together with the text.
            if (msg.status.ordinal() != 0)
            {
                di.put("deliverystatus", msg.status.ordinal());
            }

            // The text is written even when null, which stores NULL in the message column.
            di.put("message", msg.text);

            int nResp = db.update("messages", di,
                    "convkey = ? AND " +
                    "sequence = " + msg.sentTime + " AND " +
                    "recipient = ? AND " +
                    "timestamp = " + msg.sentTime,
                    new String[] { convKey, String.valueOf(msg.owner) });

            if (nResp > 0)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns every message row with this sequence, whatever its sender or conversation, ordered
     * by _id; the caller owns and must close the cursor.
     */
    public static Cursor queryBySequence(long sequenceNumber)
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            result = db.query("messages", null,
                    "sequence=" + "'" + sequenceNumber + "'",
                    null, null, null, "_id");
        }

        return result;
    }

    /**
     * Looks up cached profile rows for one nic; a null nic is bound as the text "null". The caller
     * closes the returned cursor.
     */
    public static Cursor queryNicProfile(String nic)
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            result = db.query("nic_profile", null,
                    "nic=?",
                    new String[] { String.valueOf(nic) }, null, null, null);
        }

        return result;
    }

    /**
     * Starts a transaction on the shared writable database. It must be followed by endTx, with
     * markTxSuccessful in between for the changes to be kept. Each of the three reopens through
     * the helper, which hands back its already open database, so all three act on the same
     * connection and must run on the same thread.
     */
    public static void beginTx()
    {
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            db.beginTransaction();
        }
    }

    /**
     * Adds a row to svg_code with filename from msg.dbPath, code from msg.remark and repo from
     * msg.origin, unless the same triple is already stored.
     */
    public static boolean storeSvgCode(MessageRecord msg)
    {
        boolean result = false;
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db == null)
            return result;

        ContentValues vals = new ContentValues();

        vals.put("filename", msg.dbPath);
        vals.put("code", msg.remark);
        vals.put("repo", msg.origin);

        Cursor svgCursor = db.query("svg_code", null,
                "filename = ? and code = ? and repo = ? ",
                new String[] { String.valueOf(msg.dbPath), String.valueOf(msg.remark), String.valueOf(msg.origin) },
                null, null, null);

        // Only an empty result inserts; an existing identical row is left as it is.
        if (svgCursor.getCount() <= 0)
        {
            long lastId = db.insert("svg_code", null, vals);

            if (lastId <= 0)
            {
                String xxx = "INSERT CODE :" + msg.remark + " WITH FILENAME :" + msg.dbPath + " FAIL!!!";
            }
        }

        svgCursor.close();
        vals.clear();

        // True after the database opened, whether the row was inserted, skipped as a duplicate or
        // failed to insert.
        result = true;

        return result;
    }

    // Stores a reaction message and increments the matching counter on the reacted message
    public static boolean storeUserMessage(MessageRecord msg, String convKey)
    {
        boolean result = false;
        SQLiteDatabase ch = ChatDataStorage.openDatabase();
        if (ch == null)
        {
            return result;
        }

        // The row is built from msg: pin as sender, replyTo as sender name, owner as recipient,
        // queuedTime as timestamp and sentTime as sequence; the media and object columns take
        // label, caption, checksum, thumbUrl, timestamp and detail.
        ContentValues vals = new ContentValues();
        vals.put("senderpin", msg.pin);
        vals.put("sendername", msg.replyTo);
        vals.put("recipient", msg.owner);
        vals.put("messagetype", msg.messageType.ordinal());
        vals.put("timestamp", msg.queuedTime);

        // A given convKey wins; otherwise msg.sendKey is stored, which may be NULL.
        if (convKey != null)
        {
            vals.put("convkey", convKey);
        }
        else
        {
            vals.put("convkey", msg.sendKey);
        }

        vals.put("message", msg.text);
        vals.put("deliverystatus", msg.status.ordinal());
        vals.put("sequence", msg.sentTime);
        vals.put("imagethumburi", msg.label);
        vals.put("imagepath", msg.caption);
        vals.put("voicefilepath", msg.checksum);
        vals.put("objectsequence", msg.timestamp);
        vals.put("objownerpin", msg.detail);
        vals.put("datafilepath", msg.thumbUrl);

        // Duplicates are found by sequence alone, across all senders and conversations; a reaction
        // whose sequence is already stored is not inserted and the counter is not touched.
        Cursor msgCursor = ch.query("messages", null,
                "sequence = '" + msg.sentTime + "' ",
                null, null, null, null);
        long lastId = 0;
        boolean exists;
        if (msgCursor.getCount() <= 0)
        {
            lastId = ch.insert("messages", null, vals);
            // A failed insert is only logged; the counter below is still incremented.
            if (lastId <= 0)
            {
                if (convKey != null)
                {
                    Log.e("CatfishDataStorage", "storeUserMessage: ADD CONV WITH KEY: " + convKey + ": FAIL");
                }
                else
                {
                    Log.e("CatfishDataStorage", "storeUserMessage: ADD CONV WITH KEY: " + msg.pin + ":" + msg.owner + ": FAIL");
                }
            }

            Cursor msgCursor1;
            // The reacted-to message is found by its owner pin, msg.detail, and its sequence,
            // msg.timestamp.
            String[] ownerArgs = new String[] { String.valueOf(msg.detail) };
            // LIKE reads count, FLAG countflag and PRET countpret; every other type falls through
            // to countfunny.
            if (msg.messageType == MessageType.LIKE)
                msgCursor1 = ch.rawQuery("SELECT count FROM messages WHERE senderpin = ? AND sequence=" + msg.timestamp, ownerArgs);
            else if (msg.messageType == MessageType.FLAG)
                msgCursor1 = ch.rawQuery("SELECT countflag FROM messages WHERE senderpin = ? AND sequence=" + msg.timestamp, ownerArgs);
            else if (msg.messageType == MessageType.PRET)
                msgCursor1 = ch.rawQuery("SELECT countpret FROM messages WHERE senderpin = ? AND sequence=" + msg.timestamp, ownerArgs);
            else
                msgCursor1 = ch.rawQuery("SELECT countfunny FROM messages WHERE senderpin = ? AND sequence=" + msg.timestamp, ownerArgs);

            int count;
            if (msg.messageType == MessageType.LIKE)
                count = msgCursor1.getColumnIndex("count");
            else if (msg.messageType == MessageType.FLAG)
                count = msgCursor1.getColumnIndex("countflag");
            else if (msg.messageType == MessageType.PRET)
                count = msgCursor1.getColumnIndex("countpret");
            else
                count = msgCursor1.getColumnIndex("countfunny");

            // The counter is read from the first matching row. If the reacted message is missing,
            // the count starts from 0 and the update below matches no row.
            int like = msgCursor1.moveToNext() ? msgCursor1.getInt(count) : 0;
            // Example: a stored count of 4 becomes 5 and is written back.
            like++;

            msgCursor1.close();
            vals.clear();

            if (msg.messageType == MessageType.LIKE)
            {
                vals.put("count", like);
                Log.e("CatfishDataStorage", "rcv" + msg.queuedTime);
            }
            else if (msg.messageType == MessageType.FLAG)
                vals.put("countflag", like);
            else if (msg.messageType == MessageType.PRET)
                vals.put("countpret", like);
            else
                vals.put("countfunny", like);

            // The update result is not checked; a missing target row changes nothing and does not
            // affect the return value.
            ch.update("messages", vals,
                    "senderpin=? AND sequence='" + msg.timestamp + "' ",
                    ownerArgs);

            exists = false;
        }
        else
        {
            exists = true;
            lastId = 0;
        }

        msgCursor.close();

        // True when the reaction row was inserted or already existed; only a failed insert gives
        // false.
        result = (lastId > 0 || exists) ? true : false;
        return result;
    }

    // Marks the not yet played stickers of the given type in a conversation as played
    public static boolean markStickerPlayed(String convKey, int messageType)
    {
        // Flags every matching row at once, writing stickerplayed as the text "1"; only rows whose
        // stickerplayed equals 0 are touched, so rows already played or holding NULL there are
        // skipped.
        boolean result = false;
        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            ContentValues di = new ContentValues();
            di.put("stickerplayed", "1");
            int nResp;

            nResp = db.update("messages",
                    di,
                    "convkey = ? AND " +
                            "messagetype = " + messageType + " AND " +
                            "stickerplayed = 0",
                    new String[] { String.valueOf(convKey) });

            // False when no row was left to mark.
            if (nResp > 0)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Reports whether a row with this sender pin and sequence exists. A null sequence becomes the
     * SQL text sequence=null, which matches nothing.
     */
    public static boolean checkMessageExists(String senderPin, Long sequence)
    {
        boolean result = false;
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            Cursor cu = db.rawQuery("SELECT count FROM messages WHERE senderpin = ? AND sequence=" + sequence,
                    new String[] { String.valueOf(senderPin) });

            // The move result is not checked: with no row the cursor stays outside its rows,
            // getInt throws and the catch leaves false; with a row getInt succeeds and true is
            // returned. The count value itself is never used.
            cu.moveToNext();
            int count = cu.getColumnIndex("count");
            try
            {
                cu.getInt(count);
                cu.close();
                result = true;
            }
            catch (Exception e)
            {
                cu.close();
            }
        }

        return result;
    }

    /**
     * Deletes rows addressed to nic whose conversation key starts with convKeyPrefix. The prefix
     * goes into a LIKE pattern, so % and _ inside it act as wildcards and ASCII letter case is
     * ignored. Example: prefix "sc:P1" removes keys such as "sc:P1:55".
     */
    public static boolean deleteChatPrefix(String nic, String convKeyPrefix)
    {
        boolean result = false;
        SQLiteDatabase msg = ChatDataStorage.openDatabase();

        if (msg == null)
            return result;

        String whereClause = "recipient = ?";
        whereClause += " AND convkey LIKE ?";

        int nResp = msg.delete("messages", whereClause,
                new String[] { String.valueOf(nic), convKeyPrefix + "%" });

        String xxx = "DELETE CHAT: convkey=  response" + nResp + " DELETED";

        // True once the database opened, even when nothing was deleted.
        result = true;

        return result;
    }

    /**
     * True when at least one row has this sender, conversation key and message type; the type goes
     * into the SQL as a quoted number.
     */
    public static boolean messageExists(String senderPin, String convKey, int messageType)
    {
        boolean result = false;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            Cursor cu = db.rawQuery("SELECT * FROM messages"
                    + " WHERE senderpin =?"
                    + " AND convkey =?"
                    + " AND messagetype ='" + messageType + "'",
                    new String[] { String.valueOf(senderPin), String.valueOf(convKey) });

            String xxx = "SELECT * FROM messages"
                    + " WHERE senderpin ='" + senderPin
                    + "' AND convkey ='" + convKey
                    + "'";

            if (cu.getCount() > 0)
            {
                result = true;
            }

            cu.close();
        }
        return result;
    }

    /**
     * With a null message any row from nic in the conversation counts as a match. Otherwise only
     * the first such row by _id is compared, and only an exact, case-sensitive text match gives
     * true; later rows are never examined.
     */
    public static boolean matchMessage(String nic, String convKey, String message)
    {
        boolean result = false;
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            Cursor cu = db.query("messages", null, "convkey = ?"
                    + " AND senderpin = ?",
                    new String[] { String.valueOf(convKey), String.valueOf(nic) }, null, null, "_id");

            if (cu.getCount() > 0)
            {
                if (message == null)
                {
                    result = true;
                }
                else
                {
                    cu.moveToNext();

                    int msge = cu.getColumnIndex("message");
                    String prevMessage = cu.getString(msge);

                    if (message.compareTo(prevMessage) == 0)
                    {
                        result = true;
                    }
                    else
                    {
                        result = false;
                    }
                }
            }
            else
            {
                result = false;
            }

            cu.close();
        }

        return result;
    }

    /**
     * Returns the object_comment rows of one conversation in insertion order by _id; the caller
     * closes the cursor.
     */
    public static Cursor queryObjectComments(String convKey)
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            result = db.query("object_comment", null, "convkey = ?",
                    new String[] { String.valueOf(convKey) }, null, null, "_id");
        }

        return result;
    }

    // msg.text carries the row id of the message whose thumbnail is updated; returns its conversation key
    public static String updateThumbnailUri(MessageRecord msg, String filePath)
    {
        String nicOwner = null;

        // A null record or text returns null before any database access.
        if (msg == null || msg.text == null)
            return nicOwner;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            int dbid = 0;

            try
            {
                // Text that does not parse as an int, such as an empty string or a value beyond
                // int range, returns null without updating anything.
                dbid = Integer.parseInt(msg.text);
            }
            catch (Exception e)
            {
                return nicOwner;
            }

            String xxx = "update download button:" + dbid;

            ContentValues vals = new ContentValues();
            vals.put("imagethumburi", filePath);

            // The parsed id goes into the SQL as a number, so only that one row can change.
            int nResp = db.update("messages",
                    vals,
                    "_id =" + dbid,
                    null);

            // The conversation key is read back only after a successful update, so a missing row
            // yields null instead of reading an empty cursor.
            if (nResp > 0)
            {
                Cursor convKeyCursor = db.query("messages", null,
                        "_id = '" + dbid + "'", null, null, null, null);

                convKeyCursor.moveToFirst();

                int idx = convKeyCursor.getColumnIndex("convkey");

                nicOwner = convKeyCursor.getString(idx);

                convKeyCursor.close();
            }
        }

        return nicOwner;
    }

    /**
     * Marks the transaction opened by beginTx as successful so that endTx commits it; it must come
     * between beginTx and endTx.
     */
    public static void markTxSuccessful()
    {
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            db.setTransactionSuccessful();
        }
    }

    /**
     * Returns the conversation's rows oldest first by timestamp; queryMessagesByConvKey gives the
     * same rows in _id order.
     */
    public static Cursor queryMessagesByConv(String convKey)
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            result = db.query("messages", null, "convkey =?",
                    new String[] { String.valueOf(convKey) }, null, null, "timestamp ASC");
        }

        return result;
    }

    /**
     * Ends the current transaction: it commits when markTxSuccessful was called after beginTx,
     * otherwise it rolls back everything written since beginTx.
     */
    public static void endTx()
    {
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            db.endTransaction();
        }
    }

    /**
     * Stores an outgoing message once. The duplicate check matches sequence msg.sentTime, sender
     * msg.pin and recipient msg.owner, the same values this row stores, so repeating the call for
     * the same record inserts nothing and still returns true.
     */
    public static boolean storeMessage(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch != null)
        {
            ContentValues vals = new ContentValues();
            vals.put("senderpin", msg.pin);
            vals.put("sendername", msg.replyTo);
            vals.put("recipient", msg.owner);
            vals.put("messagetype", msg.messageType.ordinal());
            vals.put("timestamp", msg.queuedTime);
            String convKey;
            // Without its own key the conversation key is pin:owner, for example "P1:R9".
            if (msg.sendKey != null)
            {
                convKey = msg.sendKey;
            }
            else
            {
                convKey = msg.pin + ":" + msg.owner;
            }
            // Sticker sizes of 0 or less are not written, leaving those columns out of the insert.
            if (msg.stickerHeight > 0)
            {
                vals.put("stickersheight", msg.stickerHeight);
            }

            if (msg.stickerWidth > 0)
            {
                vals.put("stickerswidth", msg.stickerWidth);
            }

            vals.put("convkey", convKey);
            vals.put("message", msg.text);
            vals.put("deliverystatus", msg.status.ordinal());
            vals.put("sequence", msg.sentTime);
            vals.put("imagethumburi", msg.label);
            vals.put("imagepath", msg.caption);
            vals.put("voicefilepath", msg.checksum);
            vals.put("objectsequence", msg.timestamp);
            vals.put("objownerpin", msg.detail);
            vals.put("datafilepath", msg.thumbUrl);

            Cursor msgCursor = ch.query("messages", null,
                    "sequence = '" + msg.sentTime + "'" +
                    " and senderpin = ?" +
                    " and recipient = ? ",
                    new String[] { String.valueOf(msg.pin), String.valueOf(msg.owner) }, null, null, null);

            long lastId = 0;
            boolean exists;
            if (msgCursor.getCount() <= 0)
            {
                lastId = ch.insert("messages", null, vals);

                if (lastId <= 0)
                {
                    Log.e("CatfishDataStorage", "storeUserMessage: ADD CONV WITH KEY: " + convKey + ": FAIL");
                }
                exists = false;
            }
            else
            {
                exists = true;
                lastId = 0;
            }

            msgCursor.close();
            // True for a fresh insert or an existing duplicate; false only when the insert failed.
            result = (lastId > 0 || exists) ? true : false;
        }

        return result;
    }

    // Rewrites the stored message row addressed by msg.rowId with the fields of msg
    public static boolean updateReceivedMessage(MessageRecord msg, String mediaType)
    {
        boolean result = false;
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db == null)
        {
            return result;
        }

        // The row to rewrite is chosen only by msg.rowId; sequence and sender are replaced, not
        // matched.
        String rowId = msg.rowId;
        ContentValues vals = new ContentValues();

        // mediaType must be non-null because compareTo is called on it. For "image" this block
        // runs and then the else branch of the "video" test as well; both write the same keys with
        // the same values, so image rows differ from other types only in keeping slink from here.
        if (mediaType.compareTo("image") == 0)
        {
            // Sender and recipient are swapped relative to the record: senderpin takes
            // msg.recipient and recipient takes msg.pin, and the fallback key is pin:recipient.
            vals.put("senderpin", msg.recipient);
            vals.put("sendername", msg.target);
            vals.put("recipient", msg.pin);
            vals.put("messagetype", msg.messageType.ordinal());
            vals.put("timestamp", msg.queuedTime);
            String convKey = msg.sendKey != null ? msg.sendKey : msg.pin + ":" + msg.recipient;
            if (msg.tag != null)
            {
                vals.put("slink", msg.tag);
            }
            vals.put("convkey", convKey);
            vals.put("message", msg.text);
            vals.put("deliverystatus", msg.status.ordinal());
            vals.put("sequence", msg.sentTime);
            vals.put("imagethumburi", msg.label);
            vals.put("imagepath", msg.caption);
            vals.put("voicefilepath", msg.checksum);
            vals.put("objectsequence", msg.timestamp);
            vals.put("objownerpin", msg.detail);
            vals.put("datafilepath", msg.thumbUrl);
        }

        // Video rows get slink like image rows; any type other than "image" or "video" takes the
        // else branch, which never writes slink.
        if (mediaType.compareTo("video") == 0)
        {
            vals.put("senderpin", msg.recipient);
            vals.put("sendername", msg.target);
            vals.put("recipient", msg.pin);
            vals.put("messagetype", msg.messageType.ordinal());
            vals.put("timestamp", msg.queuedTime);
            String convKey = msg.sendKey != null ? msg.sendKey : msg.pin + ":" + msg.recipient;
            if (msg.tag != null)
            {
                vals.put("slink", msg.tag);
            }
            vals.put("convkey", convKey);
            vals.put("message", msg.text);
            vals.put("deliverystatus", msg.status.ordinal());
            vals.put("sequence", msg.sentTime);
            vals.put("imagethumburi", msg.label);
            vals.put("imagepath", msg.caption);
            vals.put("voicefilepath", msg.checksum);
            vals.put("objectsequence", msg.timestamp);
            vals.put("objownerpin", msg.detail);
            vals.put("datafilepath", msg.thumbUrl);
        }
        else
        {
            vals.put("senderpin", msg.recipient);
            vals.put("sendername", msg.target);
            vals.put("recipient", msg.pin);
            vals.put("messagetype", msg.messageType.ordinal());
            vals.put("timestamp", msg.queuedTime);
            vals.put("convkey", msg.sendKey != null ? msg.sendKey : msg.pin + ":" + msg.recipient);
            vals.put("message", msg.text);
            vals.put("deliverystatus", msg.status.ordinal());
            vals.put("sequence", msg.sentTime);
            vals.put("imagethumburi", msg.label);
            vals.put("imagepath", msg.caption);
            vals.put("voicefilepath", msg.checksum);
            vals.put("objectsequence", msg.timestamp);
            vals.put("objownerpin", msg.detail);
            vals.put("datafilepath", msg.thumbUrl);
        }

        vals.put("timestamp", msg.queuedTime);

        // A null rowId is bound as the text "null" and matches no row, giving false.
        int nResp = db.update("messages", vals, "_id =?", new String[] { String.valueOf(rowId) });

        result = nResp > 0;

        return result;
    }

    /**
     * Returns a single-row cursor whose first column holds the largest message timestamp, NULL
     * when the table is empty; the caller closes it.
     */
    public static Cursor queryMaxTimestamp()
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            result = db.rawQuery("SELECT MAX(timestamp) FROM messages", null);
        }

        return result;
    }

    /**
     * Lists thumbnail paths of rows at or before timeLimit whose key does not start with "sc:" and
     * whose message type column equals 1. Rows with a NULL thumbnail are left out, since NULL !=
     * '' is never true.
     */
    public static Cursor queryImageThumbs(long timeLimit)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT imagethumburi FROM messages" +
                " WHERE timestamp <= '" + timeLimit + "' AND " +
                "convkey not like 'sc:%' AND " +
                "messagetype = 1 AND " +
                "imagethumburi != '';", null);
        }

        return idx;
    }

    /**
     * Returns all rows of one conversation in _id order; deleteChat and purgeOldData use it to
     * test whether a conversation still has rows.
     */
    public static Cursor queryMessagesByConvKey(String convKey)
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            result = db.query("messages", null, "convkey = ?",
                    new String[] { String.valueOf(convKey) }, null, null, "_id");
        }

        return result;
    }

    // A message text of "1" stores the entry; any other text removes the sender's entries of the conversation
    public static boolean storeMessageOrDelete(MessageRecord msg, String convKey)
    {
        boolean result = false;

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        ContentValues vals = new ContentValues();
        vals.put("senderpin", msg.pin);
        vals.put("sendername", msg.replyTo);
        vals.put("recipient", msg.owner);
        vals.put("messagetype", msg.messageType.ordinal());
        vals.put("timestamp", msg.queuedTime);

        // A given convKey wins for the stored row; otherwise msg.sendKey is stored.
        if (convKey != null)
        {
            vals.put("convkey", convKey);
        }
        else
        {
            vals.put("convkey", msg.sendKey);
        }

        vals.put("message", msg.text);
        vals.put("deliverystatus", msg.status.ordinal());
        vals.put("sequence", msg.sentTime);
        vals.put("imagethumburi", msg.label);
        vals.put("imagepath", msg.caption);
        vals.put("voicefilepath", msg.checksum);
        vals.put("objectsequence", msg.timestamp);
        vals.put("objownerpin", msg.detail);
        vals.put("datafilepath", msg.thumbUrl);

        // Duplicate check on sequence, sender msg.pin and recipient msg.owner; an existing
        // duplicate returns true without inserting or deleting.
        Cursor msgCursor = ch.query("messages", null,
                "sequence = '" + msg.sentTime + "'" +
                " and senderpin = ?" +
                " and recipient = ? ",
                new String[] { String.valueOf(msg.pin), String.valueOf(msg.owner) }, null, null, null);

        long lastId = 0;
        boolean exists;

        if (msgCursor.getCount() <= 0)
        {
            // msg.text must be non-null here. Example: text "1" inserts the row; text "0" deletes
            // every row from msg.pin in convKey, and lastId then holds the number of rows deleted.
            if (msg.text.compareTo("1") == 0)
                lastId = ch.insert("messages", null, vals);
            else
            {
                String xxx = "isi message:" + msg.text + "$";

                // The delete binds the convKey parameter, not msg.sendKey, so a null convKey is
                // bound as "null" and deletes only rows with that key text.
                lastId = ch.delete("messages",
                        "senderpin =? AND convkey =?",
                        new String[] { String.valueOf(msg.pin), String.valueOf(convKey) });
            }

            if (lastId <= 0)
            {
                if (convKey != null)
                {
                    Log.e("CatfishDataStorage", "storeUserMessage: ADD CONV WITH KEY: " + convKey + " FAIL");
                }
                else
                {
                    Log.e("CatfishDataStorage", "storeUserMessage: ADD CONV WITH KEY: " + msg.pin + ":" + msg.owner + ": FAIL");
                }
            }
            exists = false;
        }
        else
        {
            exists = true;
            lastId = 0;
        }

        msgCursor.close();

        // True for a new row, a delete that removed at least one row, or an existing duplicate.
        result = (lastId > 0 || exists) ? true : false;

        return result;
    }

    /**
     * Returns every ignored_nic row in _id order.
     */
    public static Cursor queryIgnoredNics()
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            result = db.query("ignored_nic", null, null, null, null, null, "_id");
        }

        return result;
    }

    /**
     * Same filter as queryImageThumbs applied to voice file paths: rows at or before timeLimit,
     * keys not starting with "sc:", message type column 1, non-empty path.
     */
    public static Cursor queryVoiceFiles(long timeLimit)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT voicefilepath FROM messages" +
                " WHERE timestamp <= '" + timeLimit + "' AND " +
                "convkey not like 'sc:%' AND " +
                "messagetype = 1 AND " +
                "voicefilepath != '';", null);
        }

        return idx;
    }

    // Removes a reaction message and decrements the matching counter on the reacted message
    public static boolean removeLikeCount(MessageRecord msgs)
    {
        boolean result = false;
        SQLiteDatabase ch = ChatDataStorage.openDatabase();
        if (ch == null)
        {
            return result;
        }
        Cursor msgCursor = null;
        // Without a key the reaction's conversation key is rebuilt and written back into
        // msgs.sendKey, so the caller sees the built key afterwards. Example: detail "P1",
        // timestamp 55 and recipient "R9" give "scl:P1:55:R9".
        if (msgs.sendKey == null)
        {
            msgs.sendKey = "scl:" + msgs.detail + ":" + msgs.timestamp + ":" + msgs.recipient;
        }
        int cu = 0;
        // Every row with that key is deleted; cu counts them and decides both the decrement and
        // the result.
        cu = ch.delete("messages", "convkey=? ", new String[] { msgs.sendKey });

        String[] ownerArgs = new String[] { String.valueOf(msgs.detail) };
        // UNLIKE reads count, FLAG countflag and PRET countpret; all other types use countfunny.
        if (msgs.messageType == MessageType.UNLIKE)
            msgCursor = ch.rawQuery("SELECT count FROM messages WHERE senderpin = ? AND sequence=" + msgs.timestamp, ownerArgs);
        else if (msgs.messageType == MessageType.FLAG)
            msgCursor = ch.rawQuery("SELECT countflag FROM messages WHERE senderpin = ? AND sequence=" + msgs.timestamp, ownerArgs);
        else if (msgs.messageType == MessageType.PRET)
            msgCursor = ch.rawQuery("SELECT countpret FROM messages WHERE senderpin = ? AND sequence=" + msgs.timestamp, ownerArgs);
        else
            msgCursor = ch.rawQuery("SELECT countfunny FROM messages WHERE senderpin = ? AND sequence=" + msgs.timestamp, ownerArgs);

        int count;
        if (msgs.messageType == MessageType.UNLIKE)
            count = msgCursor.getColumnIndex("count");
        else if (msgs.messageType == MessageType.FLAG)
            count = msgCursor.getColumnIndex("countflag");
        else if (msgs.messageType == MessageType.PRET)
            count = msgCursor.getColumnIndex("countpret");
        else
            count = msgCursor.getColumnIndex("countfunny");

        // If the reacted message is missing, the count starts from 0 and the update below matches
        // no row.
        int like = msgCursor.moveToNext() ? msgCursor.getInt(count) : 0;
        // The counter drops only when a reaction row was deleted. Example: a stored count of 4
        // becomes 3.
        if (cu > 0)
            like--;

        msgCursor.close();
        ContentValues vals = new ContentValues();
        if (msgs.messageType == MessageType.UNLIKE)
        {
            vals.put("count", like);
        }
        else if (msgs.messageType == MessageType.FLAG)
            vals.put("countflag", like);
        else if (msgs.messageType == MessageType.PRET)
            vals.put("countpret", like);
        else
            vals.put("countfunny", like);

        // The counter is written back even when nothing was deleted, storing the unchanged value.
        ch.update("messages", vals,
                "senderpin=? AND sequence='" + msgs.timestamp + "' ",
                ownerArgs);

        // True only when at least one reaction row was deleted.
        result = (cu > 0) ? true : false;

        return result;
    }

    /**
     * Deletes a whole conversation after first checking through queryMessagesByConvKey that it has
     * rows; the check's cursor is closed before the delete.
     */
    public static boolean deleteChat(String convKey)
    {
        boolean result = false;
        boolean exists = false;

        String logLine = "TO DELETE CHAT: convkey=" + convKey;

        Cursor gg = queryMessagesByConvKey(convKey);

        exists = (gg.getCount() > 0) ? true : false;
        gg.close();

        // True only when the conversation had rows and the database opened for the delete; an
        // empty conversation gives false.
        if (exists)
        {
            SQLiteDatabase ch = ChatDataStorage.openDatabase();

            if (ch != null)
            {
                int result2 = ch.delete("messages", "convkey = ?",
                        new String[] { String.valueOf(convKey) });

                logLine = "DELETE CHAT: convkey=" + convKey + ", " + result2 + " DELETED";

                result = true;
            }
        }

        return result;
    }

    /**
     * The GROUP BY is appended inside the selection, producing WHERE convkey LIKE 'nm:%' GROUP BY
     * convkey ORDER BY timestamp DESC, so one row comes back per conversation key starting with
     * "nm:".
     */
    public static Cursor queryGroupedConversations()
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            result = db.query("messages", null,
                    "convkey LIKE  'nm:%'  GROUP BY convkey", null, null, null, "timestamp DESC");
        }

        return result;
    }

    /**
     * Counterpart of queryVoiceFiles for "sc:" conversations: keys starting with "sc:", message
     * type column not 1, at or before timeLimit, with a non-empty voice path.
     */
    public static Cursor queryVoicePaths(long timeLimit)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT voicefilepath FROM messages" +
                " WHERE timestamp <= '" + timeLimit + "' AND " +
                "convkey like 'sc:%' AND " +
                "messagetype != 1 AND " +
                "voicefilepath != '';", null);
        }

        return idx;
    }

    /**
     * Returns all rows whose key starts with convKeyPrefix, with % and _ in the prefix acting as
     * wildcards. Any exception from the query is printed and null returned, so callers must handle
     * a null cursor.
     */
    public static Cursor queryConvPrefix(String convKeyPrefix)
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db == null)
            return result;
        try
        {
            result = db.query("messages", null, "convkey LIKE ?",
                    new String[] { convKeyPrefix + "%" }, null, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            result = null;
        }

        return result;
    }

    /**
     * Adds one to objcommentcount on the message owned by msgsx.detail with sequence
     * msgsx.timestamp. Example: a stored count of 2 becomes 3.
     */
    public static boolean incrementCommentCount(MessageRecord msgsx)
    {
        boolean result = false;

        SQLiteDatabase ch = ChatDataStorage.openDatabase();
        if (ch == null)
        {
            return result;
        }

        String[] ownerArgs = new String[] { String.valueOf(msgsx.detail) };

        Cursor cu = ch.query("messages", null,
                "senderpin = ?" +
                " and sequence = '" + msgsx.timestamp + "' ",
                ownerArgs, null, null, null);

        // Only the first matching row's count is read, but the update writes that same value to
        // every matching row.
        int currentCommentCount = 0;
        cu.moveToFirst();
        // With no matching row the count stays 0 and the update below matches nothing, so false is
        // returned.
        if (cu.getCount() > 0)
        {
            currentCommentCount = cu.getInt(cu.getColumnIndex("objcommentcount"));
            currentCommentCount++;
        }

        String xxx = "count point:" + currentCommentCount;

        cu.close();

        ContentValues vals = new ContentValues();

        vals.put("objcommentcount", currentCommentCount);

        int nResp = ch.update("messages",
                vals,
                "senderpin = ?" +
                " and sequence = '" + msgsx.timestamp + "' ",
                ownerArgs);

        if (nResp > 0)
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns every svg_code row in insertion order by _id.
     */
    public static Cursor querySvgCodes()
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            result = db.query("svg_code", null, null, null, null, null, "_id");
        }

        return result;
    }

    /**
     * Lists received image paths at or before timeLimit: message type column 1, sender other than
     * CatfishService.getCatfishId(), non-empty path. The pattern 'sc%' leaves out every key
     * starting with "sc", a wider set than the "sc:" prefix used by queryImageThumbs.
     */
    public static Cursor queryImagePaths(long timeLimit)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT imagepath FROM messages" +
                " WHERE timestamp <= '" + timeLimit + "' AND " +
                "convkey not like 'sc%' AND " +
                "messagetype = 1 AND " +
                "senderpin != '" + CatfishService.getCatfishId() + "' AND " +
                "imagepath != '';", null);
        }

        return idx;
    }

    /**
     * Inserts a status comment once, or for DELETE_STATUSCOMENT_BYOWNER removes the comment named
     * in its text. The conversation key is msg.sendKey as given, with no pin:owner fallback.
     */
    public static boolean storeStatusComment(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        ContentValues vals = new ContentValues();
        vals.put("senderpin", msg.pin);
        vals.put("sendername", msg.replyTo);
        vals.put("recipient", msg.owner);
        vals.put("messagetype", msg.messageType.ordinal());
        vals.put("timestamp", msg.queuedTime);

        vals.put("convkey", msg.sendKey);

        if (msg.stickerHeight > 0)
        {
            vals.put("stickersheight", msg.stickerHeight);
        }

        if (msg.stickerWidth > 0)
        {
            vals.put("stickerswidth", msg.stickerWidth);
        }
        vals.put("message", msg.text);
        vals.put("deliverystatus", msg.status.ordinal());
        vals.put("sequence", msg.sentTime);
        vals.put("imagethumburi", msg.label);
        vals.put("imagepath", msg.caption);
        vals.put("voicefilepath", msg.checksum);
        vals.put("objectsequence", msg.timestamp);
        vals.put("objownerpin", msg.detail);
        vals.put("datafilepath", msg.thumbUrl);

        // Duplicate check on sequence, sender msg.pin and recipient msg.owner; an existing row
        // leaves lastId at 0, so unlike storeMessage a duplicate returns false.
        Cursor msgCursor = ch.query("messages", null,
                "sequence = '" + msg.sentTime + "'" +
                " and senderpin = ?" +
                " and recipient = ? ",
                new String[] { String.valueOf(msg.pin), String.valueOf(msg.owner) }, null, null, null);

        long lastId = 0;
        if (msgCursor.getCount() <= 0)
        {
            if (msg.messageType != MessageType.DELETE_STATUSCOMENT_BYOWNER)
            {
                lastId = ch.insert("messages", null, vals);
            }
            else
            {
                try
                {
                    // The delete record's text is a JSON object naming the comment by its
                    // senderpin and sequence keys; missing keys or text that is not JSON end in
                    // the catch and give false.
                    JSONObject jsonOb = new JSONObject(msg.text);

                    lastId = ch.delete("messages",
                            "senderpin =? and sequence =?",
                            new String[] { jsonOb.getString("senderpin"), jsonOb.getString("sequence") });
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    lastId = 0;
                }
            }

            if (lastId <= 0)
            {
                if (msg.messageType != MessageType.DELETE_STATUSCOMENT_BYOWNER)
                {
                    Log.e("CatfishDataStorage", "storeUserMessage: ADD CONV WITH KEY: " + msg.pin + ":" + msg.owner + ": FAIL");
                }
                else
                {
                    Log.e("CatfishDataStorage", "deleteUserMessage: DEL CONV WITH KEY: " + msg.pin + ":" + msg.owner + ": FAIL");
                }
            }
        }

        msgCursor.close();
        // True for a successful insert or for a delete that removed at least one row.
        result = (lastId > 0) ? true : false;

        return result;
    }

    /**
     * Lists thumbnails of "sc:" conversations whose message type column is not 1, with no time
     * limit.
     */
    public static Cursor queryRecentThumbs()
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT imagethumburi FROM messages" +
                " WHERE convkey like 'sc:%' AND " +
                "messagetype != 1 AND " +
                "imagethumburi != '';", null);
        }

        return idx;
    }

    /**
     * Image paths of "sc:" conversations at or before timeLimit with message type column not 1,
     * sent by anyone but the local id.
     */
    public static Cursor queryImagePathsSc(long timeLimit)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT imagepath FROM messages" +
                " WHERE timestamp <= '" + timeLimit + "' AND " +
                "convkey like 'sc:%' AND " +
                "messagetype != 1 AND " +
                "senderpin != '" + CatfishService.getCatfishId() + "' AND " +
                "imagepath != '';", null);
        }

        return idx;
    }

    /**
     * The duplicate check uses objComment.recipient, the same value stored as senderpin; a null
     * owner, as on delivered comments, is stored as NULL and matched as "null".
     */
    public static boolean storeObjectComment(MessageRecord objComment)
    {
        boolean result = false;

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        // The stored sender is objComment.recipient and the name objComment.target; object_comment
        // gets none of the media columns that messages rows carry.
        ContentValues vals = new ContentValues();
        vals.put("senderpin", objComment.recipient);
        vals.put("sendername", objComment.target);
        vals.put("recipient", objComment.owner);
        vals.put("messagetype", objComment.messageType.ordinal());
        vals.put("timestamp", objComment.queuedTime);
        vals.put("convkey", objComment.sendKey);
        vals.put("message", objComment.text);
        vals.put("deliverystatus", objComment.status.ordinal());
        vals.put("sequence", objComment.sentTime);
        vals.put("objectsequence", objComment.timestamp);
        vals.put("objownerpin", objComment.detail);

        Cursor msgCursor = ch.query("object_comment", null,
                "sequence = '" + objComment.sentTime + "'" +
                " and senderpin = ?" +
                " and ifnull(recipient, 'null') = ? ",
                new String[] { String.valueOf(objComment.recipient), String.valueOf(objComment.owner) }, null, null, null);

        long lastId = 0;
        if (msgCursor.getCount() <= 0)
        {
            // Inserted only when no row shares sequence, sender and recipient; a duplicate leaves
            // lastId at 0 and returns false.
            lastId = ch.insert("object_comment", null, vals);

            if (lastId <= 0)
            {
                Log.e("CatfishDataStorage", "storeObjectComment: ADD CONV WITH KEY: " + objComment.pin + ":" + objComment.owner + ": FAIL");
            }
        }

        msgCursor.close();
        result = (lastId > 0) ? true : false;

        return result;
    }

    /**
     * Returns all recent-update rows, newest first by timestamp.
     */
    public static Cursor queryRecentUpdates()
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            result = db.query("recentupdates", null, null, null, null, null, "timestamp DESC");
        }

        return result;
    }

    /**
     * Message texts of PROMOTECONTACT rows in "sc:" conversations at or before timeLimit.
     */
    public static Cursor queryPromoteMessages(long timeLimit)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT message FROM messages" +
                " WHERE timestamp <= '" + timeLimit + "' AND " +
                "convkey like 'sc:%' AND " +
                "messagetype = " + MessageType.PROMOTECONTACT.ordinal() + ";", null);
        }

        return idx;
    }

    /**
     * Returns the rows of msg.sendKey's conversation in _id order; a null key is bound as "null".
     */
    public static Cursor queryConvMessages(MessageRecord msg)
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            result = db.query("messages", null, "convkey = ?",
                    new String[] { String.valueOf(msg.sendKey) }, null, null, "_id");
        }

        return result;
    }

    /**
     * Message text and sequence of LONG_MESSAGE and LONGSTATUSCOMMENT rows in "sc:" conversations
     * at or before timeLimit; the parentheses keep the OR inside the other conditions.
     */
    public static Cursor queryLongMessages(long timeLimit)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT message,sequence FROM messages" +
                " WHERE timestamp <= '" + timeLimit + "' AND " +
                "convkey like 'sc:%' AND (" +
                "messagetype = " + MessageType.LONG_MESSAGE.ordinal() + " OR " +
                "messagetype = " + MessageType.LONGSTATUSCOMMENT.ordinal() + " );", null);
        }

        return idx;
    }

    /**
     * Same as queryObjectComments, taking the key from msg.sendKey.
     */
    public static Cursor queryObjectCommentsByConv(MessageRecord msg)
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            result = db.query("object_comment", null, "convkey = ?",
                    new String[] { String.valueOf(msg.sendKey) }, null, null, "_id");
        }

        return result;
    }

    /**
     * Deletes every recentupdates row and returns true once the database opened.
     */
    public static boolean clearRecentUpdates()
    {
        boolean result = false;

        SQLiteDatabase msg = ChatDataStorage.openDatabase();

        if (msg == null)
            return result;

        msg.delete("recentupdates", null, null);

        result = true;

        return result;
    }

    /**
     * Returns rows with any of the three path columns non-NULL; an empty string counts as present
     * here, unlike the != '' filters of the other path queries.
     */
    public static Cursor queryAttachments()
    {
        Cursor result = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            result = db.query("messages", null,
                "imagepath not null or voicefilepath not null or datafilepath not null",
                null, null, null, null);
        }

        return result;
    }

    /**
     * Data file paths of received rows at or before timeLimit, under the same filter as
     * queryImagePaths.
     */
    public static Cursor queryDataPaths(long timeLimit)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT datafilepath FROM messages" +
                " WHERE timestamp <= '" + timeLimit + "' AND " +
                "convkey not like 'sc%' AND " +
                "messagetype = 1 AND " +
                "senderpin != '" + CatfishService.getCatfishId() + "' AND " +
                "datafilepath != '';", null);
        }

        return idx;
    }

    /**
     * Delegates to deleteChat with msg.sendKey, so it returns false when that conversation has no
     * rows.
     */
    public static boolean deleteConversation(MessageRecord msg)
    {
        return deleteChat(msg.sendKey);
    }

    /**
     * Every database access in this class goes through here. The helper's getWritableDatabase
     * creates or upgrades the database on first use and returns the same open instance afterwards.
     */
    private static SQLiteDatabase openDatabase()
    {
        SQLiteDatabase result = null;

        try
        {
            // If no ChatDataStorage was ever constructed, helper is null, this call throws
            // NullPointerException and the second catch ends the process.
            cachedDatabase = helper.getWritableDatabase();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();

            Log.e("CatfishDataStorage", "FATAL ERROR IN DB: " + e.toString());

            // Any failure to open ends the process with System.exit(0); the null return only
            // follows that exit call.
            System.exit(0);
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.e("CatfishDataStorage", "FATAL ERROR IN DB: " + e.toString());

            System.exit(0);
            return result;
        }

        result = cachedDatabase;

        return result;
    }

    // Without a conversation key all 'nm' conversations are removed
    public static boolean deleteChatByKey(MessageRecord msg)
    {
        boolean result = false;
        String convKey = msg.sendKey;

        String logLine = "TO DELETE CHAT: convkey=" + convKey;

        SQLiteDatabase con = ChatDataStorage.openDatabase();
        if (con == null)
            return result;

        // The pattern 'nm%' has no colon, so it removes every key starting with "nm", not only the
        // "nm:" keys that queryGroupedConversations lists.
        if (convKey == null)
        {
            con.delete("messages", "convkey like 'nm%'", null);
        }
        else
        {
            int result2 = con.delete("messages", "convkey = ?", new String[] { convKey });

            logLine = "DELETE CHAT: convkey=" + convKey + ", " + result2 + " DELETED";
        }

        // True once the database opened, however many rows were deleted.
        result = true;

        return result;
    }

    /**
     * Deletes the rows of msg.sendKey's conversation whose sequence equals msg.sentTime; always
     * true once the database opened.
     */
    public static boolean deleteMessageSequence(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase con = ChatDataStorage.openDatabase();

        if (con == null)
            return result;

        con.delete("messages", "convkey = ? AND " +
                "sequence= " + msg.sentTime,
                new String[] { String.valueOf(msg.sendKey) });

        result = true;

        return result;
    }

    /**
     * Thumbnail paths of one conversation, skipping empty and NULL values.
     */
    public static Cursor queryThumbsByConv(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT imagethumburi FROM messages" +
                " WHERE convkey = ? AND " +
                "imagethumburi != '';", new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Like queryThumbsByConv, narrowed to the rows with sequence msg.sentTime.
     */
    public static Cursor queryThumbsBySequence(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT imagethumburi FROM messages" +
                " WHERE convkey = ? AND " +
                "sequence = '" + msg.sentTime + "' AND " +
                "imagethumburi != '';", new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Image paths of one message in msg.sendKey's conversation, leaving out rows sent by the local
     * id, so only received media is listed.
     */
    public static Cursor queryImagePathsOther(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT imagepath FROM messages" +
                " WHERE convkey = ? AND " +
                "sequence = '" + msg.sentTime + "' AND " +
                "senderpin != '" + CatfishService.getCatfishId() + "' AND " +
                "imagepath != '';", new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Received image paths of a whole conversation; the local id is read once from CatfishService
     * and placed in the SQL.
     */
    public static Cursor queryImagePathsNotSelf(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            String nic = CatfishService.getCatfishId();
            idx = db.rawQuery("SELECT imagepath FROM messages" +
                " WHERE convkey = ? AND " +
                "senderpin != '" + nic + "' AND " +
                "imagepath != '';", new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Message texts of PROMOTECONTACT rows in one conversation.
     */
    public static Cursor queryPromoteByConv(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT message FROM messages" +
                " WHERE convkey = ? AND " +
                "messagetype = " + MessageType.PROMOTECONTACT.ordinal() + ";",
                new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Received data file paths of one message, by conversation and sequence.
     */
    public static Cursor queryDataPathsBySeq(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT datafilepath FROM messages" +
                " WHERE convkey = ? AND " +
                "sequence = '" + msg.sentTime + "' AND " +
                "senderpin != '" + CatfishService.getCatfishId() + "' AND " +
                "datafilepath != '';", new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Sequences of the LONG_MESSAGE and LONGSTATUSCOMMENT rows of one conversation.
     */
    public static Cursor queryLongSequences(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT sequence FROM messages" +
                " WHERE convkey = ? AND (" +
                "messagetype = " + MessageType.LONG_MESSAGE.ordinal() + " OR " +
                "messagetype = " + MessageType.LONGSTATUSCOMMENT.ordinal() + ");",
                new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Voice file paths of one conversation, from any sender.
     */
    public static Cursor queryVoicePathsByConv(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT voicefilepath FROM messages" +
               " WHERE convkey = ? AND " +
               "voicefilepath != '';", new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Voice file paths of one message, from any sender.
     */
    public static Cursor queryVoicePathsBySeq(MessageRecord msg)
    {
        Cursor idx = null;

        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            idx = db.rawQuery("SELECT voicefilepath FROM messages" +
               " WHERE convkey = ? AND " +
               "sequence = '" + msg.sentTime + "' AND " +
               "voicefilepath != '';", new String[] { String.valueOf(msg.sendKey) });
        }

        return idx;
    }

    /**
     * Removes every ignored_nic row for msg.pin; true only when one or more rows were deleted.
     */
    public static boolean removeIgnoredNic(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
            return result;

        String whereClause = "userpin=?";

        int nResp = ch.delete("ignored_nic", whereClause, new String[] { String.valueOf(msg.pin) });

        if (nResp > 0)
        {
            result = true;
        }

        return result;
    }

    /**
     * Renames an ignored entry: the row must match userpin ms.owner and timestamp ms.sentTime, and
     * username becomes ms.content. storeIgnoredNic fills those columns from pin and queuedTime, so
     * the record here must carry the same values in owner and sentTime.
     */
    public static boolean updateIgnoredNicName(MessageRecord ms)
    {
        boolean result = false;
        SQLiteDatabase db = ChatDataStorage.openDatabase();
        if (db != null)
        {
            ContentValues di = new ContentValues();
            di.put("username", ms.content);

            String selection = "userpin=?" + " and timestamp='" + ms.sentTime + "'";

            String selectionLog = "selection " + selection;

            int nResp = db.update("ignored_nic", di, selection, new String[] { String.valueOf(ms.owner) });

            String xxx = "--- recipient name updated ---" + nResp;

            if (nResp > 0)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Checks msg.recipient, not msg.pin, against the ignored userpins; true when any row matches.
     */
    public static boolean isIgnoredNic(MessageRecord msg)
    {
        boolean result = false;
        SQLiteDatabase db = ChatDataStorage.openDatabase();

        if (db != null)
        {
            Cursor cu = null;

            String logLine = "userpin yg di cek:" + msg.recipient;

            cu = db.rawQuery("SELECT userpin" +
                " FROM ignored_nic" +
                " WHERE userpin = ?;", new String[] { String.valueOf(msg.recipient) });

            if (cu.getCount() > 0)
            {
                result = true;
            }

            cu.close();
        }

        return result;
    }

    /**
     * Removes a friend and their data only when FriendListStorage.isFriend(msg) holds: the friend
     * entry first, then in one transaction the conversation msg.pin:msg.recipient, every row whose
     * objownerpin is msg.recipient, and the friend's recent updates.
     */
    public final boolean deleteUserMessages(MessageRecord msg)
    {
        boolean result = false;

        // The instance is not kept; the calls below are static FriendListStorage calls.
        new FriendListStorage(context);

        if (FriendListStorage.isFriend(msg))
        {
            SQLiteDatabase db = ChatDataStorage.openDatabase();
            if (db != null)
            {
                // The friend entry goes before the transaction starts, so a rollback of the
                // deletes below does not bring it back.
                FriendListStorage.deleteFriend(msg);
                db.beginTransaction();

                int nResp = 0;

                try
                {
                    String convKey = msg.pin + ":" + msg.recipient;

                    // delete all conversations and object comments of this recipient
                    nResp = db.delete("messages",
                            "convkey = ? OR objownerpin = ?",
                            new String[] { convKey, String.valueOf(msg.recipient) });
                    // Zero deleted rows are only logged; they stop neither the recent-updates
                    // delete nor the commit.
                    if (nResp <= 0)
                    {
                        Log.e("CatfishDataStorage", "---DATASTORAGE: FAIL TO DELETE " + msg.recipient + " CONVERSATIONS");
                    }

                    nResp = db.delete("recentupdates",
                            "friendpin = ?",
                            new String[] { String.valueOf(msg.recipient) });
                    if (nResp <= 0)
                    {
                        Log.e("CatfishDataStorage", "---DATASTORAGE: FAIL TO DELETE " + msg.recipient + " RECENT UPDATES");
                    }

                    db.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    db.endTransaction();
                }

                // True whenever the friend existed and the database opened, even after a rollback.
                result = true;
            }
        }

        return result;
    }

    /**
     * Same deletion as deleteUserMessages, but the friend is found by msg.owner through
     * isRecipientFriend and the key is msg.pin:msg.owner. A non-friend returns false with nothing
     * deleted.
     */
    public final boolean deleteRecipientChat(MessageRecord msg)
    {
        boolean result = false;

        new FriendListStorage(context);

        if (!FriendListStorage.isRecipientFriend(msg))
        {
            String xxx = "DELETE -RECIPIENT " + msg.owner + " NOT FRIEND";
        }
        else
        {
            // The friend entry is removed before the database is opened and outside the
            // transaction, so a rollback keeps it removed.
            FriendListStorage.removeFriendByRecipient(msg);

            SQLiteDatabase ch = ChatDataStorage.openDatabase();

            if (ch != null)
            {
                ch.beginTransaction();

                int nResp = 0;

                try
                {
                    String convKey = msg.pin + ":" + msg.owner;

                    // delete all conversations and object comments of this recipient
                    nResp = ch.delete("messages",
                            "convkey = ? OR objownerpin = ?",
                            new String[] { convKey, String.valueOf(msg.owner) });

                    if (nResp <= 0)
                    {
                        Log.e("CatfishDataStorage", "---DATASTORAGE: FAIL TO DELETE " + msg.owner + " CONVERSATIONS");
                    }

                    nResp = ch.delete("recentupdates",
                            "friendpin = ?",
                            new String[] { String.valueOf(msg.owner) });
                    if (nResp <= 0)
                    {
                        Log.e("CatfishDataStorage", "---DATASTORAGE: FAIL TO DELETE " + msg.owner + " RECENT UPDATES");
                    }

                    ch.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    ch.endTransaction();
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * Records a recent update for a known friend, msg.recipient; an unknown friend returns false
     * before the database is touched.
     */
    public final boolean storeRecentUpdate(MessageRecord msg)
    {
        boolean result = false;

        new FriendListStorage(context);
        String name = FriendListStorage.getFriendName(msg.recipient);

        if (name == null)
        {
            return result;
        }

        // The friend's current status is stored by default; a status update replaces it with the
        // new text.
        String statusRecent = FriendListStorage.getFriendStatus(msg.recipient);
        String action = "";
        int action_code = 0;

        // Only two types are recorded and any other returns false. Example for USERNAMEUPDT:
        // stored name "Alpha" and text "Beta" give action "Alpha ---> Beta" and store "Beta" as
        // the friend name.
        switch (msg.messageType)
        {
        case STATUSUPDT:
            // The action text is a string resource read through the instance's context;
            // action_code holds the type's ordinal.
            action = context.getResources().getString(R.string.rac_friend_statusupdate);
            action_code = msg.messageType.ordinal();
            statusRecent = msg.text;
            break;
        case USERNAMEUPDT:
            action = name + " ---> " + msg.text;
            name = msg.text;
            action_code = msg.messageType.ordinal();
            break;
        default:
            return result;
        }

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        ContentValues vals = new ContentValues();
        vals.put("friendpin", msg.recipient);
        vals.put("friendname", name);
        vals.put("action", action);
        vals.put("actioncode", action_code);
        vals.put("status", statusRecent);
        vals.put("timestamp", msg.queuedTime);

        // Each call adds a new row; earlier updates for the same friend are kept.
        long lastId = ch.insert("recentupdates", null, vals);

        result = (lastId > 0) ? true : false;

        return result;
    }

    /**
     * Status update for a message to a friend; a record that is not a friend returns false before
     * the database is opened.
     */
    public final boolean updateDeliveryStatusExceptRead(MessageRecord msg)
    {
        boolean result = false;

        new FriendListStorage(context);
        if (!FriendListStorage.isFriend(msg))
        {
            return result;
        }

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        String convKey;

        // The key is msg.sendKey or, when that is null, msg.pin:msg.recipient.
        if (msg.sendKey != null)
        {
            convKey = msg.sendKey;
        }
        else
        {
            convKey = msg.pin + ":" + msg.recipient;
        }

        String logLine = "ConvKey: " + convKey + "\nSequence: " + msg.sentTime;

        ContentValues vals = new ContentValues();
        vals.put("deliverystatus", msg.status.ordinal());

        // Besides the usual sequence, timestamp and recipient match, rows already READ are
        // excluded, so a READ row keeps its status whatever msg.status is.
        int nResp = ch.update("messages",
                vals,
                "convkey = ? AND " +
                        "sequence = " + msg.sentTime + " AND " +
                        "recipient = ? AND " +
                        "timestamp = " + msg.sentTime + " AND " +
                        "deliverystatus != " + DeliveryState.READ.ordinal(),
                new String[] { convKey, String.valueOf(msg.recipient) });

        if (nResp > 0)
        {
            result = true;
        }

        return result;
    }

    /**
     * Sets every DELIVERED row of the friend's conversation msg.pin:msg.recipient to msg.status in
     * one statement, without looking at sequence or timestamp. Example: three delivered rows and a
     * READ status turn all three to READ.
     */
    public final boolean updateDeliveredStatus(MessageRecord msg)
    {
        boolean result = false;

        new FriendListStorage(context);
        if (FriendListStorage.isFriend(msg))
        {
            SQLiteDatabase ch = ChatDataStorage.openDatabase();

            String convKey = msg.pin + ":" + msg.recipient;

            if (ch != null)
            {
                String logLine = "ConvKey: " + convKey + "\nSequence: " + msg.sentTime;

                ContentValues vals = new ContentValues();
                vals.put("deliverystatus", msg.status.ordinal());

                int nResp = ch.update("messages",
                        vals,
                        "convkey = ? AND " +
                                "recipient = ? AND " +
                                "deliverystatus = " + DeliveryState.DELIVERED.ordinal(),
                        new String[] { convKey, String.valueOf(msg.recipient) });

                if (nResp > 0)
                {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Deletes rows at or before timestamp: which "chat" removes rows whose key does not start with
     * "sc", any other value removes "sc" rows and first resets FriendListStorage's unread
     * status-comment state. True once the database opened.
     */
    public final boolean deleteChatsBefore(long timestamp, String which)
    {
        boolean result = false;

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        String selectWhich = "";
        int nResp = 0;

        new FriendListStorage(context);
        // which must be non-null because equals is called on it.
        if (which.equals("chat"))
        {
            selectWhich = " not like 'sc%'";
        }
        else
        {
            selectWhich = " like 'sc%'";
            FriendListStorage.resetUnreadStatComm();
        }

        nResp = ch.delete("messages", "timestamp <= '" + timestamp + "' AND convkey" + selectWhich, null);

        result = true;
        String xxx = "DELETE ALL CHAT: timestamp <= " + timestamp + ", " + nResp + " DELETED , Current timemilis: " + System.currentTimeMillis();

        return result;
    }

    // dataOutOfDate: 1 = 3 days, 2 = 7 days, 3 = 15 days, 4 (default) = 30 days
    public final boolean purgeOldData(long limit)
    {
        boolean success = false;

        // The database is opened before the preference is read; a null database returns false.
        SQLiteDatabase msgMgr = ChatDataStorage.openDatabase();
        new FriendListStorage(context);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        if (msgMgr == null)
        {
            return success;
        }

        long ts = 0;
        boolean continu = false;

        // The preference is read as a string with default "4". Example: "2" with limit
        // 1,000,000,000,000 gives ts = 1,000,000,000,000 - 604,800,000 = 999,395,200,000. Any
        // other value leaves continu false, so nothing is deleted and true is still returned.
        if (settings.getString("dataOutOfDate", "4").equals("1"))
        {
            ts = limit - (3L * 24L * 60L * 60L * 1000L);
            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("2"))
        {
            ts = limit - (7L * 24L * 60L * 60L * 1000L);
            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("3"))
        {
            ts = limit - (15L * 24L * 60L * 60L * 1000L);
            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("4"))
        {
            ts = limit - (30L * 24L * 60L * 60L * 1000L);
            continu = true;
        }

        if (continu)
        {
            // Messages and recent updates at or before ts are deleted outside the transaction
            // below, so they stay deleted even if the friend loop fails.
            int nResp = msgMgr.delete("messages", "timestamp <= '" + ts + "' ", null);
            msgMgr.delete("recentupdates", "timestamp <= '" + ts + "' ", null);

            String action = "DELETE CHAT: timestamp <= " + ts + ", " + nResp + " DELETED , Current timemilis: " + System.currentTimeMillis();

            // For each active friend the loop checks what survived the purge: an empty direct
            // conversation, localId:friendpin, resets the friend's activity, and an empty
            // status-comment conversation, "sc:" + friendpin + ":" + statusseq, clears its unread
            // status comments.
            Cursor msgCursor = FriendListStorage.getActiveFriends();

            int n = msgCursor.getCount();

            // The transaction covers only the friend loop; an exception inside it is printed and
            // ends the loop at that friend.
            msgMgr.beginTransaction();

            try
            {
                for (int i = 0; i < n; i++)
                {
                    msgCursor.moveToPosition(i);

                    Cursor msgCursor1 = null;
                    String recipient = msgCursor.getString(msgCursor.getColumnIndex("friendpin"));

                    String convKey = CatfishService.getCatfishId() + ":" + recipient;

                    msgCursor1 = queryMessagesByConvKey(convKey);
                    if (msgCursor1 != null && msgCursor1.getCount() == 0)
                    {
                        String xxxxx = "friend with nic " + recipient + " have no conversation chat, update activity count and unread mesage";

                        FriendListStorage.resetActivity(recipient);
                    }

                    msgCursor1.close();

                    // Example: friendpin "R9" with statusseq 77 checks key "sc:R9:77".
                    convKey = "sc:" + recipient + ":" + msgCursor.getLong(msgCursor.getColumnIndex("statusseq"));

                    msgCursor1 = queryMessagesByConvKey(convKey);

                    if (msgCursor1 != null && msgCursor1.getCount() == 0)
                    {
                        String xxxxx = "friend with nic " + recipient + " have no conversation on status comment, update status unread mesage";
                        FriendListStorage.clearUnreadStatComm(recipient);
                    }

                    msgCursor1.close();
                }

                msgMgr.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                msgMgr.endTransaction();
            }

            msgCursor.close();
        }

        success = true;

        return success;
    }

    /**
     * Variant taking the action directly; the row gets no status value, and a pin without a friend
     * name returns false before the database is opened.
     */
    public final boolean storeRecentUpdate(String pin, int action_code, String action, long timestamp)
    {
        boolean result = false;

        new FriendListStorage(this.context);
        String name = FriendListStorage.getFriendName(pin);

        if (name == null)
        {
            return result;
        }
        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        ContentValues vals = new ContentValues();
        vals.put("friendpin", pin);
        vals.put("friendname", name);
        vals.put("action", action);
        vals.put("actioncode", action_code);
        vals.put("timestamp", timestamp);

        long lastId = ch.insert("recentupdates", null, vals);

        result = (lastId > 0) ? true : false;

        return result;
    }

    /**
     * Stores a batch of received records in one transaction. Each row stores msg.recipient as
     * sender and msg.pin as recipient, and a record is skipped when a row with the same sequence,
     * sender and recipient already exists.
     */
    public final boolean storeMessages(ArrayList dcs, int act)
    {
        boolean result = false;
        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        int msize = dcs.size();

        long lastId = 0;

        // There is no catch: an exception from any record skips setTransactionSuccessful, and
        // endTransaction rolls back the whole batch before the exception leaves the method.
        ch.beginTransaction();

        new FriendListStorage(this.context);

        try
        {
            for (int i = 0; i < msize; i++)
            {
                ContentValues vals = new ContentValues();
                MessageRecord msg = (MessageRecord) dcs.get(i);

                vals.put("senderpin", msg.recipient);
                vals.put("sendername", msg.target);
                vals.put("recipient", msg.pin);
                vals.put("messagetype", msg.messageType.ordinal());
                vals.put("timestamp", msg.queuedTime);

                String convKey;
                if (msg.sendKey != null)
                {
                    convKey = msg.sendKey;
                }
                else
                {
                    convKey = msg.pin + ":" + msg.recipient;
                }

                if (msg.stickerHeight > 0)
                {
                    vals.put("stickersheight", msg.stickerHeight);
                }

                if (msg.stickerWidth > 0)
                {
                    vals.put("stickerswidth", msg.stickerWidth);
                }
                vals.put("convkey", convKey);
                vals.put("message", msg.text);
                vals.put("deliverystatus", msg.status.ordinal());
                vals.put("sequence", msg.sentTime);
                vals.put("imagethumburi", msg.label);
                vals.put("imagepath", msg.caption);
                vals.put("voicefilepath", msg.checksum);
                vals.put("objectsequence", msg.timestamp);
                vals.put("objownerpin", msg.detail);
                vals.put("datafilepath", msg.thumbUrl);

                Cursor msgCursor = ch.query("messages", null,
                        "sequence = '" + msg.sentTime + "'" +
                        " and senderpin = ?" +
                        " and recipient = ? ",
                        new String[] { String.valueOf(msg.recipient), String.valueOf(msg.pin) }, null, null, null);

                if (msgCursor.getCount() <= 0)
                {
                    // A delete record removes the comment named by the senderpin and sequence keys
                    // of its JSON text instead of being stored.
                    if (msg.messageType == MessageType.DELETE_STATUSCOMENT_BYOWNER)
                    {
                        try
                        {
                            JSONObject jsonOb = new JSONObject(msg.text);

                            lastId = ch.delete("messages",
                                    "senderpin =? and sequence =?",
                                    new String[] { jsonOb.getString("senderpin"), jsonOb.getString("sequence") });
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        lastId = ch.insert("messages", null, vals);
                    }

                    // Activity counting runs for every new record before its insert or delete is
                    // checked. With act 100 the count goes to the owner in msg.detail, otherwise
                    // to the sender msg.recipient; act 600 also records msg.queuedTime as the
                    // sender's last chat activity.
                    if (act == 100)
                    {
                        FriendListStorage.setActivityCount(msg.detail, act);
                    }
                    else
                    {
                        FriendListStorage.setActivityCount(msg.recipient, act);
                    }

                    if (act == 600)
                    {
                        FriendListStorage.updateLastChatActivity(msg.recipient, msg.queuedTime);
                    }

                    if (lastId > 0)
                    {
                        if (msg.messageType != MessageType.DELETE_STATUSCOMENT_BYOWNER)
                        {
                            String xxx = "INSERT WITH CONVERSATION_KEY=" + convKey;

                            // Only types outside this list mark the sender as having unread
                            // messages, stamped with msg.queuedTime.
                            if (msg.messageType != MessageType.STATUSCOMMENT &&
                                    msg.messageType != MessageType.LONGSTATUSCOMMENT &&
                                    msg.messageType != MessageType.PROMOTECONTACT &&
                                    msg.messageType != MessageType.BCASTIMAGESTATUS &&
                                    msg.messageType != MessageType.BCASTVOICESTATUS &&
                                    msg.messageType != MessageType.DELETE_STATUSCOMENT_BYOWNER &&
                                    msg.messageType != MessageType.SHARE_SLINK_AT_COMMENT &&
                                    msg.messageType != MessageType.STIKER_MESSAGE_STATUS &&
                                    msg.messageType != MessageType.BCASTVIDEOSTATUS)
                            {
                                FriendListStorage.updateHaveUnread(msg.recipient, 1, msg.queuedTime);
                            }
                        }
                        else
                        {
                            String xxx = "DELETED WITH CONVERSATION_KEY=" + convKey;
                        }
                    }
                    else
                    {
                        if (msg.messageType != MessageType.DELETE_STATUSCOMENT_BYOWNER)
                        {
                            String xxx = "INSERT WITH CONVERSATION_KEY=" + convKey + ": FAIL!!!";
                        }
                        else
                        {
                            String xxx = "DELETE WITH CONVERSATION_KEY=" + convKey + ": FAIL!!!";
                        }
                    }
                }

                msgCursor.close();

                vals.clear();
            }

            ch.setTransactionSuccessful();
        }
        finally
        {
            ch.endTransaction();
        }

        // True whenever the batch committed; per-record failures are not reported.
        result = true;

        return result;
    }

    /**
     * Single-record form of storeMessages without activity counting or delete handling: stores the
     * received row once, adding slink when a tag is present.
     */
    public final boolean storeMessageIfNew(MessageRecord msg)
    {
        boolean result = false;
        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        new FriendListStorage(this.context);

        ContentValues vals = new ContentValues();
        vals.put("senderpin", msg.recipient);
        vals.put("sendername", msg.target);
        vals.put("recipient", msg.pin);
        vals.put("messagetype", msg.messageType.ordinal());
        vals.put("timestamp", msg.queuedTime);
        String convKey;
        if (msg.sendKey != null)
        {
            convKey = msg.sendKey;
        }
        else
        {
            convKey = msg.pin + ":" + msg.recipient;
        }
        if (msg.tag != null)
        {
            vals.put("slink", msg.tag);
        }

        vals.put("convkey", convKey);
        vals.put("message", msg.text);
        vals.put("deliverystatus", msg.status.ordinal());
        vals.put("sequence", msg.sentTime);
        vals.put("imagethumburi", msg.label);
        vals.put("imagepath", msg.caption);
        vals.put("voicefilepath", msg.checksum);
        vals.put("objectsequence", msg.timestamp);
        vals.put("objownerpin", msg.detail);
        vals.put("datafilepath", msg.thumbUrl);

        Cursor msgCursor = ch.query("messages", null,
                "sequence = '" + msg.sentTime + "'" +
                " and senderpin = ?" +
                " and recipient = ? ",
                new String[] { String.valueOf(msg.recipient), String.valueOf(msg.pin) }, null, null, null);

        // A duplicate by sequence, sender and recipient is skipped without any change.
        if (msgCursor.getCount() <= 0)
        {
            long msp = ch.insert("messages", null, vals);

            if (msp > 0)
            {
                // Types outside this list set the sender's unread flag; the list differs from the
                // one in storeMessages, for example NIC_MESSAGE and OBJECTCOMMENT are excluded
                // here but not there.
                if (msg.messageType != MessageType.STATUSCOMMENT
                        && msg.messageType != MessageType.BCASTIMAGESTATUS
                        && msg.messageType != MessageType.LONGSTATUSCOMMENT
                        && msg.messageType != MessageType.BCASTVIDEOSTATUS
                        && msg.messageType != MessageType.NIC_MESSAGE
                        && msg.messageType != MessageType.OBJECTCOMMENT
                        && msg.messageType != MessageType.BCASTVOICESTATUS
                        && msg.messageType != MessageType.STIKER_MESSAGE_STATUS)
                {
                    String xxx = "INSERT WITH CONVERSATION_KEY=" + convKey;

                    FriendListStorage.updateHaveUnread(msg.recipient, 1, msg.queuedTime);
                }
            }
            else
            {
                String xxx = "INSERT WITH CONVERSATION_KEY=" + convKey + ": FAIL!!!";
            }
        }

        msgCursor.close();

        vals.clear();

        // True once the database opened, even if the insert failed.
        result = true;

        return result;
    }

    /**
     * Returns thumbnail paths of rows at or before the retention cut, computed from dataOutOfDate
     * as in purgeOldData; the caller closes the cursor.
     */
    public final Cursor cutoffImageThumbs(long limit)
    {
        SQLiteDatabase ch = ChatDataStorage.openDatabase();
        if (ch == null)
        {
            return null;
        }

        Cursor result = null;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);

        long ts = 0;

        boolean continu = false;

        if (settings.getString("dataOutOfDate", "4").equals("1"))
        {
            ts = limit - (3L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("2"))
        {
            ts = limit - (7L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("3"))
        {
            ts = limit - (15L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("4"))
        {
            ts = limit - (30L * 24L * 60L * 60L * 1000L);

            continu = true;
        }

        // An unknown preference value falls back to a cut of 0, which selects only rows with
        // timestamp 0 or less.
        if (continu)
        {
            result = ch.rawQuery("SELECT imagethumburi FROM messages" +
                " WHERE timestamp <= '" + ts + "'" +
                " AND imagethumburi != '';",
                null);
        }
        else
        {
            result = ch.rawQuery("SELECT imagethumburi FROM messages WHERE timestamp <= '0' AND imagethumburi != '';",
                null);
        }

        return result;
    }

    // Keeps at most ten cached profiles; the oldest one and its photo are dropped first
    public final boolean storeNicProfile(MessageRecord msg)
    {
        boolean result = false;

        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch == null)
        {
            return result;
        }

        // Profile fields come from msg.owner as nic, replyTo as name, title as status and
        // timestamp as the age used for eviction.
        ContentValues vals = new ContentValues();
        vals.put("nic", msg.owner);
        vals.put("name", msg.replyTo);
        vals.put("status", msg.title);
        vals.put("timestamp", msg.timestamp);

        // ch1 is the same database as ch, returned again by the helper.
        SQLiteDatabase ch1 = ChatDataStorage.openDatabase();
        if (ch1 != null)
        {
            Cursor cu = ch1.query("nic_profile", null, null, null, null, null, "timestamp ASC");

            // At ten or more rows the oldest profile by timestamp goes: its photo file is deleted,
            // then every row with that timestamp. Example: ten stored profiles become nine, and
            // the insert below brings the table back to ten.
            if (cu.getCount() >= 10)
            {
                cu.moveToFirst();
                int idx = cu.getColumnIndex("nic");
                String findNic = cu.getString(idx);

                PhotoStorage.createPhotoFile(findNic).delete();

                int idx1 = cu.getColumnIndex("timestamp");
                long deleteTs = cu.getLong(idx1);

                ch1.delete("nic_profile", "timestamp = '" + deleteTs + "'", null);
            }

            cu.close();
        }

        // The new profile is inserted without checking for an existing row with the same nic.
        long lastId = ch.insert("nic_profile", null, vals);
        if (lastId <= 0)
        {
            Log.e("CatfishDataStorage", "storeFizzlink download info : SLINK: " + msg.tag + ": FAIL");
        }

        result = (lastId > 0) ? true : false;

        return result;
    }

    /**
     * Voice file paths at or before the retention cut from dataOutOfDate; an unknown setting
     * selects against a cut of 0.
     */
    public final Cursor queryVoiceFilesSince(long limit)
    {
        SQLiteDatabase ch = ChatDataStorage.openDatabase();
        if (ch == null)
        {
            return null;
        }
        Cursor result = null;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);

        long ts = 0;

        boolean continu = false;

        if (settings.getString("dataOutOfDate", "4").equals("1"))
        {
            ts = limit - (3L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("2"))
        {
            ts = limit - (7L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("3"))
        {
            ts = limit - (15L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("4"))
        {
            ts = limit - (30L * 24L * 60L * 60L * 1000L);

            continu = true;
        }

        if (continu)
        {
            result = ch.rawQuery("SELECT voicefilepath FROM messages" +
                " WHERE timestamp <= '" + ts + "'" +
                " AND voicefilepath != '';",
                null);
        }
        else
        {
            result = ch.rawQuery("SELECT voicefilepath FROM messages WHERE timestamp <= '0' AND voicefilepath != '';",
                null);
        }

        return result;
    }

    /**
     * Received image paths at or before the retention cut, leaving out rows sent by the local id.
     */
    public final Cursor queryImagePathsSince(long limit)
    {
        SQLiteDatabase ch = ChatDataStorage.openDatabase();
        if (ch == null)
        {
            return null;
        }

        Cursor result = null;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);

        long ts = 0;

        boolean continu = false;

        if (settings.getString("dataOutOfDate", "4").equals("1"))
        {
            ts = limit - (3L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("2"))
        {
            ts = limit - (7L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("3"))
        {
            ts = limit - (15L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("4"))
        {
            ts = limit - (30L * 24L * 60L * 60L * 1000L);

            continu = true;
        }

        if (continu)
        {
            result = ch.rawQuery("SELECT imagepath FROM messages" +
                " WHERE timestamp <= '" + ts + "'" +
                " AND senderpin != '" + CatfishService.getCatfishId() + "'" +
                " AND imagepath != '';",
                null);
        }
        else
        {
            result = ch.rawQuery("SELECT imagepath FROM messages WHERE timestamp <= '0' AND senderpin != '" +
                CatfishService.getCatfishId() + "' AND imagepath != '';",
                null);
        }

        return result;
    }

    /**
     * Received data file paths at or before the retention cut, with the same sender filter as
     * queryImagePathsSince.
     */
    public final Cursor queryDataPathsSince(long limit)
    {
        SQLiteDatabase ch = ChatDataStorage.openDatabase();
        if (ch == null)
        {
            return null;
        }

        Cursor result = null;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);

        long ts = 0;

        boolean continu = false;

        if (settings.getString("dataOutOfDate", "4").equals("1"))
        {
            ts = limit - (3L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("2"))
        {
            ts = limit - (7L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("3"))
        {
            ts = limit - (15L * 24L * 60L * 60L * 1000L);

            continu = true;
        }
        else if (settings.getString("dataOutOfDate", "4").equals("4"))
        {
            ts = limit - (30L * 24L * 60L * 60L * 1000L);

            continu = true;
        }

        if (continu)
        {
            result = ch.rawQuery("SELECT datafilepath FROM messages" +
                " WHERE timestamp <= '" + ts + "'" +
                " AND senderpin != '" + CatfishService.getCatfishId() + "'" +
                " AND datafilepath != '';",
                null);
        }
        else
        {
            result = ch.rawQuery("SELECT datafilepath FROM messages WHERE timestamp <= '0' AND senderpin != '" +
                CatfishService.getCatfishId() + "' AND datafilepath != '';",
                null);
        }

        return result;
    }

    /**
     * Adds msg.pin to the ignored list with its name and queuedTime, dropping any pending request
     * from that pin first.
     */
    public final boolean storeIgnoredNic(MessageRecord msg)
    {
        boolean result = false;
        long lastId = 0;

        new FriendListStorage(context);
        SQLiteDatabase ch = ChatDataStorage.openDatabase();

        if (ch != null)
        {
            // Overwrites msg.recipient with msg.pin on the caller's record, so hasRequest and
            // deleteRequestBySender see the ignored pin as recipient.
            msg.recipient = msg.pin;

            if (FriendListStorage.hasRequest(msg))
            {
                FriendListStorage.deleteRequestBySender(msg);
            }

            ContentValues vals = new ContentValues();
            vals.put("userpin", msg.pin);
            vals.put("username", msg.replyTo);
            vals.put("timestamp", msg.queuedTime);

            lastId = ch.insert("ignored_nic", null, vals);

            vals.clear();

            // insert returns -1 on failure and any other row id counts as success; repeated calls
            // add another row for the same pin.
            if (lastId != -1)
            {
                result = true;
            }
        }

        return result;
    }
}
