/*
 * Sends one stored status like to the server as a friend-list broadcast of type STATUSLIKE, using
 * fields that StatusLikeTask prepared. On success the task's resultCode is reported to its
 * responder. On failure the request is retried against the next server host. Any other result is
 * dropped, but the resultCode is still reported.
 */
package com.bradera.service;

import android.util.Log;

/**
 * Sends a status like to the server and reports the result.
 */

final class LikeSendExecutor implements UpdateTask, Runnable {

    final StatusLikeTask task;

    public int attempts = 0;
    private RestApiClient callback = null;
    private long lastActivity = System.currentTimeMillis();

    LikeSendExecutor(final StatusLikeTask task) {
        this.task = task;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(final RestApiClient s) {
        callback = s;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return lastActivity;
    }

    @Override
    public final void cancel() {
        Log.e("StatusLikeExecutor",
                "SEND STATUS COMMENT: SEND ERROR: DROP BY SERVICE !!!");
    }

    /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
    @Override
    public final void run() {

        // statusId fills two arguments and likeCount travels as text. targetPin fills the first
        // argument, and failure replaces it with the next server host.
        final ApiResult result = callback.sendFriendListBroadcast(task.targetPin, task.userPin,
        		task.username,
                MessageType.STATUSLIKE.ordinal(), task.statusId,
                Integer.toString(task.likeCount), task.clientId,
                task.sequence, task.statusId);


        /* Process the result of the operation */
        if (result.isSuccess() == true) {

            // The report is skipped once the responder is finished.
            if (!task.responder.isFinished())
                task.responder.reportCode(task.resultCode);

        } else if (result.isFailure() == true) {
            task.targetPin = CatfishService.nextServerHost();
            task.service.scheduleRetry(this, 1);

        } else {
            Log.e("StatusLikeExecutor",
                    "SEND STATUS COMMENT: SEND ERROR: DROP !!!");
            if (!task.responder.isFinished())
                task.responder.reportCode(task.resultCode);
        }
        result.clear();

    }
}
