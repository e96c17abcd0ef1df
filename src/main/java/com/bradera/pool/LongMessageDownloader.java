/*
 * Starts a chunked download of a long message into a file in the text directory, named after the
 * sequence number. Running it checks that external storage is mounted, creates the parent
 * directory with a .nomedia marker when it is missing, and then asks the server for the object's
 * info. On success it stores the reported size, sets the first range to bytes 0..16383, opens the
 * file for appending and schedules a LongMessageChunkCallback. That callback reads and updates
 * this object's range, size, stream and retry fields as it fetches the chunks one by one. Failure
 * and not-found results reschedule this task up to five times.
 */
package com.bradera.pool;

import android.os.Environment;
import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.LongMessageSplitter;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LongMessageDownloader implements UpdateTask, Runnable {
	
	
	/**
	 * Static, so a new downloader or a failed request, which switches to the next server host,
	 * changes the key used by every running long-message download.
	 */
	static String sessionKey = null;
	static String tokenKey = null;
	CatfishService service = null;
	
	String topicKey = null;
	private String filePath = null;
	private long sequence = 0L;
	long objectSequence = 0L;
	 
	/**
	 * Total byte count taken from the info result; the chunk callback compares bytesWritten
	 * against it to decide when the download is done.
	 */
	int totalSize = 0;
	int bytesWritten = 0;
	
	byte[] buffer = null;
	FileOutputStream outputStream = null;
	private File targetFile = null;
	
	/**
	 * Inclusive byte range of the next chunk; a rangeEnd of 0 means no range has been set yet, so
	 * run starts with 0..16383.
	 */
	int rangeStart = 0;
	int rangeEnd = 0;
	
	String messageKey = null;
	
	private RestApiClient requestHandle = null;
	
	private long createdAt = 0L;
	
	/**
	 * Retry count shared with the chunk callback; at 5 rescheduling stops, and each successful
	 * chunk resets it to 0.
	 */
	int retries = 0;
	
	public LongMessageDownloader (final CatfishService serv, final String sessionKey, final String tokenKey, final String messageKey, final String topicKey, final long sequence, final long range) {
		
		super();
		
		this.service = serv;
		
		LongMessageDownloader.sessionKey = sessionKey;
		LongMessageDownloader.tokenKey = tokenKey;
		
		this.messageKey = messageKey;
		
		this.topicKey = topicKey;
		this.sequence = sequence;
		this.objectSequence = range;
		
		// No separator is inserted, so the directory string must end with one for the sequence
		// number to become a file name inside it.
		this.filePath = LongMessageSplitter.getTextDir() + this.sequence;
		
		this.targetFile = new File (this.filePath);
		
		this.createdAt = System.currentTimeMillis();
	}
	
	/**
	 * Add 1 to the attempt counter.
	 */
	@Override
	public final void incrementAttempts () {
		
		this.attempts++;
	}
	
	/**
	 * Sets the session that this message has been processed in for tracking.
	 * @param sess
	 */
	@Override
	public final void setRequester (final RestApiClient sess) {
		
		this.requestHandle = sess;
	}
	
	/**
	 * Gets the number of attempts made.
	 * @return
	 */
	@Override
	public final int getAttempts () {
		
		return this.attempts;
	}
	
	/**
	 * Returns the UTC offset in ms when this object was created.
	 * @return
	 */
	@Override
	public final long getStartTime () {
		
		return this.createdAt;
	}
	
	/**
	 * Stub to fulfill UpdateTask interface.
	 */
	@Override
	public final void cancel () {}
	
	public int attempts = 0;
	
	@Override
	public final void run () {
		
		final String storageState = Environment.getExternalStorageState();
		
		if (! storageState.equals(Environment.MEDIA_MOUNTED)) {
			
			Log.e("LongMessageDownloadExecutor", "VBCAST RECEIVE: media not mounted in is state: " + storageState + ":DROP !!!");			
		}
		else {
		
			final File fp = this.targetFile.getParentFile();
			
			// Creates the missing directory tree and an empty .nomedia file in it; if mkdirs
			// fails, run returns with no request and no retry.
			if (! fp.exists()) {
				if(fp.mkdirs()) {
					File noMedia = new File(fp, ".nomedia");
					if (! noMedia.exists()) {// create .nomedia file
						try {
							noMedia.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else return;
			}
			
			final String lmdsInitMsg = "REQUEST INFOOO mObjSequence = " + this.objectSequence + " mSeq = "+ this.sequence;
			
			// setRequester must have supplied the client before run; otherwise this call fails on
			// a null reference.
			final ApiResult result = this.requestHandle.getUserDataInfo(LongMessageDownloader.sessionKey, LongMessageDownloader.tokenKey, this.topicKey, this.objectSequence);
			
			if (result.isFailure()) {
				Log.e("LongMessageDownloadExecutor", "FAILURE");
				// Moves the shared session key to the next server host before retrying; after five
				// retries the task stops and nothing is delivered.
				LongMessageDownloader.sessionKey = CatfishService.nextServerHost();
				
				if (this.retries < 5) {
					
					this.service.scheduleRetry(this, 0);
					
					this.retries++;
				}
				//clear the returned result
				result.clear();
			}
			else if (result.isNotFound()) {
				Log.e("LongMessageDownloadExecutor", "NOT FOUND");
				if (this.retries < 5) {
					
					this.service.scheduleRetry(this, 0);
					
					this.retries++;
				}
				//clear the returned result
				result.clear();
			}
			else if (! result.isSuccess()) {
				Log.e("LongMessageDownloadExecutor", "VBCAST RECEIVE: ERROR: DROP !!!");
				Log.e("LongMessageDownloadExecutor", "NOT SUCCESS");
				
				//clear the returned result
				result.clear();
			}
			else {
								
				// The ackCount of the info result is used as the total size in bytes.
				this.totalSize = result.ackCount;
				
				// Only the first successful run sets the 16384-byte range; a later run keeps any
				// range already set.
				if (this.rangeEnd == 0) { this.rangeEnd = 16383; }
				
				try {
					// Append mode keeps bytes from any earlier attempt in the file, and new chunks
					// are added after them.
					this.outputStream = new FileOutputStream(this.targetFile, true);
					this.service.scheduleRetry((UpdateTask) new LongMessageChunkCallback (this));
				}
				catch (FileNotFoundException e) {
					
					Log.e("LongMessageDownloadExecutor", "VBCAST RECEIVE: " + e.toString());
				}
			}
		}
	}
}
