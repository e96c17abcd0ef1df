/*
 * Finishes an image status upload once its thumbnail exists. It downscales the original image into
 * a cache file, opens that file for chunked reading, stores a queued broadcast status record and
 * schedules a ChunkUploadExecutor for the owning StatusUploadTask. Every result it produces is
 * written into the owner's fields, which the upload executor and later runnables read. Each
 * failure path unregisters the owner's cancel receiver, removes its notification and returns. The
 * later failure paths also delete the thumbnail file and any cache file already created.
 */
package com.bradera.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.media.ImageThumbnailer;
import com.bradera.media.PhotoStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ImageThumbnailUploadTask extends ImageThumbnailer {

	final StatusUploadTask owner;

	ImageThumbnailUploadTask(final StatusUploadTask statusUploadTask, final Context context, final String convKey) {
		super(context, convKey, 1);
		// The StatusUploadTask whose fields this callback reads and fills in.
		owner = statusUploadTask;
	}

	@Override
	protected final void onPostExecute(Object result) {

		// The result is the thumbnail Uri from the thumbnailer's background work; null means no
		// thumbnail was made.
		Uri thumbUri = (Uri) result;
		// No thumbnail means the task stops after releasing the cancel receiver and
		// notification.
		if (thumbUri == null) {
			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
			owner.notifySequenceUpdate();
			return;
		}
		owner.thumbnailUri = thumbUri.toString();
		String createdMsg = "Thumbnail is created: " + thumbUri.toString();

		try {
			Long flen;
			// The cache file takes the original file's name; a null return is handled just below.
			owner.cacheFile = PhotoStorage.createCacheFile(owner.fileName);

			if (owner.cacheFile == null) {
				Log.e("StatusDataBcastUploadExecutor", "FAIL to create cache file: DROP");

				LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
				owner.notifySequenceUpdate();

				// delete thumbnail
				try {
					File file = new File(thumbUri.getPath());
					if (file.exists()) {
						String msg = "Delete thumbfile=" + file.getAbsolutePath();
						file.delete();
					} else {
						String msg = "thumbfile=" + file.getAbsolutePath() + ": Not exists";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}

			// rescale file for sending
			FileOutputStream cachefos = new FileOutputStream(owner.cacheFile);
			Bitmap bm = null;
			// First decode with inJustDecodeBounds=true to check dimensions

			final BitmapFactory.Options options = new BitmapFactory.Options();
			// With this flag decodeFile returns null and only fills outWidth and outHeight, so no
			// pixel memory is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(owner.file.getAbsolutePath(), options);
			int W = 240;
			int H = 240;
			int oW = options.outWidth;
			int oH = options.outHeight;
			int inSampleSize = 1;
			// Halves both sides while both halves stay at least 240, giving a power-of-two sample
			// size. Example: 1000x800 gives 500 and 400, both at least 240, so the size becomes 2.
			// Then 250 and 200 fails, so the image decodes at about 500x400. If the bounds decode
			// fails, both sizes are -1 and the size stays 1.
			while ((((oW / 2) >= W) && ((oH / 2) >= H))) {
				oW /= 2;
				oH /= 2;
				inSampleSize *= 2;
			}

			String scaleMsg = "scale=" + inSampleSize + ",oW=" + options.outWidth + ",oH=" + options.outHeight + " -> " + "W=" + oW + ",H=" + oH;
			BitmapFactory.Options bmpfactoryOptions = new BitmapFactory.Options();
			bmpfactoryOptions.inSampleSize = inSampleSize;
			bmpfactoryOptions.inJustDecodeBounds = false;
			bmpfactoryOptions.inDither = false; // Disable Dithering mode
			bmpfactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888; // Set default decode color format
			// Full decode at the reduced size; the result is null if the file cannot be decoded.
			bm = BitmapFactory.decodeFile(owner.file.getAbsolutePath(), bmpfactoryOptions);

			// The open stream is closed before the empty cache file is deleted, then the thumbnail
			// is removed so no file of this upload remains.
			if (bm == null) {
				Log.e("StatusDataBcastUploadExecutor", "Rescaling FAIL: DROP");

				LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
				owner.notifySequenceUpdate();

				try {
					cachefos.close();
				} catch (IOException e) {
				}
				if (owner.cacheFile.exists()) {
					owner.cacheFile.delete();
				}

				// delete thumbnail
				try {
					File file = new File(thumbUri.getPath());
					if (file.exists()) {
						String msg = "Delete thumbfile=" + file.getAbsolutePath();
						file.delete();
					} else {
						String msg = "thumbfile=" + file.getAbsolutePath() + ": Not exists";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}

			// Only "image_JPEG" is saved as JPEG; plain "image" goes to PNG, which ignores the
			// quality 60.
			if (owner.mediaType.equals("image_JPEG")) {
				bm.compress(Bitmap.CompressFormat.JPEG, 60, cachefos);
			} else {
				bm.compress(Bitmap.CompressFormat.PNG, 60, cachefos);
			}

			// Close errors are swallowed; the length read next reflects whatever was written.
			try {
				cachefos.flush();
				cachefos.close();
			} catch (IOException e) {
			}

			// data file
			flen = owner.cacheFile.length();
			// The scaled cache file, not the original, is what gets uploaded. Its length, an open
			// stream and a 32768-byte buffer are left on the owner for the chunk upload.
			owner.fileLength = flen.intValue();
			owner.inputStream = new FileInputStream(owner.cacheFile);
			owner.buffer = new byte[32768];
		} catch (FileNotFoundException e) {

			// Reached when either the cache output stream or the cache input stream cannot be
			// opened.
			String msg = "----STATCOMM DATA FILE: " + e.toString();
			Log.e("StatusDataBcastUploadExecutor", msg);

			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
			owner.notifySequenceUpdate();
			owner.inputStream = null;
			if (owner.cacheFile.exists()) {
				owner.cacheFile.delete();
			}

			// delete thumbnail
			try {
				File file = new File(thumbUri.getPath());
				if (file.exists()) {
					String msg1 = "Delete thumbfile=" + file.getAbsolutePath();
					file.delete();
				} else {
					String msg1 = "thumbfile=" + file.getAbsolutePath() + ": Not exists";
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return;
		}

		String msg = "----STATCOMM: Put Message in recipients record: " + owner.file.getAbsolutePath();
		ChatDataStorage dataStorage = new ChatDataStorage(owner.service);
		// The signed-in user name from preferences becomes both target and replyTo.
		String username = CatfishService.getPreferenceStore().getString("username", null);
		owner.statusRecord = new MessageRecord();
		owner.statusRecord.messageType = MessageType.BCASTIMAGESTATUS;
		owner.statusRecord.pin = owner.recipientPin;
		owner.statusRecord.recipient = owner.recipientPin;
		owner.statusRecord.target = username;
		owner.statusRecord.text = owner.message;
		// sentTime holds the task's sequence, the same value used by the cancel receiver and the
		// notification key; timestamp holds objectSequence.
		owner.statusRecord.sentTime = owner.sequence;
		owner.statusRecord.timestamp = owner.objectSequence;
		owner.statusRecord.detail = owner.recipientPin;
		// The original image path goes in caption and the thumbnail Uri in label;
		// broadcastStatusMedia sends these as image_path and imagethumb_uri.
		owner.statusRecord.caption = owner.file.getAbsolutePath();
		owner.statusRecord.label = owner.thumbnailUri;
		owner.statusRecord.status = DeliveryState.BCASTQUEUE;
		owner.statusRecord.replyTo = username;
		owner.statusRecord.queuedTime = RestApiClient.uniqueTimeMillis();
		owner.statusRecord.owner = owner.groupId;
		// The key has the form sc:<groupId>:<conversationId>, so groupId g1 and conversationId 42
		// give sc:g1:42. StatusUpdateRunnable reuses it through owner.cursorKey.
		owner.cursorKey = "sc:" + owner.groupId + ":" + owner.conversationId;
		owner.statusRecord.sendKey = owner.cursorKey;
		dataStorage.storeMessage(owner.statusRecord);

		Cursor currentC = dataStorage.queryMessagesByConvKey(owner.cursorKey);
		// The conversation's refreshed cursor goes to the listener on the main handler before the
		// chunk upload is scheduled through the service.
		CatfishService.postToMainHandler(new ConversationKeyRequest(owner, owner.statusListener, currentC));

		// schedule the upload
		owner.service.scheduleRetry(new ChunkUploadExecutor(owner), 2);
	}
}
