/*
 * Uploads a file to the server in chunks of up to 32768 bytes, one chunk per run, and reschedules
 * itself through session.service.scheduleRetry until the stream ends. All upload state lives in
 * the shared FileUploadTask: the stream, the buffer, the byte count last read (sessionId),
 * resumeOffset and the active flag. Each acknowledged chunk advances resumeOffset and broadcasts
 * progress, and at end of stream control passes to ObjectNameSetTask. Fatal outcomes mark the
 * message DROP through MessageStatusUpdater on the database handler and remove the stored upload
 * entry.
 */
package com.bradera.service;

import android.content.Intent;
import android.util.Log;

import com.bradera.message.DataType;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A processor to upload a file chunk.
 * The upload progress is sent through the local broadcast manager to the
 * connected user interface.
 */

final class ChunkUploadTask implements UpdateTask, Runnable {

	//TODO	check if we can send dummy chunks a few time before we send actual chunk
	//this will push the failure discover later on
	
	final FileUploadTask session;

	/**
	 * Set through setRequester. run dereferences it only when a chunk is to be sent, so it must be
	 * set before such a run.
	 */
	private RestApiClient callback = null;
	/**
	 * Starts at construction time and is refreshed on each successful server response, so
	 * getStartTime reports the latest activity, not the first start. It is volatile so a reader on
	 * another thread sees the latest value.
	 */
	private volatile long lastActivity = System.currentTimeMillis();
	public int retryCount = 0;
	private String payload = null;


	public ChunkUploadTask(FileUploadTask owner, String msg) {
		session = owner;
		// A sessionId of 0 means no chunk has been read yet, so the message is marked SENT with
		// msg as its text before the first chunk. Because detail is empty, MessageStatusUpdater
		// stores msg followed by a space and a newline.
		if (owner.sessionId == 0) {
			// If the message has not been sent set sending status.
				CatfishService.postToDbHandler(
						new MessageStatusUpdater(owner, DeliveryState.SENT, msg, ""));
		}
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
	 * Releases the cache file, the cancel receiver and the stored upload entry, but posts no
	 * delivery status, unlike the drop paths in run.
	 */
	@Override
	public final void cancel() {
		// Remove cache file.
		if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
			session.thumbnailFile.delete();
		}
		android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
		FileUploadTask.delete(String.valueOf(session.sequence));
	}

	@Override
	public final void run() {
		final JSONObject object = new JSONObject();
		try {
			object.put("type", session.mediaType);
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Each run passes the file path, total length and current resumeOffset to session.store
		// under the sequence key, so the stored offset follows the upload. Every terminal path
		// below removes that key with FileUploadTask.delete.
		session.store(String.valueOf(session.sequence), session.file.getAbsolutePath(), session.totalLength,
				session.resumeOffset, DataType.CHAT_DATA.ordinal(), object.toString(), false);

		// Without a stream nothing can be read, so the upload is dropped at once.
		if (session.inputStream == null) {
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
			CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
			session.buffer = null;
			// Remove cache file.
			if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
				session.thumbnailFile.delete();
			}
			FileUploadTask.delete(String.valueOf(session.sequence));
			return;
		}
		// Read data.
		try {
			// The read happens only when active is true, and the flag is cleared first. Retry
			// paths leave active false, so the next run resends the same buffer and sessionId
			// instead of reading the next chunk. Only an acknowledged chunk sets active back to
			// true.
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
			FileUploadTask.delete(String.valueOf(session.sequence));
			return;
		}
		// read returns -1 at end of stream. A finished upload hands the same payload on to
		// ObjectNameSetTask and then releases the stream, the cache file and the buffer.
		if (session.sessionId <= 0) {
			// If upload finished.
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
			if (session.chatData != null) {
				session.broadcastChatMedia(session.chatData);
			}
			session.service.scheduleRetry(new ObjectNameSetTask(session, payload), 2);
			try {
				session.inputStream.close();
			}
			catch (IOException e) {
			}
			if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
				session.thumbnailFile.delete();
			}
			session.buffer = null;
			FileUploadTask.delete(String.valueOf(session.sequence));
		}
		else if (session.cancelled) {
			// Cancellation is checked only after a read that returned data. The progress value 101
			// marks the end of progress updates for this sequence, as in the other upload steps.
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
			final Intent finishIntent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
			finishIntent.putExtra("progress", 101);
			finishIntent.putExtra("sequence", session.sequence);
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).sendBroadcast(finishIntent);
			CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
			FileUploadTask.delete(String.valueOf(session.sequence));
		}
		else {
			// Sends sessionId bytes of the buffer, starting at resumeOffset and keyed by sequence.
			// session.senderAccount holds the server host and is replaced on failure.
			final ApiResult result = callback.storeUserData(session.senderAccount, 
					session.senderPin, 
					session.sequence, 
					session.totalLength,
					session.resumeOffset,
					session.sessionId, 
					session.buffer);
			if (result.isSuccess()) {
				lastActivity = System.currentTimeMillis();
				// A zero totalCount means the server answered without storing the chunk. active
				// stays false, so the same chunk is resent after the delay of 2.
				if (result.totalCount== 0) {
					//the actual chunk did not arrive, wait and resend
					//TODO	tentative of resend up to 3 times
					//TODO	and handler abort of upload after
					session.active = false;
					lastActivity = System.currentTimeMillis();
					session.service.scheduleRetry(this, 2);
					return;
				}
				// totalCount is the inclusive last byte offset stored. Example: with resumeOffset
				// 0 and 32768 bytes read, the expected totalCount is 32767, since 32767 - 0 + 1 =
				// 32768. Any other value ends the upload.
				if ((session.sessionId != (result.totalCount - session.resumeOffset + 1))) {
					// The server stored a different amount than was sent: drop the upload.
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
					FileUploadTask.delete(String.valueOf(session.sequence));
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
				// Both offsets advance by the acknowledged byte count. With totalCount 32767,
				// resumeOffset becomes 32768. Progress uses float division, so 32768 of 65536
				// bytes gives 50, which is cast to int for the broadcast and the notification.
				session.startOffset += result.totalCount - session.resumeOffset + 1;
				session.resumeOffset = result.totalCount + 1;
				final float progress = (float) session.resumeOffset / session.totalLength * 100.0f;
				final Intent in = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
				in.putExtra("progress", (int) progress);
				in.putExtra("sequence", session.sequence);
				android.support.v4.content.LocalBroadcastManager.getInstance(session.service).sendBroadcast(in);
				session.postQueueingNotification((int) progress);
				// Re-enabling active makes the next scheduled run read the following chunk.
				session.active = true;
				session.service.scheduleRetry(this, 2);
			}
			else if (result.isFailure()) {
				// A failed call keeps the current chunk by leaving active false, and retries it on
				// the next server host.
				session.active = false;
				session.senderAccount = CatfishService.nextServerHost();
				session.service.scheduleRetry(this, 2);
			}
			else {
				// A result that is neither success nor failure ends the upload. Listeners get
				// progress 0 with fail set, and the stream, buffer, cache file and stored entry
				// are released.
				Log.e("ChatDataUploadExecutor", "----DCHATSHARE: ERROR: DROP");

				android.support.v4.content.LocalBroadcastManager.getInstance(session.service).unregisterReceiver(session.cancelReceiver);
				final Intent finishIntent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
				finishIntent.putExtra("progress", 0);
				finishIntent.putExtra("sequence", session.sequence);
				finishIntent.putExtra("fail", true);
				android.support.v4.content.LocalBroadcastManager.getInstance(session.service).sendBroadcast(finishIntent);
				session.buffer = null;
				try {
					session.inputStream.close();
				}
				catch (IOException e) {
				}
				CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
				// Remove cache file.
				if (session.thumbnailFile != null && session.thumbnailFile.exists()) {
					session.thumbnailFile.delete();
				}
				FileUploadTask.delete(String.valueOf(session.sequence));
			}
			result.clear();
		}
	}
}
