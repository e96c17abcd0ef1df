/*
 * Queues a status comment. run stores it in ChatDataStorage as QUEUEING and refreshes the open
 * conversation. It then either hands a long body to LongStatusCommentTask, or records the pending
 * send through the inherited store and submits a StatusCommentSender. When hasPrevious() is true,
 * run reuses that entry's key as localId and goes straight to store and submit without writing the
 * chat row.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

import com.bradera.message.PrivateMessageStore;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusCommentStoreTask extends PrivateMessageStore implements Runnable {
    volatile CatfishService service = null;
    ServiceCallback session = null;
    String token, recipient, groupId, statusId, body;
    long timestamp, localId;
    private long sendStamp;
    private String[] bodyArgs;
    private boolean fromRetry;
    MessageType msgType;
    String dbKey;

    public StatusCommentStoreTask(ServiceCallback session, CatfishService service, String token, String recipient, String groupId, String statusId, String body, long timestamp, MessageType msgType) {
        initialize(session, service, token, recipient, groupId, statusId, body, timestamp, msgType, false);
    }

    /**
     * The byte is not read; choosing this overload only sets fromRetry, which makes run keep body
     * as given instead of rebuilding it for PROMOTECONTACT.
     */
    public StatusCommentStoreTask(ServiceCallback session, CatfishService service, String token, String recipient, String groupId, String statusId, String body, long timestamp, MessageType msgType, byte poolFlag) {
        initialize(session, service, token, recipient, groupId, statusId, body, timestamp, msgType, true);
    }

    /**
     * Replaces body with a JSON object listing each friend whose pin is in bodyArgs, as pin and
     * name, plus the row count as a string. Example: two matches give two entries and count "2";
     * no match gives an empty array and "0". Because body is overwritten, the size check and the
     * sender in run see this JSON.
     */
    private String buildContactJson() {
        // friends matching the pins in bodyArgs
        Cursor cursor = FriendListStorage.getFriendsByPins(this.bodyArgs);
        cursor.moveToFirst();
        int numRows = cursor.getCount();
        int friendNameIndex = cursor.getColumnIndex("friendname");
        int friendPinIndex = cursor.getColumnIndex("friendpin");

        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < numRows; ++i) {
                JSONObject friendObj = new JSONObject();
                friendObj.put("pin", cursor.getString(friendPinIndex));
                friendObj.put("name", cursor.getString(friendNameIndex));
                array.put(friendObj);
                cursor.moveToNext();
            }
            json.put("contacts", array);
            json.put("count", String.valueOf(numRows));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.body = json.toString();
        cursor.close();
        return this.body;
    }

    private void initialize(ServiceCallback session, CatfishService service, String token, String recipient, String groupId, String statusId, String body, long timestamp, MessageType msgType, boolean fromRetry) {
        this.session = session;
        this.service = service;
        this.token = token;
        this.recipient = recipient;
        this.groupId = groupId;
        this.statusId = statusId;
        this.body = body;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.fromRetry = fromRetry;
        // bodyArgs keeps the original body, which buildContactJson reads as the pin list before
        // body is replaced.
        this.bodyArgs = new String[]{body};
        // localId doubles as sendStamp and, as a decimal string, as the key for store and delete.
        this.localId = RestApiClient.uniqueTimeMillis();
        this.sendStamp = this.localId;
        // Example: statusId "s1" and timestamp 7 give "sc:s1:7", the key the notifiers query the
        // conversation by.
        this.dbKey = "sc:" + this.statusId + ":" + String.valueOf(timestamp);
    }

    @Override
    public final void run() {
        if (hasPrevious()) {
            // The earlier key must be a decimal long, or parseLong throws NumberFormatException.
            this.localId = Long.parseLong(getPrevious().key);
            this.sendStamp = this.localId;
        }
        new ChatDataStorage(this.service);
        new FriendListStorage(this.service);
        MessageRecord record = MessageRecord.obtain();
        record.pin = this.recipient;
        record.replyTo = this.groupId;
        record.owner = this.statusId;
        record.messageType = this.msgType;
        record.queuedTime = this.sendStamp;
        record.sendKey = this.dbKey;
        record.status = DeliveryState.QUEUEING;
        record.sentTime = this.localId;
        record.timestamp = this.timestamp;
        record.detail = this.statusId;
        if (!this.fromRetry) {
            if (this.msgType == MessageType.PROMOTECONTACT) {
                record.text = buildContactJson();
            } else {
                record.text = this.body;
            }
        } else {
            record.text = this.body;
        }
        // For sticker comments the dimensions move from the JSON text into record fields. A
        // missing or non-numeric value becomes 0, and text that is not JSON is kept unchanged.
        // Only record.text loses the two keys; body, which the sender transmits, keeps them.
        if (MessageType.STIKER_MESSAGE_STATUS == this.msgType) {
            int stickerHeight;
            int stickerWidth;
            try {
                JSONObject jsonRecord = new JSONObject(record.text);
                try {
                    stickerHeight = Integer.parseInt(jsonRecord.remove("stickerHeight").toString());
                } catch (Exception ignored) {
                    stickerHeight = 0;
                }
                try {
                    stickerWidth = Integer.parseInt(jsonRecord.remove("stickerWidth").toString());
                } catch (Exception ignored) {
                    stickerWidth = 0;
                }
                record.stickerHeight = stickerHeight;
                record.stickerWidth = stickerWidth;
                record.text = jsonRecord.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (hasPrevious()) {
            store(String.valueOf(this.localId), this.statusId, this.msgType.ordinal(), com.bradera.message.MessageType.STATUS_COMMENT_MESSAGE.ordinal());
            service.submitTask(new StatusCommentSender(this, (byte) 0), 1);
        } else {
            byte[] utf8Bytes = null;
	        try {
	            utf8Bytes = this.body.getBytes("UTF-8");
	        } catch (UnsupportedEncodingException uee) {
	            uee.printStackTrace();
	        }
            // The size is measured on body, after any PROMOTECONTACT rebuild. Over 1024 bytes the
            // stored type becomes LONGSTATUSCOMMENT whatever msgType is.
            if (utf8Bytes.length > 1024) {
                record.messageType = MessageType.LONGSTATUSCOMMENT;
            }
            if (ChatDataStorage.storeStatusComment(record)) {
                // NOTIFY CONVERSATION CLIENT
                if (this.session != null && !this.session.isFinished()) {
                    Cursor chatCursor = ChatDataStorage.queryMessagesByConvKey(this.dbKey);
                    StatusCommentConversationNotifier conversationTask = new StatusCommentConversationNotifier(this, this.session, chatCursor);
                    this.service.postToMainHandler(conversationTask);
                }
                // Example: a STATUSCOMMENT of 2000 bytes goes to LongStatusCommentTask, while one
                // of 20000 bytes is stored as LONGSTATUSCOMMENT but sent directly. This test reads
                // the msgType field, which the size check leaves unchanged.
                if (this.msgType == MessageType.STATUSCOMMENT && utf8Bytes.length > 1024 && utf8Bytes.length < 10240) {
                    // acquire raises the count to 2, so the release below only brings it to 1. The
                    // record stays filled until LongStatusCommentTask releases it.
                    LongStatusCommentTask longCommentTask = new LongStatusCommentTask(this, this.session, record.acquire());
                    this.service.postToLongMessageHandler(longCommentTask);
                } else {
                    store(String.valueOf(this.localId), this.statusId, this.msgType.ordinal(), com.bradera.message.MessageType.STATUS_COMMENT_MESSAGE.ordinal());
                    service.submitTask(new StatusCommentSender(this, (byte) 0), 1);
                }
            } else {
                Log.e("SendStatusCommentExecutor", "SEND STATUS COMMENT: Write to DB FAIL: DROP !!!");
                // The conversation is refreshed even when the write fails, so the session still
                // receives a cursor.
                if (this.session != null && !this.session.isFinished()) {
                    Cursor dropCursor = ChatDataStorage.queryMessagesByConvKey(this.dbKey);
                    StatusCommentConversationNotifier dropNotifier = new StatusCommentConversationNotifier(this, this.session, dropCursor);
                    this.service.postToMainHandler(dropNotifier);
                }
            }
            record.release();
        }
    }
}
