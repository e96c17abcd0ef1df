/*
 * Requests a shared link from the server for the owner's upload, and can be retried. On success it
 * stores the link in serverLink and queues a PoolUploadTask; for non-topic uploads it also posts
 * SlinkReadyTask to the main handler. On a failure result it moves the owner to the next server
 * host and schedules itself again. Any other unsuccessful result is logged and dropped.
 * setRequester must be called before run(), which uses the handle directly.
 */
package com.bradera.pool;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

final class SlinkFetchTask implements UpdateTask, Runnable {
    final PoolUploadExecutor owner;

    private long startTime = 0;
    private RestApiClient handle = null;
    private boolean active;
    private boolean failed;
    public int attempts;

    SlinkFetchTask(PoolUploadExecutor owner) {
        this.owner = owner;
        this.startTime = System.currentTimeMillis();
        this.handle = null;
        this.active = true;
        this.failed = false;
        this.attempts = 0;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void incrementAttempts() {
        this.attempts++;
    }

    @Override
    public final void setRequester(RestApiClient handle) {
        this.handle = handle;
    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public final void run() {
        // Uses the owner's current sequence, which run() may already have replaced with a resumed
        // one.
        ApiResult result = this.handle.getSharedLink(this.owner.remoteId, this.owner.chatId, this.owner.chatId, this.owner.sequence);

        if (result.isSuccess()) {
            this.owner.serverLink = result.avatarUrl;

            this.owner.service.submitTask(new PoolUploadTask(this.owner, (byte)0), 2);

            // Topic image and topic attachment uploads skip SlinkReadyTask, while the
            // PoolUploadTask is queued for every type.
            if (this.owner.type != PoolUploadType.TOPIC_IMAGE.ordinal() && this.owner.type != PoolUploadType.TOPIC_ATTACH.ordinal()) {
                this.owner.service.postToMainHandler(new SlinkReadyTask(this.owner));
            }
        } else {
            if (result.isFailure()) {
                // The owner's remoteId is volatile, so the retry and later tasks read this new
                // host.
                this.owner.remoteId = CatfishService.nextServerHost();
                this.owner.service.scheduleRetry(this, 2);
            } else {
                Log.e("PoolDataUploadExecutor", "----GetSlinkFromServer: ERROR: DROP");
            }
        }
        // Cleared on every path, after the link and status have been read.
        result.clear();
    }
}
