/*
 * Sends the finished upload to the conversation partner as a chat message whose body is JSON with
 * the message text, the file name, the shared link and the media type. Success marks the message
 * SENT with the payload as text. A failed call moves session.senderAccount to the next host and
 * reschedules, and any other result marks the message DROP. Progress 101 is broadcast after every
 * outcome, including the retry.
 */
package com.bradera.service;

import android.content.Intent;
import android.util.Log;

import com.dkm.imes.R;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusCommentTask implements UpdateTask, Runnable {
	
	final FileUploadTask session;
	private RestApiClient callback = null;
	private long lastActivity = System.currentTimeMillis();
	public int retryCount = 0;
	private String payload = null;

	public StatusCommentTask(FileUploadTask owner, String msg) {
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
		// Only logs; no session state is released.
		Log.e("ChatDataUploadExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP BY SERVICE !!!");
	}

	@Override
	public final void run() {
		final String currentUser = CatfishService.getPreferenceStore().getString("username", null);
		final JSONObject object = new JSONObject(); 
		try {
			final File f = new File(session.filePath);
			object.put("message", session.message);
			// Locale.US keeps the lower-casing independent of the device locale, so IMG_01.JPG
			// becomes img_01.jpg.
			object.put("name", f.getName().toLowerCase(Locale.US));
			object.put("slink", session.caption);
			
			// image_JPEG is sent as image, and other types pass through unchanged. mediaType must
			// be non-null.
			if (session.mediaType.equals("image_JPEG")){
				object.put("tipe", "image");
			}
			else {
				object.put("tipe", session.mediaType);
			}
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		
		String msg = "sender: " + currentUser;
		// The host comes from currentServerHost on each run, not from session.senderAccount.
		// session.chatData must be non-null to supply the message type.
		ApiResult result = callback.sendMessage(CatfishService.currentServerHost(), 
				                session.senderPin, 
				                session.conversationPartner, 
				                session.chatData.messageType.ordinal(), 
				                object.toString(), 
				                session.sequence);
		
		if (result.isSuccess()) {
			// The text becomes the payload, a space and a newline, then the completion string. A
			// null payload leaves the text as it was.
			CatfishService.postToDbHandler(
			        new MessageStatusUpdater(session, DeliveryState.SENT, payload, session.service.getString(R.string.user_send_completed)));
		}
		else if (result.isFailure()) {
			session.senderAccount = CatfishService.nextServerHost();
			session.service.scheduleRetry(this, 2);
		}
		else {
			Log.e("ChatDataUploadExecutor", "SEND IMAGE STATUS COMMENT: SEND ERROR: DROP !!!");
			
			CatfishService.postToDbHandler(
					new MessageStatusUpdater(session, DeliveryState.DROP));
		}
		//progress = 101 means no more progress will be received
		final Intent finishIntent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
		finishIntent.putExtra("progress", 101);
		finishIntent.putExtra("sequence", session.sequence);
		android.support.v4.content.LocalBroadcastManager.getInstance(session.service).sendBroadcast(finishIntent);
		
		result.clear();
		
	}

}
