/*
 * Starts a chunked download of a pool thumbnail into the thumbs directory on external storage.
 * Running it checks that storage is mounted, creates the directory with a .nomedia marker when it
 * is missing, and asks the server for the info of the remote name at the given offset. On success
 * it records the reported size, sets the first range from the shared chunk size, opens the output
 * file and submits a PoolThumbnailDownloadCallback. That callback reads and updates this object's
 * range, size, stream and retry fields for each chunk. Failures switch the shared session key to
 * the next server host, and both failure and not-found results retry at most five times.
 */
package com.bradera.pool;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PoolThumbnailDownloader implements UpdateTask, Runnable {
	
	
	/**
	 * Static, so every thumbnail download uses and replaces the same session key; whichever
	 * constructor or failure ran last sets it.
	 */
	static String sessionKey = null;
	static String tokenKey = null;
	/**
	 * Chunk size in bytes shared by all thumbnail downloads. The chunk callback grows it after
	 * successful chunks and recomputes it after failures, so a new download starts from whatever
	 * size the last one left.
	 */
	static int chunkSize = 16384;
	CatfishService service = null;
	
	String remoteName = null;
	private String fullPath = null;
	private String thumbName;
	private String spareName = null;
	private long startOffset;
	long offset;
	private Uri sourceUri = null;
	
	private long startTime = 0L;
	
	/**
	 * Total size taken from the info result; the callback stops fetching once bytesWritten reaches
	 * it.
	 */
	int totalSize = 0;
	int bytesWritten = 0;
	
	byte[] buffer = null;
	FileOutputStream outputStream = null;
	private File targetFile = null;
	
	/**
	 * Inclusive byte range of the next chunk request; a rangeEnd of 0 marks a range not yet set.
	 */
	int rangeStart = 0;
	int rangeEnd = 0;
	
	private int ackCount = 0;
	
	private boolean finished = false;
	
	private String extraTag = null;
	
	private RestApiClient requestHandle = null;
	
	/**
	 * Field initializers run right after super(), so this path is already set when the constructor
	 * builds fullPath from it.
	 */
	public String thumbsDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/pool/thumbs/";
	
	private long createdAt = 0L;
	
	int retries = 0;
	
	public PoolThumbnailDownloader (final CatfishService serv, final String sessionKey, final String tokenKey, final String extraTag, final String remoteName, final String thumbName, final long start) {
		
		super();
		
		this.service = serv;
		
		PoolThumbnailDownloader.sessionKey = sessionKey;
		PoolThumbnailDownloader.tokenKey = tokenKey;
		
		this.extraTag = extraTag;
		
		this.remoteName = remoteName;
		
		// The offset passed to the info and chunk requests stays at this start value; only
		// rangeStart and rangeEnd move as chunks arrive.
		this.startOffset = start;
		this.offset = this.startOffset;
		
		this.thumbName = thumbName;
		this.fullPath = this.thumbsDirectory + this.thumbName;
		
		this.targetFile = new File (this.fullPath);
		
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
			
			Log.e("PoolThumbnailDownloader", "VBCAST RECEIVE: media not mounted in is state: " + storageState + ":DROP !!!");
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
			
			final ApiResult result = this.requestHandle.getUserDataInfo(PoolThumbnailDownloader.sessionKey, PoolThumbnailDownloader.tokenKey, this.remoteName, this.offset);
			
			if (result.isFailure()) {
				
				// Failures switch every thumbnail download to the next server host before
				// rescheduling this task.
				PoolThumbnailDownloader.sessionKey = CatfishService.nextServerHost();
				
				if (this.retries < 5) {
					
					this.service.scheduleRetry(this, 2);
					
					this.retries++;
				}
				//clear the returned result
				result.clear();
			}
			else if (result.isNotFound()) {
				
				// Not-found retries keep the current session key, unlike failures.
				if (this.retries < 5) {
					
					this.service.scheduleRetry(this, 2);
					
					this.retries++;
				}
				//clear the returned result
				result.clear();
			}
			else if (! result.isSuccess()) {
				
				Log.e("PoolThumbnailDownloader", "VBCAST RECEIVE: ERROR: DROP !!!");
				
				//clear the returned result
				result.clear();
			}
			else {

				// The ackCount of the info result is used as the total size in bytes.
				this.totalSize = result.ackCount;
				
				// With the default chunk size of 16384 the first range is 0..16383; if an earlier
				// download changed chunkSize, the first range follows that value instead.
				if (this.rangeEnd == 0) { this.rangeEnd = PoolThumbnailDownloader.chunkSize - 1; }
				
				try {
					
					// Append mode is used only when this task resumes a range already in progress;
					// a download starting from byte zero replaces any existing file contents.
					this.outputStream = new FileOutputStream(this.targetFile, this.rangeStart > 0);
					
				}
				catch (FileNotFoundException e) {
					
					e.printStackTrace();
				}
				
				// The callback continues from this object's range and stream, one chunk per run.
				this.service.submitTask(new PoolThumbnailDownloadCallback (this), 2);
					
			}
		}
	}
}
