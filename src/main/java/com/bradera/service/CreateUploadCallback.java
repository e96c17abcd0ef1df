package com.bradera.service;

import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Create upload
 *
 */
final class CreateUploadCallback implements UpdateTask, Runnable {
	/**
	 * The uploader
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
	 * @param ftpclient
	 *            the uploader
	 */
	CreateUploadCallback(FizzlinkUploader ftpclient) {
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
	 * Set the upload callback
	 *
	 * @param rest
	 *            the connection object
	 */
	@Override
	public final void setRequester(RestApiClient rest) {
		callback = rest;
	}

	/**
	 * Get the number of retries
	 *
	 * @return the number of retries
	 */
	@Override
	public final int getAttempts() {
		return retries;
	}

	/**
	 * Get the start time
	 *
	 * @return the epoch lastActivityTime value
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
	@SuppressWarnings("unused")
	@Override
	public final void run() {
		ApiResult result;

		String fileName = uploader.file.getName();
		// The size is taken again from the file rather than from totalSize.
		int fileSize = com.bradera.util.FileUtils.getFileSize(uploader.file);
		String thumbImage = uploader.message;
		if (uploader.message == null) {
			// A null message is sent as an empty string.
			thumbImage = "";
		}
		// Spaces in the file name are sent as underscores.
		fileName = fileName.replace(" ", "_");
		result = callback.setDataSetName(uploader.authToken, uploader.userPin, uploader.userPin, uploader.sequence, fileName, fileSize, thumbImage);

		if (result.isSuccess()) {
			// Once the server has the data set name, the next step fetches the shared link.
			uploader.service.scheduleRetry(new GetSlinkCallback(uploader),
										2);
		} else if (result.isFailure()) {
			uploader.authToken = CatfishService.nextServerHost();
			uploader.service.scheduleRetry(this,
								2);
		} else {
			Log.e("FizzlinkUploadExecutor", "----STATCOMM: ERROR: DROP");
			LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);
			uploader.delete(String.valueOf(uploader.sequence));
			// A drop marks the upload row and deletes the resume record so it is not resumed.
			CatfishService.postToDbHandler(new UploadStatusUpdater(uploader, DeliveryState.DROP));
		}
		result.clear();
	}
}
