/*
 * Uploads the thumbnail prepared by ObjectNameSetTask with the same read, send and acknowledge
 * loop as ChunkUploadTask, sharing that session's stream, buffer, sessionId, offsets and active
 * flag. Chunks are posted under session.startTime, the key ObjectNameSetTask sent as
 * objsequencethumb. Unlike the file upload, it stores no upload entry and broadcasts no progress,
 * and its drop paths mark the message DROP without a 101 broadcast. At end of stream it schedules
 * FileUploadSlinkFetchTask.
 */
package com.bradera.service;

import android.util.Log;

import java.io.IOException;

/*
 * Task to post chunk of a thumbnail of shared files.
 */
final class ThumbnailChunkTask implements UpdateTask, Runnable {
	
	final FileUploadTask session;

	private RestApiClient callback = null;
	/**
	 * Refreshed on each successful response and returned by getStartTime.
	 */
	private volatile long lastActivity = System.currentTimeMillis();
	public int retryCount = 0;
	private String payload = null;

	public ThumbnailChunkTask(FileUploadTask owner, String msg) {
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
	
	/**
	 * Removes only the cache file and the cancel receiver, and posts no status.
	 */
	@Override
	public final void cancel() {
		// Remove cache file.
		if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
			session.thumbnailFile.delete();
		}
		android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
	}
	
	@Override
	public final void run() {
		// Without a stream the thumbnail cannot be read, so the message is dropped.
		if (session.inputStream == null) {
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
			CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
			session.buffer = null;
			// Remove cache file.
			if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
				session.thumbnailFile.delete();
			}
			return;
		}
		// Read data.
		try {
			// ObjectNameSetTask sets active to true, so the first run reads fresh bytes and
			// replaces the end-of-stream value that the file upload left in sessionId. Retry paths
			// keep active false, so the same chunk is resent.
			if (session.active) {
				session.active = false;
				session.sessionId = session.inputStream.read(session.buffer, 0, 32768);
			}
		}
		catch (IOException e) {
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
			session.buffer = null;
			CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
			// Remove cache file.
			if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
				session.thumbnailFile.delete();
			}
			return;
		}
		// At end of stream the thumbnail is complete and the flow continues to FileUploadSlinkFetchTask
		// with the same payload.
		if (session.sessionId <= 0) {

			String debugSessionapel = "!@@@ object sequence:"+session.startTime + " object owner"+session.senderPin;
			// If upload finished.
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
			
			// The chat media is broadcast here as well as at the end of the file upload.
			if (session.chatData != null) {
				session.broadcastChatMedia(session.chatData);
			}
			session.service.scheduleRetry(new FileUploadSlinkFetchTask(session, payload), 2);

			try {
				session.inputStream.close();
			}
			catch (IOException e) {
			}
			if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
				session.thumbnailFile.delete();
			}
			session.buffer = null;
		}
		else if (session.cancelled) {
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
			CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
		}
		else {
			// Post chunk to server.
			final ApiResult result = callback.storeUserData(session.senderAccount, 
					session.senderPin, 
					session.startTime, 
					session.totalLength,
					session.resumeOffset,
					session.sessionId, 
					session.buffer);
			
			if (result.isSuccess()) {
				lastActivity = System.currentTimeMillis();
				// A zero totalCount leaves active false, so the same chunk is resent.
				if (result.totalCount== 0) {
					//the actual chunk did not arrive, wait and resend
					session.active = false;
					lastActivity = System.currentTimeMillis();
					session.service.scheduleRetry(this, 2);
					return;
				}
				// Example: resumeOffset 0 with 5000 bytes read expects totalCount 4999. Any other
				// count drops the message.
				if ((session.sessionId != (result.totalCount - session.resumeOffset + 1))) {
					//TODO	goto the retry mechanism later on
					android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
					session.buffer = null;
					try {
						session.inputStream.close();
					}
					catch (IOException e) {
					}
					CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
					if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
						session.thumbnailFile.delete();
					}
					result.clear();
					return;
				}
				final String msg = "Chunk Sent: "
						+ String.valueOf(result.totalCount - session.resumeOffset)
						+ " bytes: " 
						+ String.valueOf(session.resumeOffset) 
						+ "-" 
						+ String.valueOf(result.totalCount) 
						+ ": SELF RE-POST";
				// resumeOffset moves to the byte after totalCount, which is 5000 in the example.
				// Setting active to true lets the next run read on.
				session.startOffset += result.totalCount - session.resumeOffset + 1;
				session.resumeOffset = result.totalCount + 1;
				final float progress = 100.0f * session.resumeOffset / session.totalLength;	
				session.active = true;
				session.service.scheduleRetry(this, 2);
			}
			else if (result.isFailure()) {
				// Keeps the current chunk and retries it on the next server host.
				session.active = false;
				session.senderAccount = CatfishService.nextServerHost();
				session.service.scheduleRetry(this, 2);
			}
			else {
				// Any other result drops the message and releases the stream, the buffer and the
				// cache file.
				Log.e("ChatDataUploadExecutor", "----DCHATSHARE_THUMB: ERROR: DROP");
				
				android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
				session.buffer = null;
				try {
					session.inputStream.close();
				}
				catch (IOException e) {
				}
				CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
				if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
					session.thumbnailFile.delete();
				}
			}
			result.clear();
		}
	}
}
