/*
 * Fetches an object's info record from the server while holding a per-object lock, then hands off
 * to a task that looks up the dataset name. The constructor takes the lock on the object id with a
 * fresh unique value. run checks that this value still holds the lock before calling
 * getUserSlinkInfo. A transport failure switches host and reschedules the same task, keeping the
 * lock. Not-found, other errors or mismatched counts release the lock and report nulls to the
 * callback. On success the size and thumbnail name are stored here and a FileNameDownloadExecutor
 * is submitted; it reads and writes this object's fields and releases the lock when done.
 */
package com.bradera.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import com.bradera.util.LockManager;
import org.json.JSONObject;

public final class FileInfoDownloadExecutor implements UpdateTask, Runnable
{
	/**
	 * Root for downloaded files; FileNameDownloadExecutor appends the URL-encoded file name to it,
	 * giving one flat directory.
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
	private long startTime = 0;
	public int attempts = 0;
	CatfishService service = null;
	String token = null;
	String ownerPin = null;
	String objectId = null;
	
	private RestApiClient session = null;

	int size = 0;
	String filePath = null;
	
	String fileName = null;
	File file = null;
	
	String thumbName = null;

	public String lockKey = null;
	public String lockValue = null;
	
	ServiceCallback callback;
	
	/**
	 * The lock is taken here, at construction, not in run, so a later request for the same object
	 * id overwrites the holder value before any older task runs.
	 */
	public FileInfoDownloadExecutor(CatfishService svc, String apiKey, String ownerPin, String objId, ServiceCallback callback) {
		if (session == null) session = CatfishService.getApiClient(0);
		service = svc;
		token = apiKey;
		this.ownerPin = ownerPin;
		objectId = objId;
		this.callback = callback;
		
		// The object id is locked with a unique value so that stale tasks can detect a newer request.
		lockKey = objectId;
		lockValue = String.valueOf(RestApiClient.uniqueTimeMillis());
		LockManager.acquire(lockKey, lockValue);
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns null when the string is not valid JSON or lacks the key; parse errors are only
	 * logged. Later tasks use it to read objsequencethumb from the metadata JSON.
	 */
	public static String extractJsonString(String jsonstr, String key) {
		String modstr = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonstr);
			if (jsonObj.has(key))
				modstr = jsonObj.getString(key);
		} catch (Exception e) {
			Log.e("SlinkFileInfoDownloadExecutor", "Error: " + e.toString());
		}
		
		return modstr;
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
	public final void cancel() {
		LockManager.release(lockKey);
	}
	
	public final void run() {
		// When another value holds the key, a newer request exists; this task releases the key and
		// stops without notifying the callback.
		if (LockManager.isLocked(lockKey)) {
	        if (!LockManager.isHeldBy(lockKey, lockValue))
	        	LockManager.release(lockKey);
	        else {
			      ApiResult result = session.getUserSlinkInfo(token, ownerPin, objectId);
			if (result.isFailure()) {
				// The token field is overwritten with the next server host before the retry; the
				// lock stays held across the retry.
				token = CatfishService.nextServerHost();
				service.scheduleRetry(this, 2);
				result.clear();
			}
			else if (result.isNotFound()) {
				LockManager.release(lockKey);
				if (!callback.isFinished()) callback.notifyResult(null, null, 0, null);
				result.clear();
			}
			else if (!result.isSuccess()) {
				Log.e("SlinkFileInfoDownloadExecutor", "SLINKINFO: ERROR: DROP !!!");
				LockManager.release(lockKey);
				if (!callback.isFinished()) callback.notifyResult(null, null, 0, null);
				result.clear();
			}
			else if (result.ackCount != result.errorCount) {
				Log.e("SlinkFileInfoDownloadExecutor", "SLINKINFO: INVALID DATA SIZE: DROP !!! (USER COULD TRY AGAIN)");
				LockManager.release(lockKey);
				if (!callback.isFinished()) callback.notifyResult(null, null, 0, null);
				result.clear();
			}
			else {
				size = result.ackCount;
				thumbName = result.localPath;
				// The lock is deliberately left held here; the name task releases it. result.topic
				// is passed as its pin and result.startTime as its object sequence.
				service.submitTask(new FileNameDownloadExecutor(this, result.topic, result.startTime), 2);
			}
	        }
		}
		else {
			Log.e("SlinkFileInfoDownloadExecutor", "SLINKINFO: INCONSISTENT LOCK!!!: DROP");
		}
	}
}
