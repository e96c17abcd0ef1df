package com.bradera.pool;

import android.net.Uri;

import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.task2.CursorEventTask;

/**
 * Runs on the main thread once the thumbnail of an uploading pool file is made (or could not be):
 * the thumbnail Uri is kept for the metadata step to stream, the discussion row gets it, still
 * queued, and the topic's discussion is refreshed.
 */
final class ThumbnailReadyTask implements Runnable {
    final PoolUploadExecutor owner;
    private final Uri thumbnail;

    ThumbnailReadyTask(PoolUploadExecutor owner, Uri thumbnail) {
        this.owner = owner;
        this.thumbnail = thumbnail;
    }

    @Override
    public final void run() {
        // With no thumbnail, pendingText and the row stay as they were and only the refresh runs.
        if (this.thumbnail != null) {
            // The metadata step streams pendingText as the thumbnail.
            this.owner.pendingText = this.thumbnail.toString();
            MessageRecord m = MessageRecord.obtain();
            m.sentTime = this.owner.sequence;
            m.label = this.thumbnail.toString();
            // The row stays QUEUEING because the file itself is still uploading; SlinkReadyTask
            // later marks it SENT.
            m.status = DeliveryState.QUEUEING;
            PoolDataStorage.updateDiscuss(m);
            m.release();
        }
        new CursorEventTask(this.owner.sessionHandle, "com.bradera.pool.db.DISCUSS", PoolDataStorage.queryDiscussForTopic(this.owner.fileMeta)).run();
    }
}
