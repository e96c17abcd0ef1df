/*
 * Records a stopped download on the database handler, for every type except voice. It rewrites the
 * discussion row with status CONFRCFAILDOWNLOAD and the byte range reached so far, then sends the
 * refreshed discussion cursor. PoolDownloadTask posts it from cancel() and when a cancelled
 * executor is seen at the start of a run.
 */
package com.bradera.pool;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;

final class FailedDownloadTask implements Runnable {
    final PoolDownloadExecutor executor;

    private FailedDownloadTask(final PoolDownloadExecutor executor) {
        this.executor = executor;
    }

    FailedDownloadTask(final PoolDownloadExecutor executor, final byte unused) {
        this(executor);
    }

    @Override
    public final void run() {
        // For voice downloads, nothing is written or sent.
        if (this.executor.type != PoolUploadType.VOICE.ordinal()) {
            final PoolDataStorage poolDataStorage = new PoolDataStorage(this.executor.service);
            final MessageRecord messageRecord = new MessageRecord();
            messageRecord.rowKey = this.executor.description;
            messageRecord.sentTime = this.executor.messageId;
            // The text is the local file name with every occurrence of the message id removed. For
            // example, "1234photo.jpg" with id 1234 gives "photo.jpg".
            messageRecord.text = this.executor.file.getName().replace(String.valueOf(this.executor.messageId), "");
            // Resume state: sequence:offset:chunkEnd:downloadedBytes[:caption]
            messageRecord.thumbUrl = String.valueOf(this.executor.sequence) + ":" + String.valueOf(this.executor.offset) + ":" + String.valueOf(this.executor.chunkEnd) + ":" + String.valueOf(this.executor.downloadedBytes);
            if (this.executor.caption != null) {
                messageRecord.thumbUrl = messageRecord.thumbUrl + ":" + this.executor.caption;
            }
            messageRecord.status = DeliveryState.CONFRCFAILDOWNLOAD;
            poolDataStorage.updateDiscuss(messageRecord);
            final Cursor queryDiscussForTopic = poolDataStorage.queryDiscussForTopic(messageRecord.rowKey);
            CatfishService.sendPoolResponseReceived(queryDiscussForTopic);
        }
    }
}
