package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.message.DataType;
import com.bradera.message.StatusCommentStore;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a file in 32768 byte chunks and drives the upload through chained tasks: chunk upload,
 * create, then get slink.
 */
public final class FizzlinkUploader extends StatusCommentStore implements Runnable {
	/**
	 * The connection to the web service
	 *
	 */
	private RestApiClient connection = null;

	/**
	 * The caller listener
	 *
	 */
	ServiceCallback listener = null;

	/**
	 * The CatfishService - worker service
	 *
	 */
	CatfishService service = null;

	/**
	 * The auth token used for the upload requests
	 *
	 */
	String authToken = null;

	/**
	 * The path of the upload file
	 *
	 */
	private String filePath = null;

	/**
	 * The upload record message
	 *
	 */
	String message = null;

	/**
	 * The file object itself
	 *
	 */
	public File file = null;
	/**
	 * The file name (including extension)
	 *
	 */
	private String fileName = null;
	/**
	 * The cancel signal
	 *
	 */
	boolean cancelled = false;

	/**
	 * Byte position of the next chunk in the file; it is restored from the stored record when an
	 * upload resumes.
	 */
	public int offset = 0;
	public int bytesSent = 0;
	public int chunkSize = 0;
	public int totalSize = 0;
	public byte[] buffer = null;
	public FileInputStream inputStream = null;
	/**
	 * True when the buffer holds no unsent data and the next read may refill it.
	 */
	public boolean chunkReady = true;
	/**
	 * The upload record
	 *
	 */
	MessageRecord uploadRecord = null;
	long sequence = 0;
	String userPin = null;
	String slink = null;

	/**
	 * The cancel receiver
	 *
	 */
	BroadcastReceiver cancelReceiver = new CancelUploadReceiver(this);

	/**
	 * Constructor
	 *
	 * @param Service the service instance
	 * @param Listener the Activity callback caller
	 * @param Token the Web App system token
	 * @param FilePath the path to the upload file
	 * @param Message the message of the file
	 */
	public FizzlinkUploader(CatfishService Service, ServiceCallback Listener, String Token, String FilePath, String Message){
		if (connection == null) {
			connection = CatfishService.getApiClient(0);
		}

		this.listener = Listener;
		this.service = Service;
		this.authToken = Token;
		this.filePath = FilePath;
		this.message = Message;

		this.file = new File(FilePath);
		fileName = file.getName();
		// A fresh unique value that serves as the upload id on the server, in the database and in
		// broadcasts; a resumed upload replaces it with the stored one.
		sequence = RestApiClient.uniqueTimeMillis(); //generate sequence here
		userPin = CatfishService.getCatfishId();
		// Registered here and unregistered on every terminal path of the task chain, so each
		// uploader must reach one of them.
		LocalBroadcastManager.getInstance(service).registerReceiver(
				cancelReceiver,
				new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_FIZZLINK_UPLOAD"));

	}

	@Override
	public final void run() {
		try
		{
			// Notify UI that upload started
			Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_FIZZLINK");
			intent.putExtra("progress", 0);
			intent.putExtra("sequence", sequence);
			LocalBroadcastManager.getInstance(service).sendBroadcast(intent);

			// intValue truncates, so files of 2 GiB or more get a wrong total size.
			this.totalSize = Long.valueOf(this.file.length()).intValue();
			inputStream = new FileInputStream(this.file);
			buffer = new byte[32768];
		}
		catch (FileNotFoundException ex)
		{
			String log = "----UPLOAD FIZZLINK DATA FILE: " + ex.toString();
			LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);
			this.inputStream = null;
			// The receiver is unregistered because no chunk task will be scheduled to do it.
			return;
		}

		String log = "----UPLOAD FIZZLINK: Put Message in recipients record: " + file.getAbsolutePath();

		FizzlinkDataStorage fds = new FizzlinkDataStorage(service);

		if(hasPrevious())
		{
			// offset and bytesSent start equal on resume, so progress counts already uploaded
			// bytes.
			offset = getPrevious().flags; //resume offset
			bytesSent = offset;
			sequence = Long.parseLong(getPrevious().key);
		}
		//store new data
		uploadRecord = MessageRecord.obtain(); //we use this object on the meantime
		// Ini datetime in milisecond
		uploadRecord.text = message;
		uploadRecord.timestamp = sequence;
		uploadRecord.queuedTime = sequence;
		uploadRecord.tag = "0";
		uploadRecord.thumbUrl = filePath;


		if(hasPrevious())
		{
			try {
				// Skips the bytes the server already has so the next read starts at the resume
				// offset.
				inputStream.skip(offset);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// A database row is only inserted for a new upload; a resumed one already has its row.
			fds.insertUpload(uploadRecord);

			Cursor cursor = fds.queryUploads();
			CatfishService.postToMainHandler(new UploadCompletionNotifier(this, listener, cursor));

		}
		// Listed in the in-app notification list (item type 8) until delete(sequence) removes it.
		NotificationItem item = new NotificationItem();
		item.key = String.valueOf(sequence);
		item.count = 8;
		item.message = MessageRecord.obtain();
		item.message.timestamp = sequence;
		NotificationHelper.addNotification(item, service);
		// Saved before the first chunk so an interrupted upload can resume from this offset.
		store(String.valueOf(sequence), file.getAbsolutePath(), totalSize, offset, DataType.FIZZLINK_DATA.ordinal(), null, true);
		service.scheduleRetry(new ChunkUploadCallback(this), 2);
		// The record is released here, while UploadStatusUpdater still writes to it later.
		uploadRecord.release();
	}
}
