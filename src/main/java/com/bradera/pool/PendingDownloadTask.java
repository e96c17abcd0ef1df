/*
 * Marks a download as in progress on the database handler. It rewrites the discussion row with
 * status CONFRCPENDINGDOWNLOAD, the current byte range, and any caption and source link. It then
 * hands the refreshed cursor to the service as a new pool message.
 */
package com.bradera.pool;

import android.database.Cursor;

import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;

final class PendingDownloadTask implements Runnable {
    final PoolDownloadExecutor executor;

    private PendingDownloadTask(final PoolDownloadExecutor executor) {
        this.executor = executor;
    }

    PendingDownloadTask(final PoolDownloadExecutor executor, final byte unused) {
        this(executor);
    }

    @Override
    public final void run() {
        final PoolDataStorage poolDataStorage = new PoolDataStorage(this.executor.service);
        final MessageRecord messageRecord = new MessageRecord();
        messageRecord.rowKey = this.executor.description;
        messageRecord.sentTime = this.executor.messageId;
        messageRecord.text = this.executor.file.getName().replace(String.valueOf(this.executor.messageId), "");
        // payload must be non-null, since equals is called on it. A non-empty payload replaces the
        // file-name text. An empty one keeps the name minus the message id; for example,
        // "88clip.mp4" with id 88 gives "clip.mp4".
        if (!this.executor.payload.equals("")) {
            messageRecord.text = this.executor.payload;
        }
        messageRecord.status = DeliveryState.CONFRCPENDINGDOWNLOAD;
        // Resume state: sequence:offset:chunkEnd:downloadedBytes[:caption]
        messageRecord.thumbUrl = String.valueOf(this.executor.sequence) + ":" + String.valueOf(this.executor.offset) + ":" + String.valueOf(this.executor.chunkEnd) + ":" + String.valueOf(this.executor.downloadedBytes);
        if (this.executor.caption != null) {
            messageRecord.thumbUrl = messageRecord.thumbUrl + ":" + this.executor.caption;
        }
        if (this.executor.sourceLink != null) {
            messageRecord.slink = this.executor.sourceLink;
        }
        poolDataStorage.updateDiscuss(messageRecord);
        final Cursor queryDiscussForTopic = poolDataStorage.queryDiscussForTopic(messageRecord.rowKey);
        // Unlike FailedDownloadTask, this signals through the service instance rather than the
        // static CatfishService.sendPoolResponseReceived.
        this.executor.service.signalNewPoolMessageReceived(queryDiscussForTopic);
    }
}
