/*
 * Asks the server for the shared link of the uploaded status object, as the step after the
 * metadata or thumbnail upload. On success the reply's avatarUrl is stored as state.serverLink,
 * and a StatusUploadBroadcastSender is scheduled with the same state. A failure retries this
 * instance against the next server host. Any other reply ends the upload with BCASTFAIL.
 */
package com.bradera.service;

import android.util.Log;

/**
 * Requests the shared link of the uploaded status.
 */
final class LinkRequestExecutor implements UpdateTask, Runnable {

    final StatusUploadTask state;

    public int attempts = 0;
    private RestApiClient callback = null;
    private long lastActivity = System.currentTimeMillis();
    private boolean pending = true;

    private boolean announced = false;

    LinkRequestExecutor(final StatusUploadTask state) {
        this.state = state;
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

    /**
     * This step holds no stream or receiver of its own, so there is nothing to release.
     */
    @Override
    public final void cancel() {

    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        /* Request the link, or re-schedule this task for later */
        Log.e("StatusDataBcastUploadExecutor", "data getslink muserpin: " +state.recipientPin+ " mobjsequence" + state.objectSequence);
        // recipientPin fills both user arguments, and the object sequence identifies the upload.
        final ApiResult result = callback.getSharedLink(state.sessionKey,
                state.recipientPin, state.recipientPin , state.objectSequence);


        /* Process the result of the operation */
        if (result.isSuccess() == true) {
            state.serverLink = result.avatarUrl;

            state.service.scheduleRetry(new StatusUploadBroadcastSender(state), 2);

        } else if (result.isFailure() == true) {

            // sessionKey carries the server host for this chain, so a failure moves the retry to
            // the next host.
            state.sessionKey = CatfishService.nextServerHost();

            state.service.scheduleRetry(this, 2);

        } else {
            Log.e("StatusDataBcastUploadExecutor",
                    "----STATCOMM: ERROR: DROP");
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
        }
        result.clear();
    }
}
