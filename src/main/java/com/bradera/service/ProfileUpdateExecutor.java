package com.bradera.service;

import android.util.Log;

import com.bradera.setting.CatfishPreferences;

/**
 * Sends the user's name to the server and, on success, submits the
 * profile task that notifies the name and status updates.
 */
public final class ProfileUpdateExecutor implements UpdateTask, Runnable {

	/* *** INSTANCE: RUNTIME STATE */

	CatfishService service;

	private RestApiClient client;
	private long lastActivity = 0;
	public int attempts = 0;

	/* *** INSTANCE: SYSTEM STATE_ */
	String server;
	String username;
	String status;
	long statusSeq;
	String userPin;

	/**
	 * Reads the user's name and status from the preference store.
	 * 
	 * @param service service that runs this executor
	 */
	public ProfileUpdateExecutor(final CatfishService service) {

		this.service = service;
		/* Instance user provided fields */
		final CatfishPreferences store = CatfishService.getPreferenceStore();
		// The returned resources are not used.
		this.service.getResources();
		this.username = store.getString("username", null);
		this.status = store.getString("userstatus", null);

		// Defaults to 0 when no status sequence is stored.
		this.statusSeq = store.getLong("userstatus_seq", 0);
		/* System provided fields */
		this.userPin = CatfishService.getCatfishId();
		this.server = CatfishService.currentServerHost();
		lastActivity = System.currentTimeMillis();
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {

		// Only the name is sent here; the status is sent by the task submitted on success.
		final ApiResult responseA = client.setUsername(server, userPin, username);

		/* Handle the username result */
		if (responseA.isSuccess()) {
			service.submitTask(new UserProfileTask(this));

			responseA.clear();
		} else if (responseA.isFailure()) {

			server = CatfishService.nextServerHost();
			// A failure moves to the next server host and retries with the same name.
			service.scheduleRetry(this, 0);
			responseA.clear();
		} else {
			Log.e("UserProfileExecutor", "FAIL TO SET USERNAME");
			responseA.clear();

			// The service reference is dropped only when the call is given up; a later retry would
			// fail.
			service = null;
		}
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
}
