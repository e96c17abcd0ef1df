/*
 * Holds the shared state of one status upload and starts it. run posts a progress notification,
 * then branches on mediaType. Images and videos go to a thumbnail task whose onPostExecute
 * prepares the data stream and stores the record on this object. Text and voice open the file,
 * store the record and schedule ChunkUploadExecutor directly. The helper tasks and runnables read
 * and write these package fields instead of taking values as arguments. The first constructor also
 * broadcasts a start notice and registers cancelReceiver; the second does neither.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.media.ImageThumbnailer;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Uploads a status media file (image, video, text or voice), stores it as a
 * broadcast status record and schedules the upload.
 */
public final class StatusUploadTask implements Runnable {

	public File file = null;
	public int bytesRead = 0;
	public int progressState = 0;
	public int bytesSent = 0;
	/**
	 * fileLength, inputStream and buffer are set by whichever run branch or thumbnail callback
	 * prepares the data; for images they refer to the scaled cache file.
	 */
	public int fileLength = 0;
	public byte[] buffer = null;
	public FileInputStream inputStream = null;
	public boolean isActive = true;

	String sessionKey = null;
	String recipientPin = null;
	String groupId = null;
	String cursorKey = null;
	String filePath = null;
	String message = null;
	/**
	 * Identifies this upload in the progress broadcast, the cancel intent match, the notification
	 * key and the record's sentTime.
	 */
	long sequence = 0l;
	long objectSequence = 0l;
	long conversationId = 0l;
	volatile long timestamp = 0l;
	String thumbnailUri = null;
	File cacheFile = null;
	String fileName = null;
	String mediaType = null;
	/**
	 * StatusUpdateRunnable chooses between a key-only status update and a full broadcast update
	 * depending on whether this is set, and the sender passes it as slink.
	 */
	String serverLink = null;
	private RestApiClient serviceHandle = null;
	MessageRecord statusRecord = null;

	Context context = null;
	/**
	 * Set by CancelStatusUploadReceiver when a cancel intent carries this task's sequence.
	 */
	boolean cancelled = false;

	ServiceCallback statusListener = null;
	private CatfishApi callback = null;
	CatfishService service = null;

	/**
	 * Creates a task that uploads a status media file and announces the start
	 * of the upload.
	 * 
	 * @param listener
	 *            function Callback
	 * @param ctx
	 *            Context which Pass other scope
	 * @param sessionkey
	 *            Current sessionKey
	 * @param filepath
	 *            path where media placed
	 * @param convKey
	 *            Conversation key which uploaded
	 * @param callback
	 *            Define Callback
	 * @param type
	 *            type of media: image, image_JPEG, video, text or voice
	 */
	public StatusUploadTask(CatfishService svc, ServiceCallback listener, Context ctx, String sessionkey,
			String recipientpin, String groupid, String filepath, String message, long convKey, CatfishApi callback,
			String type) {

		// Field initialisers run before this body, so serviceHandle is null here and API client 0
		// is fetched.
		if (serviceHandle == null) {
			serviceHandle = CatfishService.getApiClient(0);
		}

		context = ctx;
		statusListener = listener;
		this.callback = callback;
		service = svc;
		sessionKey = sessionkey;
		recipientPin = recipientpin;
		groupId = groupid;
		filePath = filepath;
		this.message = message;
		sequence = RestApiClient.uniqueTimeMillis();
		objectSequence = RestApiClient.uniqueTimeMillis();
		timestamp = RestApiClient.uniqueTimeMillis();
		conversationId = convKey;
		mediaType = type;
		file = new File(filePath);
		fileName = file.getName();

		// show progressbar & notify thru broadcast
		Intent notif = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_STATUS");
		// Progress 0 is broadcast locally with this task's sequence.
		notif.putExtra("progress", 0);
		notif.putExtra("sequence", sequence);
		LocalBroadcastManager.getInstance(svc).sendBroadcast(notif);
		// cancelReceiver is declared further down, but as a field initialiser it is already built
		// when this line runs. It flags this task when a CANCEL_STATUS_UPLOAD intent carries the
		// same sequence.
		LocalBroadcastManager.getInstance(svc).registerReceiver(cancelReceiver,
				new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_STATUS_UPLOAD"));
	}

	public StatusUploadTask(CatfishService svc, ServiceCallback listener, String sessionkey, String recipientpin,
			String groupid, String filepath, String message, long convKey, String type, long uniqueSeq) {

		if (serviceHandle == null) {
			serviceHandle = CatfishService.getApiClient(0);
		}

		context = null;
		statusListener = listener;
		callback = null;
		service = svc;
		sessionKey = sessionkey;
		recipientPin = recipientpin;
		groupId = groupid;
		filePath = filepath;
		this.message = message;
		// The caller supplies the sequence here instead of a generated one.
		sequence = uniqueSeq;
		objectSequence = RestApiClient.uniqueTimeMillis();
		timestamp = RestApiClient.uniqueTimeMillis();
		conversationId = convKey;
		mediaType = type;
		file = new File(filePath);
		fileName = file.getName();
	}

	/**
	 * Receive the Cancel Progress Bar Status-Upload
	 */
	BroadcastReceiver cancelReceiver = new CancelStatusUploadReceiver(this);

	/**
	 * Removes the notification added by broadcastProgress, which uses the same sequence string as
	 * its key.
	 */
	final void notifySequenceUpdate() {
		// killing old notification;
		NotificationHelper.removeNotification("" + sequence, service);
	}

	/**
	 * Posts a notification keyed by the sequence with state set to value. Its record is built
	 * fresh on every call and typed BCASTVOICESTATUS for every media type. It also sets cursorKey
	 * as a side effect.
	 */
	void broadcastProgress(int value) {
		NotificationItem item = new NotificationItem();
		item.key = sequence + "";
		item.count = 4;
		item.state = value;

		// build the status record shown with the notification
		String username = CatfishService.getPreferenceStore().getString("username", null);
		MessageRecord message2 = new MessageRecord();
		message2.messageType = MessageType.BCASTVOICESTATUS;
		message2.pin = recipientPin;
		message2.recipient = recipientPin;
		message2.target = username;
		message2.text = message;
		message2.sentTime = sequence;
		message2.timestamp = objectSequence;
		message2.detail = recipientPin;
		// label is still null for images and videos here, because run calls this before any
		// thumbnail exists.
		message2.checksum = file.getAbsolutePath();
		message2.label = thumbnailUri;
		message2.status = DeliveryState.BCASTQUEUE;
		message2.replyTo = username;
		message2.queuedTime = RestApiClient.uniqueTimeMillis();
		message2.owner = groupId;
		cursorKey = "sc:" + groupId + ":" + conversationId;
		message2.sendKey = cursorKey;
		item.message = message2;

		NotificationHelper.addNotification(item, service);
	}

	/**
	 * Broadcasts a STATUS_MEDIA intent describing the given record, unless it
	 * is a long message.
	 * 
	 * @param messageRecord
	 */
	public final void broadcastStatusMedia(MessageRecord messageRecord) {

		// A null record, or one whose text equals "_longmessage_", produces no broadcast.
		if (messageRecord == null) {
			return;
		}

		if (messageRecord.text != null) {
			if (messageRecord.text.equals("_longmessage_")) {
				return;
			}
		}

		// Extras map record fields to intent keys: caption to image_path, label to imagethumb_uri,
		// checksum to voicefilepath, thumbUrl to datafile_path, sentTime to sequence and timestamp
		// to object_sequence.
		Intent notifStatus = new Intent();
		notifStatus.putExtra("senderpin", messageRecord.recipient);
		notifStatus.putExtra("sendername", messageRecord.target);
		notifStatus.putExtra("conversation_key", messageRecord.sendKey);
		notifStatus.putExtra("image_path", messageRecord.caption);
		notifStatus.putExtra("sequence", messageRecord.sentTime);
		notifStatus.putExtra("imagethumb_uri", messageRecord.label);
		notifStatus.putExtra("voicefilepath", messageRecord.checksum);
		notifStatus.putExtra("datafile_path", messageRecord.thumbUrl);
		notifStatus.putExtra("message", messageRecord.text);
		notifStatus.putExtra("messagetype", messageRecord.messageType.ordinal());
		notifStatus.putExtra("rcvtimestamp", messageRecord.queuedTime);
		notifStatus.putExtra("object_owner", messageRecord.detail);
		notifStatus.putExtra("object_sequence", messageRecord.timestamp);
		notifStatus.setAction("com.dkm.paytrenmessenger.intents.action.STATUS_MEDIA");
		// Sent as a global broadcast through the service, unlike the local progress and cancel
		// intents.
		service.sendBroadcast(notifStatus);
	}

	/**
	 * Prepares the media by type, stores the status record and schedules the
	 * upload.
	 */
	@Override
	public final void run() {
		// dispatch by media type: image, video, text and voice
		broadcastProgress(0);
		// Only image, image_JPEG, video, text and voice are handled. Any other type stops after
		// the progress notification, and a null mediaType throws here.
		if (mediaType.equals("image") || mediaType.equals("image_JPEG")) {
			// create thumbnail first
			ImageThumbnailer thumbTask = new ImageThumbnailUploadTask(this, service,
					CatfishService.getCatfishId());
			String msg = "uri" + Uri.fromFile(file);
			// Runs asynchronously; all later work for images happens in
			// ImageThumbnailUploadTask.onPostExecute.
			thumbTask.execute(new Uri[] { Uri.fromFile(file) });
		} else if (mediaType.equals("video")) {
			// create video thumbnail first
			ImageThumbnailer thumbTask = new VideoThumbnailUploadTask(this, service,
					CatfishService.getCatfishId(), file.getAbsolutePath());
			String msg = "uri" + Uri.fromFile(file);
			// The video task also receives the absolute file path and continues even if no
			// thumbnail is made.
			thumbTask.execute(new Uri[] { Uri.fromFile(file) });
		} else if (mediaType.equals("text")) {
			try {
				// open the data file
				Long flen = file.length();
				// The file is uploaded as it is, and intValue narrows its long length to an int.
				fileLength = flen.intValue();
				inputStream = new FileInputStream(file);
				buffer = new byte[32768];
			} catch (FileNotFoundException e) {
				String msg = "----STATCOMM DATA FILE: " + e.toString();
				// When the file is missing, the receiver and notification are released and nothing
				// is stored or scheduled.
				LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);
				notifySequenceUpdate();
				inputStream = null;
				return;
			}

			String msg = "----STATCOMM: Put Message in recipients record: " + file.getAbsolutePath();
			ChatDataStorage dataStorage = new ChatDataStorage(service);
			String username = CatfishService.getPreferenceStore().getString("username", null);
			statusRecord = new MessageRecord();
			// Text records use LONGSTATUSCOMMENT and put the file path in thumbUrl, which
			// broadcastStatusMedia sends as datafile_path.
			statusRecord.messageType = MessageType.LONGSTATUSCOMMENT;
			statusRecord.pin = recipientPin;
			statusRecord.recipient = recipientPin;
			statusRecord.target = username;
			statusRecord.text = message;
			statusRecord.sentTime = sequence;
			statusRecord.timestamp = objectSequence;
			statusRecord.detail = recipientPin;
			statusRecord.thumbUrl = file.getAbsolutePath();
			statusRecord.status = DeliveryState.BCASTQUEUE;
			statusRecord.replyTo = username;
			statusRecord.queuedTime = RestApiClient.uniqueTimeMillis();
			statusRecord.owner = groupId;
			cursorKey = "sc:" + groupId + ":" + conversationId;
			statusRecord.sendKey = cursorKey;
			dataStorage.storeMessage(statusRecord);

			Cursor currentC = dataStorage.queryMessagesByConvKey(cursorKey);
			CatfishService.postToMainHandler(new ConversationKeyRequest(this, statusListener, currentC));

			// schedule the upload
			service.scheduleRetry(new ChunkUploadExecutor(this), 2);
		} else if (mediaType.equals("voice")) {
			try {
				// open the data file
				Long flen = file.length();
				fileLength = flen.intValue();
				inputStream = new FileInputStream(file);
				buffer = new byte[32768];
			} catch (FileNotFoundException e) {
				String msg = "----STATCOMM DATA FILE: " + e.toString();
				LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);
				notifySequenceUpdate();
				inputStream = null;
				return;
			}

			String msg = "----STATCOMM: Put Message in recipients record: " + file.getAbsolutePath();
			ChatDataStorage dataStorage = new ChatDataStorage(service);
			String username = CatfishService.getPreferenceStore().getString("username", null);
			statusRecord = new MessageRecord();
			// Voice records put the path in checksum, which is sent as voicefilepath. label takes
			// thumbnailUri, which is still null on this path.
			statusRecord.messageType = MessageType.BCASTVOICESTATUS;
			statusRecord.pin = recipientPin;
			statusRecord.recipient = recipientPin;
			statusRecord.target = username;
			statusRecord.text = message;
			statusRecord.sentTime = sequence;
			statusRecord.timestamp = objectSequence;
			statusRecord.detail = recipientPin;
			statusRecord.checksum = file.getAbsolutePath();
			statusRecord.label = thumbnailUri;
			statusRecord.status = DeliveryState.BCASTQUEUE;
			statusRecord.replyTo = username;
			statusRecord.queuedTime = RestApiClient.uniqueTimeMillis();
			statusRecord.owner = groupId;
			cursorKey = "sc:" + groupId + ":" + conversationId;
			statusRecord.sendKey = cursorKey;
			dataStorage.storeMessage(statusRecord);

			Cursor currentC = dataStorage.queryMessagesByConvKey(cursorKey);
			CatfishService.postToMainHandler(new ConversationKeyRequest(this, statusListener, currentC));

			// schedule the upload
			service.scheduleRetry(new ChunkUploadExecutor(this), 2);
		}
	}

}
