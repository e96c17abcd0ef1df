package com.bradera.pool;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.task2.CursorEventTask;

/**
 * Runs on the main thread when an uploaded pool file has its shared link: the discussion row gets
 * the link and is marked sent, its progress ends, and the topic's discussion is refreshed.
 */
final class SlinkReadyTask implements Runnable {
    final PoolUploadExecutor owner;

    SlinkReadyTask(PoolUploadExecutor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // sentTime carries the upload's sequence and picks the discussion row to update, the same
        // key ThumbnailReadyTask uses.
        MessageRecord m = MessageRecord.obtain();
        m.sentTime = this.owner.sequence;
        m.tag = this.owner.serverLink;
        m.status = DeliveryState.SENT;
        PoolDataStorage.updateDiscuss(m);
        // Released only after updateDiscuss has read it; m must not be touched after this.
        m.release();
        // Progress 101 is above any real percentage: the row's bar and cancel button go.
        Intent done = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_POOL");
        done.putExtra("progress", 101);
        done.putExtra("sequence", this.owner.sequence);
        LocalBroadcastManager.getInstance(this.owner.service).sendBroadcast(done);
        // The refresh runs here, synchronously and after the update, so the cursor already holds
        // the link and the SENT state.
        new CursorEventTask(this.owner.sessionHandle, "com.bradera.pool.db.DISCUSS", PoolDataStorage.queryDiscussForTopic(this.owner.fileMeta)).run();
    }
}
