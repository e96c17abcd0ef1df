/*
 * Sends a status comment through sendFriendListBroadcast and settles the outcome. Success and
 * final failure first call delete with the decimal localId, the same key StatusCommentStoreTask
 * gave to store, then post a StatusCommentExecutor with SENT or DROP. cancel does the same with
 * DROP. A retryable failure replaces task.token with nextServerHost() and calls scheduleRetry with
 * this instance and 1.
 */
package com.bradera.service;

import android.util.Log;

final class StatusCommentSender implements UpdateTask, Runnable {
    final StatusCommentStoreTask task;

    private long startTime;
    private RestApiClient callback;
    public int attempts;

    private StatusCommentSender(StatusCommentStoreTask task) {
        this.task = task;
        this.startTime = System.currentTimeMillis();
        this.callback = null;
        this.attempts = 0;
    }

    /**
     * The byte is never read; this overload only forwards to the private constructor.
     */
    StatusCommentSender(StatusCommentStoreTask task, byte marker) {
        this(task);
    }

    @Override
    public final void incrementAttempts() {
        ++this.attempts;
    }

    @Override
    public final void setRequester(RestApiClient callback) {
        this.callback = callback;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    @Override
    public final void cancel() {
        Log.e("SendStatusCommentExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP BY SERVICE !!!");
        this.task.delete(String.valueOf(this.task.localId));
        StatusCommentExecutor statusTask = new StatusCommentExecutor(this.task, DeliveryState.DROP);
        this.task.service.postToDbHandler(statusTask);
    }

    @Override
    public final void run() {
        // token comes first, statusId fills both the fifth and the last argument, and localId
        // travels as the comment's own id.
        ApiResult result = callback.sendFriendListBroadcast(task.token, task.recipient, task.groupId, task.msgType.ordinal(), task.statusId, task.body, task.localId, task.timestamp, task.statusId);
        if (result.isSuccess()) {
            this.task.delete(String.valueOf(this.task.localId));
            StatusCommentExecutor statusTask = new StatusCommentExecutor(this.task, DeliveryState.SENT);
            this.task.service.postToDbHandler(statusTask);
            Log.e("SendStatusCommentExecutor", "sattus komen send:"+task.msgType.ordinal());
        } else {
            if (result.isFailure()) {
                // token is changed on the shared task, so the retry and every later read of token
                // use this host value. Each retryable failure assigns it again.
                this.task.token = CatfishService.nextServerHost();
                this.task.service.scheduleRetry(this, 1);
            } else {
                // A result that is neither success nor failure is final: the pending entry is
                // deleted and DROP is posted.
                this.task.delete( String.valueOf( this.task.localId ) );
                Log.e("SendStatusCommentExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP !!!");
                StatusCommentExecutor dropTask = new StatusCommentExecutor(this.task, DeliveryState.DROP);
                this.task.service.postToDbHandler(dropTask);
            }
        }
        result.clear();
    }
}
