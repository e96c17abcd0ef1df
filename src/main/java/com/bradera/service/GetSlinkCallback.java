package com.bradera.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Get Slink
 *
 */
final class GetSlinkCallback implements UpdateTask, Runnable {
	/**
	 * The upload
	 *
	 */
	final FizzlinkUploader uploader;

	/**
	 * Creation time of the task
	 *
	 */
	private long lastActivityTime;

	/**
	 * The connection to the web service
	 *
	 */
	private RestApiClient callback;

	/**
	 * Upload status still valid or not
	 *
	 */
	private boolean active;

	/**
	 * Upload status still pending or already started
	 *
	 */
	private boolean flag;

	/**
	 * Number of retries
	 *
	 */
	public int retries;

	/**
	 * Constructor for the upload callback
	 *
	 * @param ftpclient	the uploader
	 */
	GetSlinkCallback(FizzlinkUploader ftpclient) {
		uploader = ftpclient;
		lastActivityTime = System.currentTimeMillis();
		callback = null;
		active = true;
		flag = false;
		retries = 0;
	}

	/**
	 * Increment the number of retries by 1
	 *
	 */
	@Override
	public final void incrementAttempts() {
		retries++;
	}

	/**
	 * Set the connection object
	 *
	 * @param rest	the connection object
	 */
	@Override
	public final void setRequester(RestApiClient rest) {
		callback = rest;
	}

	/**
	 * Get the number of retries
	 *
	 * @return	the number of retries
	 */
	@Override
	public final int getAttempts() {
		return retries;
	}

	/**
	 * Get the start time
	 *
	 * @return	the epoch time
	 */
	@Override
	public final long getStartTime() {
		return lastActivityTime;
	}

	/**
	 * Unregister the upload broadcast receiver
	 *
	 */
	@Override
	public final void cancel() {
		LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(
				uploader.cancelReceiver);
	}

	/**
	 * Start the upload activity
	 *
	 */
	@Override
	public final void run() {
		ApiResult result;
		Intent intent;

		Log.e("FizzlinkUploadExecutor", "data getslink muserpin: "
				+ uploader.userPin + " mobjsequence" + uploader.sequence);

		result = callback.getSharedLink(uploader.authToken,uploader.userPin,uploader.userPin,uploader.sequence);
		if (result.isSuccess()) {


			// The shared link is taken from the result's avatarUrl field.
			uploader.slink = result.avatarUrl;
			// SENT writes the new slink into the upload row through UploadStatusUpdater.
			CatfishService.postToDbHandler(new UploadStatusUpdater(
					uploader, DeliveryState.SENT));

			intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_FIZZLINK");
			// 101 is above any real percentage, so listeners can tell that the link is ready and
			// the upload finished.
			intent.putExtra("progress", 101);
			intent.putExtra("sequence", uploader.sequence);
			LocalBroadcastManager.getInstance(uploader.service).sendBroadcast(intent);

			// This is the last step of the chain, so the cancel receiver is no longer needed.
			LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);

		} else if (result.isFailure()) {
			// On failure the step is retried with the value from nextServerHost as its token.
			uploader.authToken = CatfishService.nextServerHost();
			uploader.service.scheduleRetry(this,
					2);
		} else {
			// A result that is neither success nor failure drops the upload and clears its resume
			// record.
			Log.e("FizzlinkUploadExecutor", "----STATCOMM: ERROR: DROP");
			LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);
			uploader.delete(String.valueOf(uploader.sequence));
			CatfishService.postToDbHandler(new UploadStatusUpdater(
					uploader, DeliveryState.DROP));
		}
		result.clear();
	}
}
