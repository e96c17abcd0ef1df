/*
 * Uploads the uploader's file one chunk per run, sharing every bit of progress state with the
 * FizzlinkUploader fields. Each run reads up to 32768 bytes into the shared buffer when chunkReady
 * is set and sends them with storeUserData. On an exact acknowledgement it advances offset and
 * bytesSent, broadcasts progress, stores the resume point and reschedules itself. At end of stream
 * it hands off to CreateUploadCallback. Cancellation, a missing stream, a read error, a mismatched
 * acknowledgement or any other result drops the upload. setRequester must be called before run,
 * since run calls the client without a null check.
 */
package com.bradera.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.message.DataType;

import java.io.IOException;

/**
 * "Chunkupload" task
 *
 */
final class ChunkUploadCallback implements UpdateTask, Runnable {
	/**
	 * The uploader
	 *
	 */
	final FizzlinkUploader uploader;

	/**
	 * Time of the last upload activity
	 *
	 */
	private volatile long lastActivityTime;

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
	private boolean chunkStarted;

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
	ChunkUploadCallback(FizzlinkUploader ftpclient) {
		uploader = ftpclient;
		// Set at construction and refreshed on every successful response; getStartTime reports
		// this value.
		lastActivityTime = System.currentTimeMillis();
		callback = null;
		active = true;
		chunkStarted = false;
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
	 * @return	number of retries
	 */
	@Override
	public final int getAttempts() {
		return retries;
	}

	/**
	 * Get start time for the upload operation
	 *
	 * @return	the epoch time
	 */
	@Override
	public final long getStartTime() {
		return lastActivityTime;
	}

	/**
	 * Unregister the upload broadcast receiver and remove the stored upload record
	 *
	 */
	@Override
	public final void cancel() {
		// Removes the receiver and the stored resume record but posts no status update to the
		// database.
		LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);
		uploader.delete(String.valueOf(uploader.sequence));
	}

	/**
	 * Start routine of upload operation
	 *
	 */
	@SuppressWarnings("unused")
	@Override
	public final void run() {
		ApiResult result;
		float progress;
		Intent intent;
		String log;

		// Set by CancelUploadReceiver when a cancel broadcast carries this upload's sequence; the
		// UI gets progress 0 with fail set to true.
		if (uploader.cancelled) {
			LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);

			intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_FIZZLINK");
			intent.putExtra(
					"progress",
					0);
			intent.putExtra("sequence", uploader.sequence);
			intent.putExtra("fail", true);
			LocalBroadcastManager.getInstance(
					uploader.service).sendBroadcast(intent);

			uploader.delete(String.valueOf(uploader.sequence));
			CatfishService.postToDbHandler(new UploadStatusUpdater(
					uploader, DeliveryState.DROP));
			return;
		}

		if (uploader.inputStream == null) {
			LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);
			uploader.delete(String.valueOf(uploader.sequence));
			CatfishService.postToDbHandler(new UploadStatusUpdater(
					uploader, DeliveryState.DROP));
			return;
		}

		try // try to upload a chunk of data
		{

			// When chunkReady is false, after a failure or an empty acknowledgement, nothing new
			// is read. The previous buffer and chunkSize are resent at the same offset.
			if (uploader.chunkReady == true) {
				uploader.chunkReady = false;
				// Returns the number of bytes read, at most 32768, or -1 at end of file.
				uploader.chunkSize = uploader.inputStream.read(uploader.buffer,0, 32768);
				if (!chunkStarted) {
					chunkStarted = true;
				}
			}
		} catch (IOException e) {
			LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);
			uploader.delete(String.valueOf(uploader.sequence));
			CatfishService.postToDbHandler(new UploadStatusUpdater(
					uploader, DeliveryState.DROP));
			return;
		}

		// A result of -1 or 0 means the whole file has been sent. The stream is closed and the
		// stored record removed, and the naming step runs next.
		if (uploader.chunkSize <= 0) {
			uploader.service.scheduleRetry(new CreateUploadCallback(uploader),
					2);

			try {
				uploader.inputStream.close();
			} catch (IOException e) {

			}
			uploader.buffer = null;
			uploader.delete(String.valueOf(uploader.sequence));
			return;
		}

		Log.e("FizzlinkUploadExecutor", "data upload chunck muserpin: "
				+ uploader.userPin + " mobjsequence" + uploader.sequence);

		result = callback.storeUserData(uploader.authToken,uploader.userPin,uploader.sequence,
				uploader.totalSize,uploader.offset,uploader.chunkSize,uploader.buffer);
		if (result.isSuccess()) {
			lastActivityTime = System.currentTimeMillis();
			// A success with totalCount 0 acknowledges nothing, so the same chunk is retried.
			if (result.totalCount == 0) {
				uploader.chunkReady = false;
				lastActivityTime = System.currentTimeMillis();

				uploader.service.scheduleRetry(this, 2);
				return;
			}
			// the server must acknowledge exactly the bytes of this chunk
			if (uploader.chunkSize != result.totalCount - uploader.offset + 1) {
				LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);
				uploader.buffer = null;
				try {
					uploader.inputStream.close();
				} catch (IOException e) {
				}
				uploader.delete(String.valueOf(uploader.sequence));
				CatfishService.postToDbHandler(new UploadStatusUpdater(
						uploader, DeliveryState.DROP));
				result.clear();
				return;
			}

			log = "Chunk Sent: "
					+ String.valueOf(result.totalCount - uploader.offset)
					+ " bytes: " + String.valueOf(uploader.offset) + "-"
					+ String.valueOf(result.totalCount) + ": SELF RE-POST";
			// totalCount is the inclusive index of the last byte received. For example, offset 0
			// and chunkSize 32768 pass the check when totalCount is 32767. Then bytesSent grows by
			// 32768 and offset becomes 32768.
			uploader.bytesSent += result.totalCount - uploader.offset + 1;
			uploader.offset = result.totalCount + 1;
			// For example, 32768 bytes sent of 65536 gives 50; the broadcast carries the truncated
			// int.
			progress = (float) uploader.bytesSent
					/ (float) uploader.totalSize * 100.0F;

			intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_FIZZLINK");
			intent.putExtra("progress", (int) progress);
			intent.putExtra("sequence", uploader.sequence);

			LocalBroadcastManager.getInstance(uploader.service).sendBroadcast(
					intent);

			uploader.chunkReady = true;
			// Records the new offset under the sequence key so that a later FizzlinkUploader run
			// can resume from it. This is done only after the chunk has been acknowledged.
			uploader.store(String.valueOf(uploader.sequence),
					uploader.file.getAbsolutePath(), uploader.totalSize,
					uploader.offset, DataType.FIZZLINK_DATA.ordinal(), null,
					false);
			uploader.service.scheduleRetry(this, 2);
		} else if (result.isFailure()) {
			progress = (float) uploader.bytesSent
					/ (float) uploader.totalSize * 100.0F;

			intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_FIZZLINK");
			intent.putExtra("progress", (int) progress);
			intent.putExtra("sequence", uploader.sequence);

			LocalBroadcastManager.getInstance(uploader.service).sendBroadcast(
					intent);
			uploader.chunkReady = false;

			// Swaps in the value from CatfishService.nextServerHost() as the token, then resends
			// the unchanged chunk, because chunkReady is false.
			uploader.authToken = CatfishService.nextServerHost();
			uploader.service.scheduleRetry(this,
					2);
		} else {
			// Any result that is neither success nor failure is final: the UI gets fail, and the
			// stream and record are released.
			Log.e("FizzlinkUploadExecutor", "----STATCOMM: ERROR: DROP");
			LocalBroadcastManager.getInstance(uploader.service).unregisterReceiver(uploader.cancelReceiver);
			intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_FIZZLINK");
			intent.putExtra("progress", 0);
			intent.putExtra("sequence", uploader.sequence);
			intent.putExtra("fail", true);
			LocalBroadcastManager.getInstance(uploader.service).sendBroadcast(
					intent);
			uploader.buffer = null;
			try {
				uploader.inputStream.close();
			} catch (IOException e) {

			}
			uploader.delete(String.valueOf(uploader.sequence));
			CatfishService.postToDbHandler(new UploadStatusUpdater(
					uploader, DeliveryState.DROP));
		}
		// Reached after a normal success, a failure or a drop; the other success paths return
		// early.
		result.clear();
	}
}
