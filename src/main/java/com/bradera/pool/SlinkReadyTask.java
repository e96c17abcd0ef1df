package com.bradera.pool;

import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.task2.CursorEventTask;

/**
 * Runs on the main thread when an uploaded pool file has its shared link: the discussion row gets
 * the link and is marked sent, and the topic's discussion is refreshed.
 */
final class SlinkReadyTask implements Runnable {
    final PoolUploadExecutor owner;

    SlinkReadyTask(PoolUploadExecutor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageRecord m = MessageRecord.obtain();
        m.sentTime = this.owner.sequence;
        m.tag = this.owner.serverLink;
        m.status = DeliveryState.SENT;
        PoolDataStorage.updateDiscuss(m);
        m.release();
        new CursorEventTask(this.owner.sessionHandle, "com.bradera.pool.db.DISCUSS", PoolDataStorage.queryDiscussForTopic(this.owner.fileMeta)).run();
    }
}
