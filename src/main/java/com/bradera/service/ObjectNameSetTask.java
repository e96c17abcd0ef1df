/*
 * Registers the uploaded object's name, media type and description with setDataSetName once all
 * file chunks are acknowledged. On success it either prepares the thumbnail by resetting the
 * session's file, stream, buffer and offsets and schedules ThumbnailChunkTask, or, when there is
 * no thumbnail path or the thumbnail cannot be opened, schedules FileUploadSlinkFetchTask
 * directly. A failed call retries on the next server host, and any other result marks the message
 * DROP. Both of those paths broadcast progress 101.
 */
package com.bradera.service;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bradera.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

final class ObjectNameSetTask implements UpdateTask, Runnable {
	
	final FileUploadTask session;
	
	private RestApiClient callback = null;
	private long lastActivity = System.currentTimeMillis();
	private boolean active = true;
	private boolean failed = false;
	public int retryCount = 0;
	private String payload = null;
	
	public ObjectNameSetTask(FileUploadTask owner, String msg) {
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
		return;
	}

	@Override
	public final void run() {		
		final String fileName = session.file.getName();
		// The value passed as checksum is the result of FileUtils.detectMediaType on the uploaded
		// file.
		final int checksum = FileUtils.detectMediaType(session.file);
		final String description = payload;
		final JSONObject object = new JSONObject();
		try {
			final File f = new File(session.filePath);
			// A null payload is stored as an empty string, so desc is always present in the JSON.
			if (payload != null) {
				object.put("desc", payload);
			}
			else {
				object.put("desc", "");
			}
			// objsequencethumb is session.startTime, the same key ThumbnailChunkTask uses when
			// posting thumbnail chunks, which ties the thumbnail to this object.
			object.put("objsequencethumb", session.startTime);
			String debugMsg = "!@@@ objsequencethumb:"+session.startTime + " ownerpin:"+session.senderPin;
			
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String desc = object.toString();
		// Only spaces are replaced, so my photo.jpg is registered as my_photo.jpg.
		final String fixedName = fileName.replace(" ", "_");  
		// The object is addressed by session.objectSequence here, while the chunk uploads used
		// session.sequence.
		ApiResult result = callback.setDataSetName(session.senderAccount, 
				session.senderPin, 
				session.senderPin, 
				session.objectSequence, 
				fixedName, 
				checksum, 
				desc);
				
		if (result.isSuccess()) {
			if (session.thumbnailPath == null) { 
				session.service.scheduleRetry(new FileUploadSlinkFetchTask(session, payload), 2);
				return;// without a thumbnail continue with the shared link
			}
			try {
				// Only the path part of the thumbnail URI is used. Resetting resumeOffset to 0 and
				// active to true makes ThumbnailChunkTask read from the first byte of the
				// thumbnail.
				Uri myUri = Uri.parse(session.thumbnailPath);
				session.file = new File(myUri.getPath());		
				String myMsg = "++++ myUri.getPath:"+myUri.getPath()+"+++";
				Long longFileSize = session.file.length();
				session.totalLength = longFileSize.intValue();
				session.inputStream = new FileInputStream(session.file);
				session.buffer = new byte[32768];
				session.resumeOffset = 0;
				session.active = true;
			}
			catch (FileNotFoundException e) {
				// Without a readable thumbnail, the flow still continues to the shared-link step.
				session.service.scheduleRetry(new FileUploadSlinkFetchTask(session, payload), 2);
				return;
			} //try to read thumbnail file
			session.service.scheduleRetry(new ThumbnailChunkTask(session, payload), 2);
		}
		else if (result.isFailure()) {//IF FAIL TRY OTHER SERVER
			session.senderAccount = CatfishService.nextServerHost();
			session.service.scheduleRetry(this, 2);

			final Intent finishIntent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
			finishIntent.putExtra("progress", 101);
			finishIntent.putExtra("sequence", session.sequence);
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).sendBroadcast(finishIntent);
		}
		else { //NOT SUCCESS AND NOT FAILURE -> MEANS ERROR, DROP
			final Intent finishIntent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
			finishIntent.putExtra("progress", 101);
			finishIntent.putExtra("sequence", session.sequence);
			android.support.v4.content.LocalBroadcastManager.getInstance(session.service).sendBroadcast(finishIntent);

			Log.e("ChatDataUploadExecutor", "----STATCOMM: SETDSNAME ERROR: DROP");

			CatfishService.postToDbHandler(new MessageStatusUpdater(session, DeliveryState.DROP));
		}
		
		result.clear();	
	}

}
