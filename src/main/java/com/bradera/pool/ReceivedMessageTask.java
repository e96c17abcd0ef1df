/*
 * Stores a completed pool download as a received message on the database handler. It builds a
 * MessageRecord keyed by the executor's description and message id, and fills text, caption,
 * thumbUrl and label according to the upload type. It then writes the record with status
 * BCASTRECEIVED and signals the refreshed discussion cursor. Video and default-type downloads may
 * also be sent to the gallery, and it finishes with a progress 101 broadcast. It is posted by
 * PoolDownloadTask.finishDownload or by a thumbnail task, so fileUri may be set by the time it
 * runs.
 */
package com.bradera.pool;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.app.EmojiSpanner;
import com.bradera.gallery.GalleryBroadcasts;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.dkm.imes.R;

import java.io.UnsupportedEncodingException;

final class ReceivedMessageTask implements Runnable {
    final PoolDownloadExecutor executor;

    private ReceivedMessageTask(final PoolDownloadExecutor executor) {
        this.executor = executor;
    }

    ReceivedMessageTask(final PoolDownloadExecutor executor, final byte unused) {
        this(executor);
    }

    @Override
    public final void run() {
        final PoolDataStorage poolDataStorage = new PoolDataStorage(this.executor.service);
        final MessageRecord messageRecord = new MessageRecord();
        messageRecord.rowKey = this.executor.description;
        messageRecord.sentTime = this.executor.messageId;
        // The cache key is description followed by message id. For example, "topicA" and 42 give
        // "topicA42".
        EmojiSpanner.evictCache(this.executor.description + String.valueOf(this.executor.messageId));
        boolean notifyGallery = false;
        if (this.executor.type == PoolUploadType.VOICE.ordinal()) {
            messageRecord.text = this.executor.service.getString(R.string.voice_received);
        }
        else if (this.executor.type == PoolUploadType.TOPIC_IMAGE.ordinal()) {
            // Topic image and topic attachment rows are removed from the discussion and written to
            // the topic through updateTopic. For FRIEND_PP, the record still reaches updateDiscuss
            // below with only key, time and status set.
            poolDataStorage.deleteDiscuss(this.executor.description, this.executor.messageId);
            messageRecord.caption = this.executor.file.getAbsolutePath();
            final String profileMessage = "FOTO PROFIL DITERIMA : " + this.executor.filePath;
            if (this.executor.fileUri != null) {
                messageRecord.label = this.executor.fileUri.toString();
            }
            poolDataStorage.updateTopic(messageRecord);
            // This flag is set, but the checks at the end never send TOPIC_IMAGE to the gallery.
            notifyGallery = true;
        }
        else if (this.executor.type == PoolUploadType.TOPIC_ATTACH.ordinal()) {
            poolDataStorage.deleteDiscuss(this.executor.description, this.executor.messageId);
            messageRecord.thumbUrl = this.executor.file.getAbsolutePath();
            poolDataStorage.updateTopic(messageRecord);
        }
        else if (this.executor.type == PoolUploadType.FRIEND_PP.ordinal()) {
            poolDataStorage.deleteDiscuss(this.executor.description, this.executor.messageId);
        }
        else if (this.executor.type == PoolUploadType.VIDEO.ordinal()) {
            messageRecord.text = "Video Chat Received";
            messageRecord.thumbUrl = this.executor.file.getAbsolutePath();
            // Both branches set the flag, so a video download is flagged for the gallery whether
            // or not a thumbnail URI exists.
            if (this.executor.fileUri != null) {
                messageRecord.label = this.executor.fileUri.toString();
                notifyGallery = true;
            }
            else {
                notifyGallery = true;
            }
        }
        else {
            if (this.executor.caption != null) {
                final String captionMessage = "mMessageComment != null , isinya:" + this.executor.caption;
                try {
                // Every occurrence of PoolUploadExecutor.replacementBytes, decoded as UTF-8,
                // becomes a colon. The rewritten caption is stored back on the executor and reused
                // for the gallery record below.
                this.executor.caption = this.executor.caption.replace(new String(PoolUploadExecutor.replacementBytes, "UTF-8"), ":");
                }
                catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                // For example, caption "hi" and file "42doc.pdf" with id 42 give
                // "hi\n\ndoc.pdf\n".
                messageRecord.text = this.executor.caption + "\n\n" + this.executor.file.getName().replace(String.valueOf(this.executor.messageId), "") + "\n";
                final String textMessage = "msg.message:" + messageRecord.text;
            }
            else {
                final String captionMessage = "mMessageComment == null , isinya:" + this.executor.caption;
                messageRecord.text = this.executor.file.getName().replace(String.valueOf(this.executor.messageId), "") + " " + this.executor.service.getString(R.string.file_received);
                // Names ending in svg, svgz, svg.gz or .sticker get empty text.
                if (this.executor.file.getName().endsWith("svg") || this.executor.file.getName().endsWith("svgz") || this.executor.file.getName().endsWith("svg.gz") || this.executor.file.getName().endsWith(".sticker")) {
                    messageRecord.text = "";
                }
            }
            messageRecord.thumbUrl = this.executor.file.getAbsolutePath();
            if (this.executor.fileUri != null) {
                messageRecord.label = this.executor.fileUri.toString();
            }
            notifyGallery = true;
        }
        messageRecord.status = DeliveryState.BCASTRECEIVED;
        // The unread count for the description is set to 1, not added to.
        poolDataStorage.setUnreadItemCount(this.executor.description, 1);
        poolDataStorage.updateDiscuss(messageRecord);
        final Cursor queryDiscussForTopic = poolDataStorage.queryDiscussForTopic(messageRecord.rowKey);
        this.executor.service.signalNewPoolMessageReceived(queryDiscussForTopic);
        if (notifyGallery) {
            // The gallery record reuses the stored record but replaces its text with the caption
            // or "". It sets recipient and queuedTime, and reads slink back from the stored
            // discussion row.
            if (this.executor.caption != null) {
                messageRecord.text = this.executor.caption;
            }
            else {
                messageRecord.text = "";
            }
            messageRecord.recipient = this.executor.senderPin;
            messageRecord.queuedTime = this.executor.messageId;
            messageRecord.slink = poolDataStorage.getDiscussSlink(this.executor.description, messageRecord.sentTime);
            // Sends when the caption is absent or is anything other than "_longmessage_", but
            // never for TOPIC_IMAGE.
            if (this.executor.caption != null && !this.executor.caption.equals("_longmessage_") && this.executor.type != PoolUploadType.TOPIC_IMAGE.ordinal()) {
                GalleryBroadcasts.sendTransfer(this.executor.service, messageRecord);
            }
            else if (this.executor.caption == null && this.executor.type != PoolUploadType.TOPIC_IMAGE.ordinal()) {
                GalleryBroadcasts.sendTransfer(this.executor.service, messageRecord);
            }
        }
        // This broadcast is sent after the database write, with the message id as sequence.
        final Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
        intent.putExtra("progress", 101);
        intent.putExtra("sequence", this.executor.messageId);
        LocalBroadcastManager.getInstance(this.executor.service).sendBroadcast(intent);
    }
}
