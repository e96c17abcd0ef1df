/*
 * Asks the server for the shared link of the object stored under session.sequence, keeps it in
 * session.caption and, on success, schedules StatusCommentTask with the same payload. A failed
 * call switches session.senderAccount to the next server host and reschedules this task, while any
 * other result marks the message DROP. Both non-success paths broadcast progress 101 for the
 * sequence.
 */
package com.bradera.service;

import android.content.Intent;
import android.util.Log;

final class FileUploadSlinkFetchTask implements UpdateTask, Runnable {
	
	final FileUploadTask session;
	
	private RestApiClient callback = null;
	private long lastActivity = System.currentTimeMillis();
	private boolean active = true;
	private boolean failed = false;
	private String payload = null;
	public int retryCount = 0;
	
	public FileUploadSlinkFetchTask(FileUploadTask owner, String msg) {
		session = owner;
		payload = msg;
	}
	
	@Override
	public final void incrementAttempts() {
		retryCount++;
	}

	@Override
	public final void setRequester(RestApiClient callback) {
		this.callback = callback;
	}

	@Override
	public final int getAttempts() {
		return retryCount;
	}

	@Override
	public final long getStartTime() {
		return lastActivity;
	}

	@Override
	public final void cancel() {
		// This task holds no stream, receiver or cache file, so there is nothing to release.
		return;
	}

	@Override
	public final void run() {
		// session.senderPin fills both the second and the third argument.
		final ApiResult result = callback.getSharedLink(session.senderAccount,
				session.senderPin, 
				session.senderPin, 
				session.sequence);
		
		if (result.isSuccess()) {
			// The link arrives in the result's avatarUrl field. MessageStatusUpdater copies
			// caption into chatData.tag, and StatusCommentTask sends it as slink.
			session.caption = result.avatarUrl;
			session.service.scheduleRetry(new StatusCommentTask(session, payload), 2);
		}
		else if (result.isFailure()) {
			session.senderAccount = CatfishService.nextServerHost();
			session.service.scheduleRetry(this, 2);
			final Intent finishIntent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
			finishIntent.putExtra("progress", 101);
			finishIntent.putExtra("sequence", session.sequence);
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).sendBroadcast(finishIntent);
		}
		else {
			Log.e("ChatDataUploadExecutor", "----CHAT GET SLINK: ERROR: DROP");
			
			CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
			final Intent finishIntent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
			finishIntent.putExtra("progress", 101);
			finishIntent.putExtra("sequence", session.sequence);
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).sendBroadcast(finishIntent);
		}
		
		result.clear();
		
	}

}
