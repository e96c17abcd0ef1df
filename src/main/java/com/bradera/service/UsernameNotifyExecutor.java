/*
 * Sends the profile's user name, taken from a ProfileUpdateExecutor, to the server. A failure
 * moves the shared profile task to the next server host and reschedules this executor. Other
 * non-success results are logged and dropped; success needs no further step.
 */
package com.bradera.service;

import android.util.Log;

/**
 * Notifies the server of the user's name.
 */
final class UsernameNotifyExecutor implements UpdateTask, Runnable {

	final ProfileUpdateExecutor task;

	public int attempts = 0;
	private long lastActivity = System.currentTimeMillis();

	private RestApiClient client = null;

	UsernameNotifyExecutor(final ProfileUpdateExecutor task) {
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

		/* Send the username update request to the server, retry on failure */
		final ApiResult response = client.sendUsernameUpdate(task.server, task.userPin,
				task.username);

		// The reply is used only for its outcome; nothing from a successful response is kept.
		if (response.isFailure()) {
			task.server = CatfishService
					.nextServerHost();
			task.service.scheduleRetry(this, 0);
		} else if (response.isSuccess() == false) {
			Log.e("UserProfileExecutor", "Notify User name refresh is ERROR: DROP");
		}
	}
}
