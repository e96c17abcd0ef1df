package com.bradera.pool;

import android.util.Log;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.UpdateTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Uploader UserData Upload an array of "byte" data to a target server.
 */
public final class LongMessageUploader implements Runnable {

	// fields---------------------------------------------

	/**
	 * fields
	 */
	CatfishService service = null;
	String targetAddress = null;		// Address of Destination
	ServiceCallback poolInfo = null;		// your Reference handle.
	private String filePath = null;
	long startTime = 0;					// local StartTime
	volatile long messageId = 0;
	public File dataFile = null;
	public int offset = 0;
	public int bytesSent = 0;
	public int chunkLength = 0;
	public volatile int totalSize = 0;
	public byte [] buffer = null;
	public FileInputStream inputStream = null;
	public boolean needsRead = true;
	MessageRecord statusHandler = null;
	CatfishApi callback = null;
	static String accessToken = null;
	static String userId = null;
	static String deviceId = null;

	// constructors---------------------------------------------

	/**
	 * Constructor.
	 */
	public LongMessageUploader(CatfishApi cb, ServiceCallback ref, CatfishService service,
							   String authToken, String srcUserId,
			String deviceId,
						   String destUserId, String postData, MessageRecord updateHandler) {

		this.targetAddress = destUserId;
		this.poolInfo = ref;
		this.service = service;
		// accessToken, userId and deviceId are static, so each new uploader replaces the values
		// that every running chunk and completion task reads.
		this.accessToken = authToken;
		this.userId = srcUserId;
		this.deviceId = deviceId;
		this.filePath = postData;
		// save StartTime
		this.startTime = RestApiClient.uniqueTimeMillis();
		// The message id equals the start time, so the chunks and the final completion message
		// carry the same identifier.
		this.messageId = this.startTime;
		this.dataFile = new File(filePath);
		// The total size is read once here and sent unchanged with every chunk.
		this.totalSize = Long.valueOf(this.dataFile.length()).intValue();
		try {
			// open file for read
			this.inputStream = new FileInputStream(this.dataFile);
			// allocate initial chunksize to send
			this.buffer = new byte[16384];
		} catch (FileNotFoundException fnfe) {
			Log.e("LongMessageUploadExecutor", "----"
					+ "POOLLONGMESSAGE" +
			  " FAIL TO ACCESS DATA FILE: " + fnfe.toString());
			// A null stream is the signal UploadChunkTask checks to stop without sending anything.
			this.inputStream = null;
		}
		this.statusHandler = updateHandler;
		this.callback = cb;
	}


    /**
     * Execute entry point
     */
    @Override
    public final void run() {
        // Only the first chunk task is scheduled here; that task re-posts itself until the file is
        // done.
        this.service.scheduleRetry((UpdateTask) new UploadChunkTask(this));
    }
}
