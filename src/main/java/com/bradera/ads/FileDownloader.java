/*
 * Prepares a resumable download into a fixed temp file under the external download directory, then
 * hands the transfer to a ChunkDownloadTask. run checks storage, creates the directory, asks the
 * session for metadata giving the total size and new params, opens the file and schedules the
 * first chunk. service and the requester must be set before run, and every instance writes to the
 * same temp path. Each path that gives up unregisters the receiver.
 */
package com.bradera.ads;

import android.content.BroadcastReceiver;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.message.PoolMessageStore;
import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.UpdateTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class FileDownloader extends PoolMessageStore implements UpdateTask, Runnable {

	/**
	 * Resolved once, at class load, from external storage; the trailing slash lets file names be
	 * appended directly.
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";

	ServiceCallback owner = null;
	
	CatfishService service = null;
	AdParams params;
	
	String remoteUrl = null;
	String fileId = null;
	private String tempPath = null;
	private String userAgent = null;
	private String sessionToken = null;
	private String sessionCookie = null;
	private File tempFile = null;
	private String pendingName = null;
	
	int totalSize = 0;
	int bytesWritten = 0;
	int rangeStart = 0;
	int rangeEnd = 0;
	
	private long startTime = 0;
	public int retryCount = 0;
	private RestApiClient session = null;
	
	byte[] buffer = null;
	FileOutputStream outputStream = null;	
	
	boolean finished;
	BroadcastReceiver receiver = new DownloadReceiver(this);
	/**
	 * Static, so a size tuned by one ChunkDownloadTask carries over to every later download.
	 */
	static int chunkSize = 16384;
	
	public FileDownloader(AdParams params, ServiceCallback o) {
		owner = o;
		tempPath = downloadDir + "Adview_Temp";
		tempFile = new File(tempPath);
		this.params = params;
	}

	// -- UpdateTask interface methods ---
	
	@Override
	public void incrementAttempts() {
		
		retryCount++;
	}

	@Override
	public void setRequester(RestApiClient s) {

		session = s;
	}

	@Override
	public int getAttempts() {
		
		return retryCount;
	}

	@Override
	public long getStartTime() {

		return startTime;
	}

	@Override
	public void cancel() {
	}
	
	@Override
	public void run() {
		
		String state = Environment.getExternalStorageState();
		// Without mounted external storage nothing is written and the task is not retried.
		if (!state.equals(Environment.MEDIA_MOUNTED)) { // media not mounted: drop this task
			LocalBroadcastManager.getInstance(service).unregisterReceiver(receiver);
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: media not mounted in is state: " + state + ":DROP !!!");
			return;
		}
		
		// ensure that local path exists ...
		File pathToTemp = tempFile.getParentFile();
		if (!pathToTemp.exists()) {
			if (!pathToTemp.mkdirs()) {
				LocalBroadcastManager.getInstance(service).unregisterReceiver(receiver);
				Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: Path to file could not be created.");
				return;
			}
		}
		
		// download metadata ...
		ApiResult result = session.requestAdView(remoteUrl, fileId, params.sessionId, params.token);
		if (result.isFailure()) {
			remoteUrl = CatfishService.nextServerHost();
			LocalBroadcastManager.getInstance(service).unregisterReceiver(receiver);
			service.scheduleRetry(this, 2);
			result.clear();
			return;
		}
		else if (result.isNotFound()) {
			// discard download (not found)
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: NOT FOUND : DROP !!!");
			LocalBroadcastManager.getInstance(service).unregisterReceiver(receiver);
			result.clear();
			return;
			
		}
		else if (!result.isSuccess()) { // discard if some other error occurred
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: ERROR: DROP !!!");
			LocalBroadcastManager.getInstance(service).unregisterReceiver(receiver);
			result.clear();
			return;
		}
		
		// check for valid data size
		if (result.ackCount != result.errorCount) {
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: INVALID DATA SIZE: RESCHEDULE !!!");
			LocalBroadcastManager.getInstance(service).unregisterReceiver(receiver);
			service.scheduleRetry(this, 2);
			result.clear();
			return;
		}
		
		totalSize = result.ackCount;
		// The returned params replace the ones given to the constructor.
		params = result.contactStore;
				
		// A fresh download starts at 0 to chunkSize-1, which is 0 to 16383 with the default size.
		rangeEnd = chunkSize - 1;
		
		try {
			
			// To resume, data is appended and the download continues from the file length: a
			// 40000-byte file with size 16384 gives the range 40000 to 56383.
			if (hasPrevious() && tempFile.exists()) {
				outputStream = new FileOutputStream(tempFile, true);
				bytesWritten = (int) tempFile.length();
				rangeStart = bytesWritten;
				rangeEnd = rangeStart + chunkSize - 1;
			}
			else {
				outputStream = new FileOutputStream(tempFile);
			}
			
			// schedule the first chunk download
			ChunkDownloadTask task = new ChunkDownloadTask(this);
			service.scheduleRetry(task, 2);
		}
		catch (FileNotFoundException ex) {
			// Opening the file failed, so the download ends without a chunk being scheduled.
			LocalBroadcastManager.getInstance(service).unregisterReceiver(receiver);
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: " + ex.toString());
		}
	}
}
