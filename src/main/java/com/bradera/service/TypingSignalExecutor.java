/*
 * Sends a one-shot typing-started or typing-stopped signal from the current user to one recipient;
 * the stop flag given at construction picks which. A failure reschedules the same instance against
 * the next server host. Success or any other result clears the response and releases the service
 * reference.
 */
package com.bradera.service;

import android.util.Log;

public final class TypingSignalExecutor implements UpdateTask, Runnable {

    /* *** INSTANCE: RUNTIME STATE */

    private CatfishService service;
    /**
     * true selects sendWritingDoneNotify, false selects sendWritingNotify.
     */
    private boolean stopping = false;
    private String userPin;
    private String recipientPin;
    private RestApiClient client = null;
    /**
     * Set once in the constructor and never refreshed, so getStartTime reports the creation time
     * even across retries.
     */
    private long lastActivity = 0;
    public int attempts = 0;

    /* *** INSTANCE: SYSTEM STATE */
    private String server;

    public TypingSignalExecutor(final CatfishService service, final String target, final boolean stop) {

        this.service = service;
        this.recipientPin = target;
        this.stopping = stop;

        userPin = CatfishService.getCatfishId();

        // Captured at construction; only a failure replaces it with the next host.
        server = CatfishService.currentServerHost();

        lastActivity = System.currentTimeMillis();
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(final RestApiClient s) {
        client = s;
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
        Log.e("UserOnTypingExecutor",
                "SEND ONTYPING SIGNAL: DROP BY SERVICE!!!");
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        final ApiResult response;
        if (stopping) {
            response = client.sendWritingDoneNotify(server, userPin,
                    recipientPin);
        } else {
            response = client.sendWritingNotify(server, userPin,
                    recipientPin);
        }

        /* Either retry or drop */
        if (response.isSuccess() == true) {

        } else if (response.isFailure() == true) {

            Log.e("UserOnTypingExecutor",
                    "FAIL TO SEND ONTYPING SIGNAL: RESCHEDULE.");
            server = CatfishService.nextServerHost();
            service.scheduleRetry(this, 1);
            // Cleared here because the return skips the clear after the branches; service is kept
            // so the retry can be scheduled.
            response.clear();
            return;
        } else {

            Log.e("UserOnTypingExecutor",
                    "FAIL TO SEND ONTYPING SIGNAL: DROP !!!");

        }
        response.clear();
        /* Release the reference to the service */

        service = null;

    }
}
