/*
 * Sends the photo-update call for the ProfilePhotoUploader owner's token and pin, submitted by
 * FriendPinsLoader once friend pins are collected. A failure puts the next server host into
 * owner.token and reschedules this task, while success and other results only log.
 */
package com.bradera.service;

import android.util.Log;

final class FriendsNotifier implements UpdateTask, Runnable {
	final ProfilePhotoUploader owner;
	private long lastActivity;
	/**
	 * Must be set through setRequester before run, which uses it unchecked.
	 */
	private RestApiClient session;
	public int attempts;
	
	FriendsNotifier(ProfilePhotoUploader owner) {
		this.owner = owner;
        this.lastActivity = System.currentTimeMillis();

        this.session = null;
        this.attempts = 0;		
	}
	
	@Override
	public final void incrementAttempts() {
		attempts++;
	}
	
	@Override
	public final void setRequester(RestApiClient session) {
	    this.session = session;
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
	
	@Override
	public final void run() {
        ApiResult result = session.updatePhoto(owner.token, owner.pin);
        if (result.isSuccess()) {
            Log.e("PPFUploadExecutor", "Notify friends: Photo Update: DONE");
        } else if (result.isFailure()) {
            Log.e("PPFUploadExecutor", "Notify friends: Photo Update: FAIL: Re schedule");
            owner.token = CatfishService.nextServerHost();
            owner.service.scheduleRetry(this, 2);
        } else if (!result.isSuccess()) {
            Log.e("PPFUploadExecutor", "Notify friends: Photo Update: ERROR: DROP");
        }
        result.clear();
	}
}
