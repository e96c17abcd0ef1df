/*
 * Sends the profile's status text and status sequence, taken from a ProfileUpdateExecutor, to the
 * server in one request. A failure switches the shared profile task to the next server host and
 * reschedules this executor. Any other non-success result is logged and dropped.
 */
package com.bradera.service;

import android.util.Log;

/**
 * Notifies the server of the user's status.
 */
final class StatusNotifyExecutor implements UpdateTask, Runnable {

	/**
	 * Shared profile holder. Its server field is changed here, so any other executor holding the
	 * same task sees the new host.
	 */
	final ProfileUpdateExecutor task;

	public int attempts = 0;
	private long lastActivity = System.currentTimeMillis();

	private RestApiClient client = null;

	StatusNotifyExecutor(final ProfileUpdateExecutor task) {
		this.task = task;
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
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        /* Send the status update request to the server, retry on failure */
        final ApiResult response = client.sendStatusUpdate(task.server,
                task.userPin, task.username, task.status, task.statusSeq);

        if (response.isFailure()) {
            task.server = CatfishService
                    .nextServerHost();
            task.service.scheduleRetry(this, 0);
        } else if (response.isSuccess() == false) {
            Log.e("UserProfileExecutor",
                    "Notify User status refresh is ERROR: DROP");
        }
    }
}
