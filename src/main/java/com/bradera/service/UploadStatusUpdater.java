package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

/**
 * Updater for "upload status" to SQLite DB.
 * 
 */
final class UploadStatusUpdater implements Runnable {
	/**
	 * The uploader
	 * 
	 */
	final FizzlinkUploader uploader;

	/**
	 * The delivery state to store
	 * 
	 */
	private DeliveryState status = DeliveryState.UNDEFINED;

	/**
	 * Constructor for updater
	 * 
	 * @param ftpclient
	 *            the uploader
	 * @param deliverystate
	 *            the status of upload
	 */
	public UploadStatusUpdater(FizzlinkUploader ftpclient,
			DeliveryState deliverystate) {
		this.uploader = ftpclient;
		status = DeliveryState.UNDEFINED;
		status = deliverystate;
	}

	/**
	 * The runnable method that runs the updating task
	 * 
	 */
	@Override
	public final void run() {
		boolean flag = false;
		// Runs on the database handler.
		FizzlinkDataStorage fds = new FizzlinkDataStorage(uploader.service);
		uploader.uploadRecord.status = status;
		uploader.uploadRecord.timestamp = uploader.sequence;
		// The slink is null until GetSlinkCallback succeeds, and a null tag leaves the stored
		// slink untouched.
		uploader.uploadRecord.tag = uploader.slink;
		// Returns true whenever the database opened, even if no row matched.
		flag = fds.updateUploadStatus(uploader.uploadRecord);

		if (flag) {

			Cursor cursor = fds.queryUploads();
			CatfishService.postToMainHandler(new UploadCompletionNotifier(
					uploader, uploader.listener, cursor));
		} else {
			Log.e("FizzlinkUploadExecutor",
					"----STATCOMM: FAIL TO UPDATE DELVERY STATUS IN DB");
		}
	}
}
