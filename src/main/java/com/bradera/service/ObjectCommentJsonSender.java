/*
 * Sends an object comment for the poolFlag 1 case through sendCfrcMessage. The text is wrapped in
 * a JSON object together with the object owner and sequence. setRequester must supply the client
 * before run. Success posts a SENT ObjectCommentStatusUpdateTask to the DB handler, and a
 * retryable failure reschedules this same instance so attempts and startTime persist. Any other
 * result, or a cancel, posts DROP.
 */
package com.bradera.service;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class ObjectCommentJsonSender implements UpdateTask, Runnable {
    final ObjectCommentSendTask task;
    private long startTime;
    private RestApiClient callback;
    public int attempts;

    private ObjectCommentJsonSender(ObjectCommentSendTask task) {
        this.task = task;
        this.startTime = System.currentTimeMillis();
        this.callback = null;
        this.attempts = 0;
    }

    /**
     * The byte is never read; this overload only forwards to the private constructor.
     */
    ObjectCommentJsonSender(ObjectCommentSendTask task, byte marker) {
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
        Log.e("SendObjectCommentExecutor", "SEND Object COMMENT: SEND ERROR: DROP BY SERVICE !!!");
        ObjectCommentStatusUpdateTask statusTask = new ObjectCommentStatusUpdateTask(this.task, DeliveryState.DROP);
        this.task.service.postToDbHandler(statusTask);
    }

    @Override
    public final void run() {
        // Example: text "hi", owner "u1" and sequence 42 give a JSON object with message "hi",
        // objectowner "u1" and objectsequence 42. If a put throws, message stays the plain text.
        JSONObject cfrcMsg= new JSONObject();
        String message = task.text;
        try {
            cfrcMsg.put("message", task.text);
            cfrcMsg.put("objectowner", task.objectOwner);
            cfrcMsg.put("objectsequence", task.objectSeq);
            // The shared task's text stays plain, so a retry of this sender wraps it only once.
            message=cfrcMsg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // tag and expireTime go as their own arguments, and the type goes as its ordinal.
        ApiResult result = callback.sendCfrcMessage(task.senderPin, task.recipient, task.owner, task.tag, task.expireTime, task.messageType.ordinal(), message, task.timestamp);
        if (result.isSuccess()) {
            ObjectCommentStatusUpdateTask statusTask = new ObjectCommentStatusUpdateTask(this.task, DeliveryState.SENT);
            this.task.service.postToDbHandler(statusTask);
            Log.e("SendObjectCommentExecutor", "object komen send:"+task.messageType.ordinal());
        } else {
            // A result that is neither success nor failure is treated as final and dropped without
            // a retry.
            if (result.isFailure()) {
                this.task.service.scheduleRetry(this);
            } else {
                Log.e("SendObjectCommentExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP !!!");
                ObjectCommentStatusUpdateTask dropTask = new ObjectCommentStatusUpdateTask(this.task, DeliveryState.DROP);
                this.task.service.postToDbHandler(dropTask);
            }
        }
        // clear runs after all three branches, once the flags have been read.
        result.clear();
    }
}
