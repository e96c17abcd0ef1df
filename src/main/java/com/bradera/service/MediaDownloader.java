/*
 * Starts the download of one status attachment described by a JSON message and holds all state
 * shared by the tasks that finish it. The constructor parses the JSON, picks a local path by type,
 * broadcasts progress 0 and registers a receiver for cancel broadcasts. run then checks storage
 * and asks the server for the object's size; if that size is valid it opens the output file and
 * submits a ChunkDownloadTask. That task, SlinkResolver, DownloadCompleteHandler and
 * DownloadErrorReporter all read and write this object's package fields.
 */
package com.bradera.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.FileOutputStream;

import org.json.JSONObject;

public final class MediaDownloader implements com.bradera.service.UpdateTask, Runnable {
	final static String LOG_TAG = "StatusDataBcastDLoadExecutor";
	
	/**
	 * Registered at the end of the constructor and unregistered by whichever path ends the
	 * download.
	 */
	android.content.BroadcastReceiver cancelReceiver;
	public static final String mediaRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes";
	com.bradera.service.CatfishService service = null;
	String sessionKey = null;
	String messageId = null;
	String senderPin = null;
	String senderName = null;
	String localPath = null;
	String message = null;
	long sequence = 0;
	long objectSequence = 0;
	long conversationSeq = 0;
	String owner = null;
	String type = null;
	String recordId = null;
	String slink = null;
	/**
	 * Byte count reported by the server; ChunkDownloadTask stops once bytesWritten reaches it.
	 */
	int totalSize = 0;
	int bytesWritten = 0;
	byte[] buffer = null;
	java.io.FileOutputStream outputStream = null;
	java.io.File file = null;
	// Shared by all downloads; adjusted as chunks succeed or fail
	static int chunkSize = 16384;
	/**
	 * Inclusive byte range of the next chunk, with rangeEnd = rangeStart + chunkSize - 1, so the
	 * first range is 0..16383 at the default size.
	 */
	int rangeStart = 0;
	int rangeEnd = 0;
	/**
	 * Set by the cancel receiver and read by run and ChunkDownloadTask before they continue.
	 */
	boolean cancelled = false;
	private long startTime = 0;
	public int attempts = 0;
	private RestApiClient session = null;
	
	public MediaDownloader(com.bradera.service.CatfishService service, String aSessionKey,
			String aMessageId,	String aSenderPin, String aMessage, 
			String aSenderName, long aSequence, long aConversationSeq,
			String anOwner,
			String aRecordId) {

		// The receiver is created first but registered only at the end of the constructor, after
		// localPath and file exist.
		cancelReceiver = new CancelMediaDownloadReceiver(this);
		
		// session is always null here from its initializer, so an API client is fetched;
		// setRequester may replace it later.
		if (session == null)
			session = com.bradera.service.CatfishService.getApiClient(0);
		
		String remoteObjectId = "";
		long remoteObjectSequence = 0;
		this.owner = anOwner;
		this.recordId = aRecordId;
		// Malformed JSON or a missing key is only logged; fields after the failing key keep their
		// defaults, so type or slink may stay null.
		try {
			JSONObject objectData = new JSONObject(aMessage);
			remoteObjectId = objectData.getString("message");
			remoteObjectSequence = objectData.getLong("objsequence");
			type = objectData.getString("tipe");
			slink = objectData.getString("slink");
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error : " + e.toString());
		}
		
		this.service = service;
		this.sessionKey = aSessionKey;
		this.messageId = aMessageId;
		this.senderName = aSenderName;
		this.senderPin = aSenderPin;
		this.message = remoteObjectId;
		this.sequence = aSequence;
		this.objectSequence = remoteObjectSequence;
		this.startTime = System.currentTimeMillis();
		this.conversationSeq = aConversationSeq; 
		
		Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS");
		intent.putExtra("progress", 0);
		intent.putExtra("idRecord",this.recordId);
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
		
		// Media file names join messageId with a unique time, e.g. /image/img plus messageId plus
		// millis plus .jpg under mediaRoot; text is named after sequence in the text directory,
		// and any other or null type is treated as voice.
		if (type != null && type.equals("image")) {
			localPath = mediaRoot + "/image/img" + messageId + String.valueOf(RestApiClient.uniqueTimeMillis()) + ".jpg";			
		}else if(type != null && type.equals("video")){
			localPath = mediaRoot + "/video/rvc" + messageId + String.valueOf(RestApiClient.uniqueTimeMillis()) + ".3gp";			
		}else if(type != null && type.equals("text")){
			localPath = LongMessageSplitter.getTextDir() + String.valueOf(this.sequence);			
		} else {
			localPath = mediaRoot + "/voice/rvc" + messageId + String.valueOf(RestApiClient.uniqueTimeMillis()) + ".3gp";			
		}
		
		file = new java.io.File(localPath);
		LocalBroadcastManager.getInstance(this.service).registerReceiver(cancelReceiver, new android.content.IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_STATUS_DOWNLOAD"));
	}

	/**
	 * Shows a progress notification keyed by sequence; the attached record is built as a long
	 * status comment whatever the media type.
	 */
	final void notifyProgress(int aProgress) {
		com.bradera.notificationfront.NotificationItem notification = new com.bradera.notificationfront.NotificationItem();
		notification.key = ""+this.sequence;
		notification.count = 3;
		notification.state = aProgress;
		
		
		MessageRecord localMessage = MessageRecord.obtain();
		localMessage.recipient = this.senderPin;
		localMessage.pin = this.messageId;
		localMessage.messageType = MessageType.LONGSTATUSCOMMENT;
		localMessage.queuedTime = session.uniqueTimeMillis();
		localMessage.text = message;
		localMessage.status = DeliveryState.BCASTRECEIVED;
		localMessage.sentTime = this.sequence;
		localMessage.timestamp = this.objectSequence;
		localMessage.thumbUrl = null;
		localMessage.sendKey = "sc:"+owner+":"+conversationSeq;
		localMessage.target = this.senderName;
		localMessage.extraKey = this.recordId;
		notification.message = localMessage;
		
		
		com.bradera.notificationfront.NotificationHelper.addNotification(notification,this.service);
	}
	
	/**
	 * Uses the same sequence key as notifyProgress, so it removes that notification.
	 */
	final void clearNotification() {
		com.bradera.notificationfront.NotificationHelper.removeNotification(""+this.sequence,this.service);
	}

	@Override
	public final void incrementAttempts() {
		this.attempts++;
	}

	public final void broadcastStatus(MessageRecord msg) {
		// A null msg is skipped, since it is dereferenced inside the branch;
		// text "_longmessage_" suppresses the broadcast.
		if (msg != null && (msg.text == null || !msg.text.equals("_longmessage_"))) {
			Intent intent = new Intent();
			intent.putExtra("senderpin", msg.recipient);
			intent.putExtra("sendername", msg.target);
			intent.putExtra("conversation_key", msg.sendKey);
			intent.putExtra("image_path", msg.caption);
			intent.putExtra("sequence", msg.sentTime);
			intent.putExtra("imagethumb_uri", msg.label);
			intent.putExtra("voicefilepath", msg.checksum);
			intent.putExtra("datafile_path", msg.thumbUrl);
			intent.putExtra("message", msg.text);
			intent.putExtra("messagetype", msg.messageType.ordinal());
			intent.putExtra("rcvtimestamp", msg.queuedTime);
			intent.putExtra("object_owner", msg.detail);
			intent.putExtra("object_sequence", msg.timestamp);
			intent.putExtra("slink",msg.tag);
			intent.setAction("com.dkm.paytrenmessenger.intents.action.STATUS_MEDIA");
			// setPackage limits this global broadcast to the app's own package, unlike the local
			// DOWNLOAD_STATUS broadcasts.
			intent.setPackage(this.service.getPackageName());
			this.service.sendBroadcast(intent);
		}
		
	}
	
	@Override
	public final void setRequester(RestApiClient session) {
		this.session = session;
	}

	@Override
	public final int getAttempts() {
		return this.attempts;
	}

	@Override
	public final long getStartTime() {
		return this.startTime;
	}

	/**
	 * Only unregisters the receiver; the notification and any partial file are left in place.
	 */
	@Override
	public final void cancel() {
		LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
	}
	
	@Override
	public final void run() {
		notifyProgress(0);
		String sdState = android.os.Environment.getExternalStorageState();
		// Without mounted external storage the download is dropped without posting a
		// DownloadErrorReporter.
		if (!sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Log.e(LOG_TAG, "STATCOMM RECEIVE: media not mounted in is state: " +sdState + ":DROP !!!");
			LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
			clearNotification();
			return;
		}
		
		java.io.File path = this.file.getParentFile();
		if (!path.exists()) {
			if (!path.mkdirs()) {
				Log.e(LOG_TAG, "STATCOMM RECEIVE: Path to file could not be created.");
				LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
				clearNotification();
				return;
			}
		}
		
		// Get the user downloadDataInfo for remote object id.
		ApiResult getUserDataInfoResult = session.getUserDataInfo(this.sessionKey, this.messageId, this.senderPin, this.objectSequence);
		
		String cancelInfo = "cancel download is "+this.cancelled;
		// The cancel flag is checked after the info request, so a cancel that arrives during that
		// request takes effect before any file is opened.
		if(this.cancelled==true){
			LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
			clearNotification();
			if (this.file != null && this.file.exists()) {
				this.file.delete();
			}
			this.service.postToMainHandler(new DownloadErrorReporter(this));
			getUserDataInfoResult.clear();
			Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS");
			intent.putExtra("progress", 101);
			intent.putExtra("idRecord",this.recordId);
			LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
			return;
		}
		
		// Transient failure: move to the next server host and requeue this task; the receiver
		// stays registered for the retry.
		if (getUserDataInfoResult.isFailure()) {
			this.sessionKey = this.service.nextServerHost();
			this.service.scheduleRetry(this, 2);
			getUserDataInfoResult.clear();
			
			return;
		}
		
		// Not found, any other non-success result and a size mismatch all end the same way:
		// receiver removed, notification cleared, file deleted and the record marked as error.
		if (getUserDataInfoResult.isNotFound()) {
			LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
			clearNotification();
			if (this.file != null && this.file.exists() ) {
				this.file.delete();
			}
			this.service.postToMainHandler(new DownloadErrorReporter(this));
			getUserDataInfoResult.clear();
			
			return;
		}
		
		if (!getUserDataInfoResult.isSuccess()) {
			Log.e(LOG_TAG, "STATCOMM RECEIVE: ERROR: DROP !!!");
			LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
			clearNotification();
			if (this.file != null && this.file.exists()) {
				this.file.delete();
			}
			this.service.postToMainHandler(new DownloadErrorReporter(this));
			getUserDataInfoResult.clear();
			
			return;
		}
		
		// ackCount and errorCount must agree before ackCount becomes totalSize; e.g. 102400 and
		// 102400 passes, while 102400 and 0 drops the download.
		if (getUserDataInfoResult.ackCount != getUserDataInfoResult.errorCount) {
			Log.e(LOG_TAG, "STATCOMM RECEIVE: INVALID DATA SIZE: ds=" + getUserDataInfoResult.ackCount + 
					", cds=" + getUserDataInfoResult.errorCount + ": DROP !!!");
			LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
			clearNotification();
			if (this.file != null && this.file.exists()) {
				this.file.delete();
			}
			this.service.postToMainHandler(new DownloadErrorReporter(this));
			getUserDataInfoResult.clear();
			
			return;
		}
		
		this.totalSize = getUserDataInfoResult.ackCount;
		// The first chunk covers 0..chunkSize-1, using the shared chunk size as earlier downloads
		// left it.
		this.rangeEnd = chunkSize-1;
		try {
			// Opening the stream truncates any existing file; ChunkDownloadTask then writes
			// through it and closes it.
			this.outputStream = new FileOutputStream(file);
			this.service.submitTask(new ChunkDownloadTask(this), 2);
		} catch (java.io.FileNotFoundException fnfe) {
			// If the file cannot be opened, no error record is posted.
			Log.e(LOG_TAG, "STATCOMM RECEIVE: " + fnfe.toString());
			LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
			clearNotification();
			if (this.file != null && this.file.exists()) {
				this.file.delete();
			}
		}

		return;
	}
}
