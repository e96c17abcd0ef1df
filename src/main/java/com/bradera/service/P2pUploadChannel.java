/*
 * Uploads an UploadTask's input stream in blocks of up to 32768 bytes, one block per run, and
 * reschedules itself through the service after each step. Each run first saves the session's
 * position. It then reads a new block only when needRead is set, so a retried or partly
 * acknowledged block is resent from the same buffer. The server's reply either moves byteStart
 * forward, returns this object to the service with putSender for another try, or ends the upload
 * with cleanup and a status task. Fields of UploadTask are the state shared by this class, the
 * status tasks and the service.
 */
package com.bradera.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dkm.imes.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class P2pUploadChannel implements UpdateTask, StatusSource, Runnable {
	final UploadTask session;
	/**
	 * True when the next run must read a fresh block. It stays false after a failure or a partial
	 * acceptance, so the current buffer is resent.
	 */
	private boolean needRead;
	/**
	 * Updated whenever a block is stored and returned by getStartTime, so for this class the start
	 * time reflects the latest progress.
	 */
	private volatile long lastActiveTime;
	/**
	 * Reported by isReady. Only the wait-block branches that find the block fully held set it
	 * true; a normal success resets it.
	 */
	private boolean finished;

	public int attempts;

	public P2pUploadChannel(UploadTask session) {

		this.session = session;
		needRead = true;
		lastActiveTime = 0;
		finished = false;
		attempts = 0;
		lastActiveTime = System.currentTimeMillis();

	}

	@Override
	public final void incrementAttempts() {

		++attempts;

	}

	@Override
	public final void setRequester(RestApiClient session) {

		this.session.tracker = session;

	}

	@Override
	public final int getAttempts() {

		return attempts;

	}

	@Override
	public final long getStartTime() {

		return lastActiveTime;

	}

	/**
	 * Drops the upload at the service's request: unregisters the cancel receiver, deletes a type-1
	 * thumbnail, posts a failure status and closes the stream. With a null stream it returns
	 * inside the lock before UploadTask.delete runs.
	 */
	@Override
	public final void cancel() {

		synchronized (this) {

			String logMessage = "---P2P Channel: " + session.startTime
					+ ": DROP BY SERVICE !!!";

			LocalBroadcastManager.getInstance(session.service)
					.unregisterReceiver(session.cancelReceiver);

			if (session.thumbnailFile != null) {

				switch (session.uploadType) {

				case 1:

					if (session.thumbnailFile.exists())
						session.thumbnailFile.delete();

					break;

				}

			}

			// The failure status is posted only when a service is attached, since its text comes
			// from the service's resources.
			if (session.service != null) {

				CatfishService
						.postToDbHandler(new UserSendFailTask(
								session,
								session.service.getResources().getString(
										R.string.user_send_fail)));

			}

			if (session.inputStream == null) {

				return;

			}

			try {

				session.inputStream.close();

			} catch (IOException fnfe) {

			}

			session.buffer = null;

		}

		UploadTask.delete(String
				.valueOf(session.sequence));

	}

	@Override
	public final boolean isReady() {

		return finished;

	}

	@Override
	public final String getName() {

		return String.valueOf(session.startTime);

	}

	/**
	 * Stores the upload's position after a stored block, as run() does before each block, so an
	 * interrupted upload resumes from there.
	 */
	private void saveUploadState() {

		JSONObject requestInfo = new JSONObject();
		try {
			requestInfo.put("transparent", session.usePng);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		session.store(String.valueOf(session.sequence),
				session.thumbnailFile != null ? session.thumbnailFile.getAbsolutePath() : null,
				session.senderName, session.fileLength,
				session.byteStart, session.retryCount,
				session.uploadType, session.startTime,
				requestInfo.toString());
	}

	@Override
	public final void run() {

		JSONObject requestInfo = new JSONObject();

		try {

			requestInfo.put("transparent",
					session.usePng);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Saving before any read means a run that is interrupted mid-block restarts from the last
		// acknowledged byteStart.
		session.store(String.valueOf(session.sequence),
				session.thumbnailFile != null ? session.thumbnailFile.getAbsolutePath() : null,
				session.senderName, session.fileLength,
				session.byteStart, session.retryCount,
				session.uploadType, session.startTime,
				requestInfo.toString());

		// With no stream there is nothing to send, so the upload is failed and its stored record
		// deleted without contacting the server.
		if (session.inputStream == null) {

			session.buffer = null;

			CatfishService
					.postToDbHandler(new UserSendFailTask(
							session,
							session.service.getResources().getString(
									R.string.user_send_fail)));

			LocalBroadcastManager.getInstance(session.service)
					.unregisterReceiver(session.cancelReceiver);

			UploadTask.delete(String
					.valueOf(session.sequence));

		} else {

			try {

				// Reads at most 32768 bytes into the shared buffer. byteEnd is exclusive: a full
				// read from byteStart 0 gives byteEnd 32768, and the request later sends 0..32767.
				if (needRead) {

					needRead = false;

					session.progress = session.inputStream.read(
							session.buffer, 0,
							32768);

					session.byteEnd = session.byteStart
							+ session.progress;

				}

			} catch (IOException fnfe) {

				CatfishService
						.postToDbHandler(new UserSendFailTask(
								session,
								session.service.getResources().getString(
										R.string.user_send_fail)));

				LocalBroadcastManager.getInstance(session.service)
						.unregisterReceiver(session.cancelReceiver);

				UploadTask.delete(String
						.valueOf(session.sequence));

				session.buffer = null;

				return;

			}

			// ----FILE ENDED!!!---

			if (session.progress <= 0) {

				// The pending chat message is broadcast before it is released, then nulled so it
				// cannot be broadcast twice.
				if (session.currentMessage != null) {

					session.broadcastChatMedia(session.currentMessage);
					session.currentMessage.release();

					session.currentMessage = null;

				}

				LocalBroadcastManager.getInstance(session.service)
						.unregisterReceiver(session.cancelReceiver);

				if (session.thumbnailFile != null) {

					switch (session.uploadType) {

					case 1:

						if (session.thumbnailFile.exists())
							session.thumbnailFile.delete();

						break;

					}

				}

				try {

					session.inputStream.close();

				} catch (IOException fnfe) {

				}

				// Completion goes through UserSendFailTask with the completed text, because
				// UserSendSuccessTask would schedule yet another P2pUploadChannel.
				CatfishService
						.postToDbHandler(new UserSendFailTask(
								session,
								session.service.getResources().getString(
										R.string.user_send_completed)));

				// Upload type 6 sends no progress broadcasts; 101 is the value sent both on
				// completion and on cancellation.
				if (session.uploadType != 6) {

					Intent taskProgress = new Intent(
							"com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");

					taskProgress.putExtra("progress", 101);
					taskProgress.putExtra("sequence",
							session.sequence);

					LocalBroadcastManager.getInstance(
							session.service)
							.sendBroadcast(taskProgress);

				}

				UploadTask.delete(String
						.valueOf(session.sequence));

				session.buffer = null;

			} else if (session.cancelled) {

				// Cancellation is checked after the read, so the block that was just read is
				// discarded instead of sent.
				LocalBroadcastManager.getInstance(session.service)
						.unregisterReceiver(session.cancelReceiver);

				if (session.uploadType != 6) {

					Intent taskProgress = new Intent(
							"com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");

					taskProgress.putExtra("progress", 101);
					taskProgress.putExtra("sequence",
							session.sequence);

					LocalBroadcastManager.getInstance(
							session.service)
							.sendBroadcast(taskProgress);

				}

				if (session.thumbnailFile != null) {

					switch (session.uploadType) {

					case 1:

						if (session.thumbnailFile.exists())
							session.thumbnailFile.delete();

						break;

					}

					UploadTask.delete(String
							.valueOf(session.sequence));

				}

				try {

					session.inputStream.close();

				} catch (IOException fnfe) {

				}

				CatfishService
						.postToDbHandler(new UserSendFailTask(
								session,
								session.service.getResources().getString(
										R.string.user_send_fail)));

				session.buffer = null;

			} else {

				String logMessage = "----P2P Block Upload:EXECUTE p2pStore BYTESTART = "
						+ String.valueOf(session.byteStart)
						+ ", BYTEEND = "
						+ String.valueOf(session.byteEnd);

				// The range end is passed as inclusive (byteEnd - 1), and retryCount is sent as
				// the buffer offset, which is 0 for a fresh block.
				ApiResult result = session.tracker
						.storeP2pChunk(session.pin,
								session.conversationKey,
								session.senderName,
								session.uploadType,
								session.startTime,
								session.byteStart,
								session.byteEnd - 1,
								session.retryCount,
								session.buffer);

				// On failure the host rotates and putSender hands this object back with needRead
				// still false, so the same buffer is resent to the new host.
				if (result.isFailure()) {

					session.pin = CatfishService
							.nextServerHost();

					session.service
							.putSender(
									session.startTime,
									this);

				} else if (result.isSuccess()) {

					lastActiveTime = System
							.currentTimeMillis();

					session.retryCount = 0;
					// Moving byteStart to byteEnd and raising needRead makes the next run read the
					// following block.
					session.byteStart = session.byteEnd;
					needRead = true;

					if (session.uploadType != 6) {

						// Example: byteStart 65536 of fileLength 131072 gives 50. The float casts
						// stop integer division from truncating every partial value to 0.
						final float progres = ((float) session.byteStart
								/ (float) session.fileLength * 100f);

						Intent taskProgress = new Intent(
								"com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");

						taskProgress.putExtra("progress",
								(int) progres);
						taskProgress.putExtra("sequence",
								session.sequence);

						LocalBroadcastManager.getInstance(
								session.service)
								.sendBroadcast(taskProgress);

						session.notifyProgress((int) progres);

					}

					saveUploadState();

					finished = false;
					lastActiveTime = System
							.currentTimeMillis();

					// Success reschedules through scheduleRetry, while failures and unfinished
					// wait-block replies return through putSender.
					session.service.scheduleRetry(this, 2);

				} else if (result.isWaitBlock()) {

					// p2pLastBytePut reports how far the server already holds; if it covers the whole
					// block, the block counts as stored.
					if (result.p2pLastBytePut >= session.byteEnd - 1) {

						session.retryCount = 0;
						session.byteStart = session.byteEnd;
						needRead = true;

						saveUploadState();

						finished = true;
						session.service.scheduleRetry(this, 2);

						result.clear();
						return;

					} else if (result.p2pLastBytePut > session.byteStart) {

						// Partial acceptance: retryCount becomes the offset into the buffer where
						// unsent bytes begin, and byteStart moves past the acknowledged byte.
						// Example: byteStart 0, p2pLastBytePut 9999 gives offset 10000 and byteStart 10000.
						session.retryCount = result.p2pLastBytePut
								- session.byteStart + 1;
						needRead = false;
						session.byteStart = result.p2pLastBytePut + 1;

						String logMessage3 = "----P2P Block Upload(In Waitblock): BYTESTART = "
								+ String.valueOf(session.byteStart)
								+ ", BYTEEND = "
								+ String.valueOf(session.byteEnd - 1)
								+ ", CHUNKOFFS = "
								+ String.valueOf(session.retryCount)
								+ ", LEN = "
								+ String.valueOf(session.byteEnd
										- session.byteStart + 1);

						if (session.byteStart >= session.byteEnd) {

							session.retryCount = 0;
							needRead = true;
							saveUploadState();
							finished = true;
							session.service.scheduleRetry(this, 2);

							return;

						}

					} else if (result.totalCount
							- result.pageSize - 1 > 0) {

						// Fallback when p2pLastBytePut is not past byteStart: totalCount is
						// treated as the last held byte in the same way, but only when totalCount
						// exceeds pageSize + 1. Example: totalCount 20000 with byteStart 10000
						// gives offset 10001 and byteStart 20001.
						session.retryCount = result.totalCount
								- session.byteStart + 1;
						needRead = false;
						session.byteStart = result.totalCount + 1;

						String logMessage2 = "----P2P Block Upload: BYTESTART = "
								+ String.valueOf(session.byteStart)
								+ ", BYTEEND = "
								+ String.valueOf(session.byteEnd - 1)
								+ ", CHUNKOFFS = "
								+ String.valueOf(session.retryCount)
								+ ", LEN = "
								+ String.valueOf(session.byteEnd
										- session.byteStart + 1);

						if (session.byteStart >= session.byteEnd) {

							session.retryCount = 0;
							needRead = true;
							saveUploadState();
							finished = true;
							session.service.scheduleRetry(this, 2);

							return;

						}

					}

					// Every wait-block reply that does not finish the block, including one with no
					// usable position, returns here with needRead false, so the next try resends
					// from the current offset.
					session.service.putSender(
							session.startTime, this);

				} else {

					// Any reply that is neither failure, success nor wait-block ends the upload.
					// The sender is removed from the service and the upload is marked failed with
					// progress 0 and fail set to true.
					LocalBroadcastManager.getInstance(session.service)
							.unregisterReceiver(session.cancelReceiver);

					session.service
							.removeSender(session.startTime);

					if (session.uploadType != 6) {

						Intent taskProgress = new Intent(
								"com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");

						taskProgress.putExtra("progress", 0);
						taskProgress.putExtra("sequence",
								session.sequence);
						taskProgress.putExtra("fail", true);

						LocalBroadcastManager.getInstance(
								session.service)
								.sendBroadcast(taskProgress);

					}

					if (session.thumbnailFile != null) {

						switch (session.uploadType) {

						case 1:

							if (session.thumbnailFile.exists())
								session.thumbnailFile.delete();

							break;

						}

					}

					try {

						session.inputStream.close();

					} catch (IOException fnfe) {

					}

					CatfishService
							.postToDbHandler(new UserSendFailTask(
									session,
									session.service.getResources().getString(
											R.string.user_send_fail)));

					UploadTask.delete(String
							.valueOf(session.sequence));

					session.buffer = null;

				}

				result.clear();

			}

		}

	}

}
