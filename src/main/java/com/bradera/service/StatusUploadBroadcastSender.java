/*
 * Announces a finished status upload to the server as a friend-list broadcast whose JSON body
 * carries the message, object sequence, server link and media type. As an UpdateTask it lets the
 * service count attempts, supply a RestApiClient through setRequester and reschedule it; run needs
 * that client to be set first. On success it posts a StatusUpdateRunnable with BCASTSENT, and on
 * any other error it posts one with BCASTFAIL. On a failure result it reschedules this same
 * object.
 */
package com.bradera.service;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusUploadBroadcastSender implements UpdateTask, Runnable {
	/**
	 * Set once at construction, so retries of this instance keep reporting the first creation
	 * time.
	 */
	private long createdAt = System.currentTimeMillis();
	/**
	 * Null until setRequester is called; run dereferences it.
	 */
	private RestApiClient sender = null;
	public int retryCount = 0;
	final StatusUploadTask owner;

	StatusUploadBroadcastSender(final StatusUploadTask statusUploadTask) {
		owner = statusUploadTask;
	}

	@Override
	public final void incrementAttempts() {
		retryCount++;
	}

	@Override
	public final void setRequester(final RestApiClient serviceClient) {
		sender = serviceClient;
	}

	@Override
	public final int getAttempts() {
		return retryCount;
	}

	@Override
	public final long getStartTime() {
		return createdAt;
	}

	@Override
	public final void cancel() {
		Log.e("StatusDataBcastUploadExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP BY SERVICE !!!");
	}

	/**
	 * Sends the status broadcast to the server and posts the resulting
	 * delivery state.
	 */
	@Override
	public final void run() {
		final String username = CatfishService.getPreferenceStore().getString("username", null);

		JSONObject json = new JSONObject();
		try {
			json.put("message", owner.message);
			json.put("objsequence", owner.objectSequence);
			json.put("slink", owner.serverLink);
			// "image_JPEG" is reported to the server as "image"; every other type is sent as it
			// is.
			if (owner.mediaType.equals("image_JPEG")) {
				json.put("tipe", "image");
			} else {
				json.put("tipe", owner.mediaType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String msg = "sender: " + username + " message tipe: " + owner.statusRecord.messageType.ordinal();
		// The message type ordinal is sent as the chat message type, and groupId is passed both as
		// owner and as the final argument.
		ApiResult ar = sender.sendFriendListBroadcast(owner.sessionKey, // current
				owner.recipientPin, // recipient pin
				username, // sender (me) pin
				owner.statusRecord.messageType.ordinal(), // type of chat message
				owner.groupId, // owner
				json.toString(), // message
				owner.sequence,
				owner.conversationId,
				owner.groupId);

		if (ar.isSuccess()) {
			CatfishService.postToDbHandler(new StatusUpdateRunnable(owner, DeliveryState.BCASTSENT));
		} else if (ar.isFailure()) {
			// Before the retry, the session key is replaced with the next server host and this
			// same instance is scheduled again.
			owner.sessionKey = CatfishService.nextServerHost();
			// retry later
			owner.service.scheduleRetry(this, 2);
		} else {
			Log.e("StatusDataBcastUploadExecutor", "SEND IMAGE STATUS COMMENT: SEND ERROR: DROP !!!");

			// update proper delivery state
			CatfishService.postToDbHandler(new StatusUpdateRunnable(owner, DeliveryState.BCASTFAIL));
		}
		// The result is cleared after every branch, including the retry.
		ar.clear();
	}
}
