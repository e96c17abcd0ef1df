/*
 * Continues a video status upload after thumbnailing. Unlike the image path, it proceeds even when
 * no thumbnail was made and uploads the original video file instead of a scaled copy. It stores a
 * queued BCASTVIDEOSTATUS record and schedules ChunkUploadExecutor for the owner. The only failure
 * handled here is a missing video file, which releases the owner's cancel receiver and
 * notification.
 */
package com.bradera.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.media.ImageThumbnailer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

final class VideoThumbnailUploadTask extends ImageThumbnailer {

	final StatusUploadTask owner;

	VideoThumbnailUploadTask(final StatusUploadTask statusUploadTask, final Context context, final String convKey, final String filepath) {
		super(context, convKey, 0, true, filepath);
		owner = statusUploadTask;
	}

	@Override
	protected final void onPostExecute(Object result) {

		Uri thumbUri = (Uri) result;
		// The Uri is kept only on owner.thumbnailUri; the record built below does not set label.
		if (thumbUri != null) {
			owner.thumbnailUri = thumbUri.toString();
			String msg = "Thumbnail is created: " + thumbUri.toString();
		}

		try {
			Long flen;
			// data file
			flen = owner.file.length();
			// Length, stream and the 32768-byte buffer all come from the original video file.
			owner.fileLength = flen.intValue();
			owner.inputStream = new FileInputStream(owner.file);
			owner.buffer = new byte[32768];
		} catch (FileNotFoundException e) {

			String msg = "----STATCOMM DATA FILE: " + e.toString();
			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
			owner.notifySequenceUpdate();
			owner.inputStream = null;
			return;
		}

		String msg = "----STATCOMM: Put Message in recipients record: " + owner.file.getAbsolutePath();
		ChatDataStorage dataStorage = new ChatDataStorage(owner.service);
		String username = CatfishService.getPreferenceStore().getString("username", null);
		owner.statusRecord = new MessageRecord();
		owner.statusRecord.messageType = MessageType.BCASTVIDEOSTATUS;
		owner.statusRecord.pin = owner.recipientPin;
		owner.statusRecord.recipient = owner.recipientPin;
		owner.statusRecord.target = username;
		owner.statusRecord.text = owner.message;
		owner.statusRecord.sentTime = owner.sequence;
		owner.statusRecord.timestamp = owner.objectSequence;
		owner.statusRecord.detail = owner.recipientPin;
		// The video path goes in thumbUrl, which broadcastStatusMedia sends as datafile_path.
		owner.statusRecord.thumbUrl = owner.file.getAbsolutePath();
		owner.statusRecord.status = DeliveryState.BCASTQUEUE;
		owner.statusRecord.replyTo = username;
		owner.statusRecord.queuedTime = RestApiClient.uniqueTimeMillis();
		owner.statusRecord.owner = owner.groupId;
		// This is the same sc:<groupId>:<conversationId> key format as the other branches, and the
		// query below reads the conversation back under it.
		owner.cursorKey = "sc:" + owner.groupId + ":" + owner.conversationId;
		owner.statusRecord.sendKey = owner.cursorKey;
		dataStorage.storeMessage(owner.statusRecord);

		Cursor currentC = dataStorage.queryMessagesByConvKey(owner.cursorKey);
		// The listener gets the refreshed cursor on the main handler, and only then is the upload
		// scheduled through the service.
		CatfishService.postToMainHandler(new ConversationKeyRequest(owner, owner.statusListener, currentC));

		// schedule the upload
		owner.service.scheduleRetry(new ChunkUploadExecutor(owner), 2);
	}
}
