/*
 * Sends an object comment whose poolFlag is not 1 through sendFriendListBroadcast, passing
 * content, text, timestamp, sequence and object owner as separate arguments. setRequester must
 * supply the client before run. Success posts SENT to the DB handler, and a retryable failure
 * hands this same instance to scheduleRetry so attempts and startTime persist. Any other result,
 * or a cancel, posts DROP.
 */
package com.bradera.service;

import android.util.Log;

final class ObjectCommentSender implements UpdateTask, Runnable {
    final ObjectCommentSendTask task;
    private long startTime;
    private RestApiClient callback;
    public int attempts;

    private ObjectCommentSender(ObjectCommentSendTask task) {
        this.task = task;
        this.startTime = System.currentTimeMillis();
        this.callback = null;
        this.attempts = 0;
    }

    /**
     * The byte is never read; this overload only forwards to the private constructor.
     */
    ObjectCommentSender(ObjectCommentSendTask task, byte marker) {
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
        Log.e("SendObjectCommentExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP BY SERVICE !!!");
        ObjectCommentStatusUpdateTask statusTask = new ObjectCommentStatusUpdateTask(this.task, DeliveryState.DROP);
        this.task.service.postToDbHandler(statusTask);
    }

    @Override
    public final void run() {
        ApiResult result = callback.sendFriendListBroadcast(task.senderPin, task.recipient, task.owner, task.messageType.ordinal(), task.content, task.text, task.timestamp, task.objectSeq, task.objectOwner);
        if (result.isSuccess()) {
            ObjectCommentStatusUpdateTask statusTask = new ObjectCommentStatusUpdateTask(this.task, DeliveryState.SENT);
            this.task.service.postToDbHandler(statusTask);
            Log.e("SendObjectCommentExecutor", "object komen send:"+task.messageType.ordinal());
        } else {
            // A result that is neither success nor failure counts as final and is dropped without
            // a retry.
            if (result.isFailure()) {
                this.task.service.scheduleRetry(this);
            } else {
                Log.e("SendObjectCommentExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP !!!");
                ObjectCommentStatusUpdateTask dropTask = new ObjectCommentStatusUpdateTask(this.task, DeliveryState.DROP);
                this.task.service.postToDbHandler(dropTask);
            }
        }
        // clear runs after every branch, once the flags have been read.
        result.clear();
    }
}
