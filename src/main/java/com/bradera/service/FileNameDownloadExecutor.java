/*
 * Second step of a file download: resolves the dataset name for an object sequence, builds the
 * local path, reports the result and records it, then may start a thumbnail download. All state is
 * shared through the owning FileInfoDownloadExecutor. It reads the owner's token, ownerPin, size,
 * thumbName, objectId and callback, and writes fileName, filePath, file and, on retry, token. It
 * must run after the owner's successful run, which fills size and thumbName and still holds the
 * lock. Every terminal path releases the owner's lock except a retry. A thumbnail task is
 * submitted only after the lock has been released.
 */
package com.bradera.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.bradera.service.task.ActionTask;
import com.bradera.util.LockManager;

final class FileNameDownloadExecutor implements UpdateTask, Runnable
{
	private RestApiClient session;
	
	final FileInfoDownloadExecutor owner;
	
	private long startTime;

	public int attempts;
	
	private String ownerPin;

	private long objSequence;

	/**
	 * pin comes from the owner's result.topic and objseq from its result.startTime.
	 */
	public FileNameDownloadExecutor(FileInfoDownloadExecutor owner, String pin, long objseq) {
		this.owner = owner;
		
		startTime = System.currentTimeMillis();
		session = null;
		attempts = 0;
		ownerPin = null;
		objSequence = 0;
		ownerPin = pin;
		objSequence = objseq;
		startTime = System.currentTimeMillis();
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
		LockManager.release(owner.lockKey);
	}

	public final void run() {
		if (LockManager.isLocked(owner.lockKey)) {
        	// Unlike the owner's check, a lost lock here also reports nulls to the callback.
        	if (!LockManager.isHeldBy(owner.lockKey, owner.lockValue)) {
        		LockManager.release(owner.lockKey);
        		if (!owner.callback.isFinished()) owner.callback.notifyResult(null, null, 0, null);	        		
        	}
        	else {
        		Log.e("SlinkFileInfoDownloadExecutor", "obyek owner:" + ownerPin + " objsequence:" + objSequence);
				// The owner's pin identifies the requester; this task's pin is passed as the last
				// argument.
				ApiResult result = session.getDatasetName(owner.token, owner.ownerPin, objSequence, ownerPin);
				
				if (result.isFailure()) {
					// Retry keeps the owner's lock held and changes the token shared with the
					// owner.
					owner.token = CatfishService.nextServerHost();
					owner.service.scheduleRetry(this, 2);
					result.clear();
				}
				else if (result.isNotFound()) {
					LockManager.release(owner.lockKey);
					if (!owner.callback.isFinished()) owner.callback.notifyResult(null, null, 0, null);
					result.clear();
				}
				else if (!result.isSuccess()) {
					Log.e("SlinkFileInfoDownloadExecutor", "GETSLINKDNAME: ERROR: DROP !!!");
					LockManager.release(owner.lockKey);
					if (!owner.callback.isFinished()) owner.callback.notifyResult(null, null, 0, null);
					result.clear();
				}
				else {
					
					owner.fileName = result.localPath;
					
					try {
						
						// Encoding keeps the name one path segment under downloadDir; for example
						// "my file/a.txt" becomes "my+file%2Fa.txt".
						owner.fileName = URLEncoder.encode(owner.fileName, "utf-8");
						
					} catch (UnsupportedEncodingException e) {
						
						// On this path the lock is released but the callback is never told.
						e.printStackTrace();
						LockManager.release(owner.lockKey);
						result.clear();
						
						return;
					}
					owner.filePath = FileInfoDownloadExecutor.downloadDir + owner.fileName;
					
					owner.file = new File(owner.filePath);
					
					String path = "slink data path: " + owner.filePath;
					
			        String state = Environment.getExternalStorageState();

			        // Unmounted storage releases the lock and returns without notifying the
			        // callback or writing a record.
			        if (!state.equals(Environment.MEDIA_MOUNTED)) {
						Log.e("SlinkFileInfoDownloadExecutor", "GETSLINKDNAME: media not mounted in is state: " + state + ":DROP !!!");
						LockManager.release(owner.lockKey);
						return;
			        }
			        	        


			        // Creates the directory only; the file itself is not opened or written here.
			        File tempFile = owner.file.getParentFile();

			        if (!tempFile.exists()) {

			            if (!tempFile.mkdirs()) {
			    			Log.e("SlinkFileInfoDownloadExecutor", "GETSLINKDNAME: Path to file could not be created.");
			    			LockManager.release(owner.lockKey);
			                return;
			            }
			        }

			        // Notification and the database record both happen only while the callback is
			        // unfinished. meta holds the view count, the metadata JSON string and the
			        // thumbnail name, in that order.
			        if (!owner.callback.isFinished()) {
			        	String[] meta = new String[3];
			        	meta[0] = String.valueOf(result.viewCount);
			        	meta[1] = result.token;
			        	meta[2] = owner.thumbName;
			        	owner.callback.notifyResult(owner.fileName, owner.filePath, owner.size, meta);
			    		
			    		// The record reuses generic fields: thumbUrl carries the local path, flags
			    		// the size, dbPath the encoded name, target the thumbnail name and
			    		// attempts the view count.
			    		MessageRecord rec = new MessageRecord();
			    		rec.tag = owner.objectId;
			    		rec.thumbUrl = owner.filePath;
			    		rec.flags = owner.size;
			    		rec.dbPath = owner.fileName;
			    		rec.target = owner.thumbName;
			    		rec.meta = result.token;
			    		rec.attempts = result.viewCount;
			    		rec.queuedTime = RestApiClient.uniqueTimeMillis();
			    		owner.service.postToDbHandler(new ActionTask(rec));
			        }
			        
			        // Released even when the callback had finished, and before any thumbnail
			        // download starts, so the thumbnail task runs unlocked.
			        LockManager.release(owner.lockKey);
			        
			        // A thumbnail sequence in the metadata triggers a separate thumbnail download.
			        if (FileInfoDownloadExecutor.extractJsonString(result.token, "objsequencethumb") != null) {
			        	
			        	// A non-numeric objsequencethumb makes Long.parseLong throw a
			        	// NumberFormatException out of run; the lock is already released by then.
			        	String s = "!@@@ objsequencethumb:" + Long.parseLong(FileInfoDownloadExecutor.extractJsonString(result.token, "objsequencethumb")) + " ownerpin:" + ownerPin;
			        	
				        // Argument order: the owner's pin as the phone pin and this task's pin as
				        // the owner pin. The encoded file name is used to derive the thumbnail's
				        // file name.
				        owner.service.submitTask(new ThumbDownloadExecutor(owner.service, owner.token, owner.ownerPin,
			        			  ownerPin, owner.callback, Long.parseLong(FileInfoDownloadExecutor.extractJsonString(result.token, "objsequencethumb")), 
			        			  owner.objectId, owner.fileName), 2);
			        }
			        
				}
        	}
		}
		else {
			// The lock is gone, for example after cancel; the callback gets nulls so it does not
			// wait.
			Log.e("SlinkFileInfoDownloadExecutor", "GETSLINKDNAME: INCONSISTENT LOCK!!!: DROP");
			if (!owner.callback.isFinished()) owner.callback.notifyResult(null, null, 0, null);
		}
	}
}
