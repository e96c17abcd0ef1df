/*
 * Prepares a thumbnail download and starts its chunked transfer. The constructor derives a local
 * .png path from the file name. run checks external storage, creates the directory, asks the
 * server for the thumbnail's size and opens the output file. It then submits a ThumbRangeTask,
 * which reads and updates this object's range fields, written count and output stream until the
 * size is reached. A transport failure or size mismatch reschedules this task; not-found and other
 * errors drop the download without notifying the callback.
 */
package com.bradera.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class ThumbDownloadExecutor implements UpdateTask, Runnable {

	public static final String thumbDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/thumbs/";

	/**
	 * Static and shared by all thumbnail downloads; ThumbRangeTask grows it after progress and
	 * recomputes it after failures.
	 */
	static int chunkSize = 16384;
	CatfishService service = null;
	String token = null;
	String userPin = null;
	String ownerPin = null;
	String thumbPath = null;
	long objSequence = 0;
	private String sourceName = null;
	String slinkName = null;
	
	int size = 0;
	int written = 0;
	byte[] buffer = null;
	FileOutputStream output = null;
	private File thumbFile = null;
	
	/**
	 * Inclusive byte range of the next chunk request.
	 */
	int rangeStart = 0;
	int rangeEnd = 0;
	
	private long startTime = 0;

	public int attempts = 0;
	
	private RestApiClient session = null;

	ServiceCallback callback;

	public ThumbDownloadExecutor(CatfishService svc, String API_KEY, String phonePin, String ownerPin, ServiceCallback callback, long objSeq, String slinkname, String filename) {
		slinkName = slinkname;
		service = svc;
		token = API_KEY;
		userPin = phonePin;
		this.ownerPin = ownerPin;
		objSequence = objSeq;
		startTime = System.currentTimeMillis();
		this.callback = callback;
		

        // The thumbnail takes the file's base name with a .png extension.
        int xstart = filename.lastIndexOf(".");
        // "report.pdf" gives "report.png" and "archive" gives "archive.png". A leading dot, as in
        // ".hidden", gives index 0 and is treated as no extension, so the result is ".hidden.png".
        if (xstart <= 0) xstart = filename.length();
 
        filename = filename.substring(0, xstart) + ".png";
        
        thumbPath = thumbDir + "flt_" + filename;
        
		String path = "path: " + thumbPath;
		thumbFile = new File(thumbPath);
	}

	@Override
	public final void incrementAttempts() { attempts += 1; }
	@Override
	public final void setRequester(RestApiClient session) { this.session = session; }
	@Override
	public final int getAttempts() { return attempts; }
	@Override
	public final long getStartTime() { return startTime; }
	@Override
	public final void cancel() {}
	
	public final void run()	{
        String state = Environment.getExternalStorageState();

        if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.e("SlinkThumbDownloadExecutor", "FIZZLINK THUMB RECEIVE: media not mounted in is state: " + state + ":DROP !!!");
			return;
        }
        	        
        File tempFile = thumbFile.getParentFile();

        if (!tempFile.exists()) {

            if (!tempFile.mkdirs()) {
    			Log.e("SlinkThumbDownloadExecutor", "FIZZLINK THUMB RECEIVE: Path to file could not be created.");
                return;
            }
        }
        
		String xt = "!@@@ objsequencethumb:" + objSequence + " ownerpin:" + ownerPin + " mUserpin:" + userPin;
		
		// Asks for the size of the thumbnail object identified by both pins and objSequence.
		ApiResult result = session.getUserDataInfo(token, userPin, ownerPin, objSequence);
		if (result.isFailure())	{
			token = CatfishService.nextServerHost();
			service.scheduleRetry(this, 2);
			result.clear();
		}
		else if (result.isNotFound()) {
			Log.e("SlinkThumbDownloadExecutor", "FIZZLINK THUMB RECEIVE: NOT FOUND: DROP !!!");
			result.clear();
		}
		else if (!result.isSuccess()) {
			Log.e("SlinkThumbDownloadExecutor", "FIZZLINK THUMB RECEIVE: ERROR: DROP !!!");
			result.clear();
		}
		else if (result.ackCount != result.errorCount) {
			// Unlike the file-info step, a count mismatch is retried rather than dropped.
			Log.e("SlinkThumbDownloadExecutor", "FIZZLINK THUMB RECEIVE: INVALID DATA SIZE: RESCHEDULE !!!");
			service.scheduleRetry(this, 2);
			result.clear();
		}
		else {
			size = result.ackCount;
			// The first request covers bytes 0 through chunkSize-1, for example 0..16383, since
			// rangeStart starts at 0.
			rangeEnd = chunkSize - 1;
			
			try {
				// Opening truncates any existing thumbnail. If the file cannot be opened, nothing
				// is submitted and only a log remains.
				output = new FileOutputStream(thumbFile);
				
				service.submitTask(new ThumbRangeTask(this), 2);
			}
			catch (FileNotFoundException e) {
				Log.e("SlinkThumbDownloadExecutor", "FIZZLINK THUMB RECEIVE: " + e.toString());
			}
		}
	}
}
