/*
 * Stores a new object comment locally, raises the comment counters, refreshes the open
 * conversation and then starts the network send. The constructor fixes timestamp, queuedTime and
 * sendKey once. run writes a QUEUEING record, and the same sendKey later lets
 * ObjectCommentStatusUpdateTask and the notifiers query the same conversation. Which sender runs
 * depends on poolFlag and on the UTF-8 size of the text.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

import com.bradera.gallery.GalleryDataStorage;
import com.bradera.pool.PoolDataStorage;

import java.io.UnsupportedEncodingException;

public final class ObjectCommentSendTask implements Runnable {
    private RestApiClient sender = null;
    volatile CatfishService service = null;
    String tag = null;
    public ServiceCallback session = null;
    String senderPin, recipient, owner, content, text, objectOwner;
    long objectSeq, expireTime, timestamp;
    MessageType messageType;
    private long queuedTime;
    private int poolFlag;
    String sendKey;

    public ObjectCommentSendTask(ServiceCallback session, CatfishService service, String senderPin, String recipient, String owner, String content, String text, long objectSeq, String objectOwner, MessageType messageType, int poolFlag, String tag, long expireTime) {
        this.session = session;
        this.service = service;
        this.senderPin = senderPin;
        this.recipient = recipient;
        this.owner = owner;
        this.content = content;
        this.text = text;
        this.objectSeq = objectSeq;
        this.messageType = messageType;
        this.objectOwner = objectOwner;
        this.tag = tag;
        this.expireTime = expireTime;
        if (this.sender == null) {
            this.sender = CatfishService.getApiClient(0);
        }
        // This time value is reused as queuedTime, as the record's sentTime, and as the timestamp
        // sent to the server and used in status updates.
        this.timestamp = RestApiClient.uniqueTimeMillis();
        this.queuedTime = this.timestamp;
        this.poolFlag = poolFlag;
        // Example: objectOwner "u1" and objectSeq 42 give "oc:u1:42".
        this.sendKey = "oc:" + this.objectOwner + ":" + this.objectSeq;
    }

    @Override
    public final void run() {
        new ChatDataStorage(this.service);
        MessageRecord record = new MessageRecord();
        record.recipient = this.recipient;
        // The record fields do not follow the task's names: target takes owner, owner takes
        // content, timestamp takes objectSeq and detail takes objectOwner.
        record.target = this.owner;
        record.owner = this.content;
        record.messageType = this.messageType;
        record.queuedTime = this.queuedTime;
        record.sendKey = this.sendKey;
        record.status = DeliveryState.QUEUEING;
        record.sentTime = this.timestamp;
        record.timestamp = this.objectSeq;
        record.detail = this.objectOwner;
        record.text = this.text;
        byte[] utf8Bytes = null;
        try {
            utf8Bytes = this.text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        // Only the stored type changes here; the messageType field keeps the caller's value, and
        // the dispatch below tests that field. Over 1024 bytes, poolFlag 1 gives
        // LONGOBJECTCOMMENT_POOL and any other flag gives LONGOBJECTCOMMENT.
        if (utf8Bytes.length > 1024) {
            if (this.poolFlag == 1) {
                record.messageType = MessageType.LONGOBJECTCOMMENT_POOL;
            } else {
                record.messageType = MessageType.LONGOBJECTCOMMENT;
            }
        }
        if (ChatDataStorage.storeObjectComment(record)) {
            // Counters are raised only after a successful store: the pool or chat counter, chosen
            // by poolFlag, and the gallery counter in both cases.
            if (this.poolFlag == 1) {
                new PoolDataStorage(this.service);
                PoolDataStorage.incrementObjectCommentCount(record);
            } else {
                ChatDataStorage.incrementCommentCount(record);
            }
            new GalleryDataStorage(this.service);
            boolean x = GalleryDataStorage.incrementCommentCount(record);
            if (x) {
                Log.e("SendObjectCommentExecutor", "gagal update count galery");
            }
            if (this.session != null && !this.session.isFinished()) {
                Cursor objectCommentCursor = ChatDataStorage.queryObjectComments(this.sendKey);
                ObjectCommentConversationNotifier conversationNotifier = new ObjectCommentConversationNotifier(this, this.session, objectCommentCursor);
                this.service.postToMainHandler(conversationNotifier);
            }
            // Example: an OBJECTCOMMENT of 2000 bytes goes to the long-message handler. One of 500
            // or 20000 bytes is sent directly, and the 20000-byte one is still stored as
            // LONGOBJECTCOMMENT.
            if (this.messageType == MessageType.OBJECTCOMMENT && utf8Bytes.length > 1024 && utf8Bytes.length < 10240) {
                LongObjectCommentTask longObjectCommentTask = new LongObjectCommentTask(this, this.session, record);
                this.service.postToLongMessageHandler(longObjectCommentTask);
            } else if (this.messageType != MessageType.LONGOBJECTCOMMENT_POOL || utf8Bytes.length <= 1024 || utf8Bytes.length >= 10240) {
                if (this.poolFlag == 1) {
                    ObjectCommentJsonSender jsonCommentSender = new ObjectCommentJsonSender(this, (byte) 0);
                    this.service.submitTask((UpdateTask) jsonCommentSender);
                } else {
                    ObjectCommentSender commentSender = new ObjectCommentSender(this, (byte) 0);
                    this.service.submitTask((UpdateTask) commentSender);
                }
            }
        } else {
            Log.e("SendObjectCommentExecutor", "SEND OBJECT COMMENT: Write to DB FAIL: DROP !!!");
            // The conversation is refreshed after a failed store too, so the session still
            // receives a cursor.
            if (this.session != null && !this.session.isFinished()) {
                Cursor objectNotifyCursor = ChatDataStorage.queryObjectComments(this.sendKey);
                ObjectCommentConversationNotifier dropNotifier = new ObjectCommentConversationNotifier(this, this.session, objectNotifyCursor);
                this.service.postToMainHandler(dropNotifier);
            }
        }
    }
}
