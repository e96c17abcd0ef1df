/*
 * Uploads a profile photo file in chunks of up to 32768 bytes, then marks the upload complete. The
 * constructor opens the file, takes a lock on a key built from the pin with a unique lockValue,
 * and posts a 0% progress notification keyed by lockValue. Each run checks that lock, deletes the
 * previous photo once, reads the next chunk only when readNext is set, uploads it and resubmits
 * itself. When the file is exhausted it calls completePhoto, then posts a FriendPinsLoader on
 * success or hands the retry to a CompleteUploadExecutor on failure. Server failures put the next
 * server host into token and retry the same chunk.
 */
package com.bradera.service;

import android.util.Log;
import android.widget.Toast;

import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;
import com.bradera.util.LockManager;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ProfilePhotoUploader implements UpdateTask, Runnable {

	public ProfilePhotoUploader(CatfishService catfishService, String token,
			String pin, File photoFile) {
        this.token = token;
        service = catfishService;
        this.pin = pin;

        try {
            long l = photoFile.length();
            // totalSize is the declared upload size and the denominator of the progress
            // percentage.
            totalSize = Long.valueOf(l).intValue();
            input = new FileInputStream(photoFile);
            buffer = new byte[32768];
        } catch (FileNotFoundException filenotfoundexception) {
            String s = "ERROR UPLOAD PROFILE PHOTO: " + filenotfoundexception.toString();
            // A null input is the failure marker: the first run releases the lock and shows the
            // error toast.
            input = null;
        } catch (Exception exception) {
            exception.printStackTrace();
            input = null;
        }
        // session has no initializer, so this always assigns client 0; setRequester may replace it
        // before a run.
        if (session == null) {
            session = CatfishService.getApiClient(0);
        }
        lockKey = (new StringBuilder()).append("ppfupload:").append(this.pin).toString();
        // Unique per instance; it identifies this uploader as the lock holder and is also the
        // notification key.
        lockValue = String.valueOf(RestApiClient.uniqueTimeMillis());
        LockManager.acquire(lockKey, lockValue);
        lastActivity = System.currentTimeMillis();
        postProgress(0);
	}

	String token;
	String pin;
	public String friendPins;
    CatfishService service;
	
	public int attempts = 0;
	public String lockKey;
	public String lockValue;

	private volatile long lastActivity;
	private int totalSize;
	private byte[] buffer;
	/**
	 * File offset of the chunk in buffer, advanced only when the server confirms that chunk.
	 */
	private int chunkStart;
	private int bytesSent;
	/**
	 * Bytes read into buffer by the last read, or -1 at end of file.
	 */
	private int chunkLength;
	private FileInputStream input;
	/**
	 * Kept false after a failure so the retry resends the same buffered chunk.
	 */
	private boolean readNext = true;
	private boolean needsInit = true;
	private RestApiClient session;
	
    private void postProgress(int progress) {
        NotificationItem notificationitem = new NotificationItem();
        notificationitem.key = (new StringBuilder()).append("").append(lockValue).toString();
        notificationitem.count = 10;
        notificationitem.state = progress;
        MessageRecord record = MessageRecord.obtain();
        record.pin = pin;
        notificationitem.message = record;
        NotificationHelper.addNotification(notificationitem, service);
    }

	final void dismissNotification() {
	    NotificationHelper.removeNotification((new StringBuilder()).append("").append(lockValue).toString(), service);
	}
	
	@Override
	public final void incrementAttempts() {
	    attempts ++;
	}
	@Override
	public final void setRequester(RestApiClient session) {
	    this.session = session;
	}

	@Override
	public final int getAttempts() {
	    return attempts;
	}

	@Override
	public final long getStartTime() {
	    return lastActivity;
	}

	@Override
	public final void cancel() {
        // After the release, a later run of this task stops at the lock check and closes the file.
        LockManager.release(lockKey);
	}	
	
    @Override
    public final void run() {
        if (input == null) {
            LockManager.release(lockKey);
            dismissNotification();
            Toast.makeText(service, R.string.profile_pict_error_title, Toast.LENGTH_LONG).show();
            buffer = null;
            return;
        }
        if (!LockManager.isLocked(lockKey)) {
            Log.e("PPFUploadExecutor", "INCONSISTENT LOCK!!!: DROP");
            try {
                input.close();
            } catch (IOException e) {
            }
            return;
        }
        
        // The key is held under another value, so it is released and this upload stops.
        if (!LockManager.isHeldBy(lockKey, lockValue)) {
            LockManager.release(lockKey);
            dismissNotification();
            try {
                input.close();
            } catch (IOException e1) {
            }
            return;
        }
        // the previous profile photo is deleted once, before the first chunk
        if (needsInit) {
            boolean flag = true;

            ApiResult result = session.deletePhoto(token, pin);
            // needsInit stays true on failure, so the retry repeats the delete before any chunk is
            // sent.
            if (result.isFailure()) {
                token = CatfishService.nextServerHost();
                service.scheduleRetry(this, 2);
                flag = false;
                result.clear();
                return;
            } else if (!result.isSuccess()) {
                Log.e("PPFUploadExecutor", "Deleting Profile Photo: ERROR: DROP");
                flag = false;
            }
            // flag is false only on the error branch, since the failure branch has already
            // returned.
            if (!flag) {
                result.clear();
                LockManager.release(lockKey);
                dismissNotification();
                return;
            }
            needsInit = false;
        }
        try {
            if (readNext) {
                readNext = false;
                // Skipped on a retry so the unsent chunk already in buffer is reused.
                chunkLength = input.read(buffer, 0, 32768);
            }
        } catch (IOException e1) {
            dismissNotification();
            LockManager.release(lockKey);
            Toast.makeText(service, R.string.profile_pict_error_title, Toast.LENGTH_LONG).show();
            buffer = null;
            return;
        }
        // End of file or an empty read moves on to marking the upload complete.
        if (chunkLength <= 0) {
            dismissNotification();

            ApiResult result = session.completePhoto(token, pin);
            if (result.isSuccess()) {
                Log.e("PPFUploadExecutor", "Setting Profile Photo as Complete state: DONE");
                LockManager.release(lockKey);
                dismissNotification();
                CatfishService.postToMainHandler(new FriendPinsLoader(this));
            } else if (result.isFailure()) {
                Log.e("PPFUploadExecutor", "Setting Profile Photo as Complete state: FAIL: Re schedule");
                token = CatfishService.nextServerHost();
                // The retry goes to a separate task so the upload loop is not re-entered; the lock
                // stays held for it, while the file is closed below.
                CompleteUploadExecutor completeTask = new CompleteUploadExecutor(this);
                service.scheduleRetry(completeTask, 2);
            } else if (!result.isSuccess()) {
                Log.e("PPFUploadExecutor", "Setting Profile Photo as Complete state: ERROR: DROP");
                Toast.makeText(service, R.string.profile_pict_error_title, Toast.LENGTH_LONG).show();
                LockManager.release(lockKey);
                dismissNotification();
            }
            try {
                input.close();
            } catch (IOException e) {
            }
            buffer = null;
            result.clear();
        } else {

            String s = (new StringBuilder()).append("Chunk Send: bs=").append(chunkStart).append(", size=").append(chunkLength).toString();
            
            ApiResult result = session.uploadPhoto(token, pin, totalSize, chunkStart, chunkLength, buffer);

            if (result.isSuccess()) {
                lastActivity = System.currentTimeMillis();
                // totalCount is read as the inclusive last offset the server stored. Example:
                // chunkStart 0, chunkLength 32768 and totalCount 32767 match, so bytesSent becomes
                // 32768 and chunkStart 32768.
                if (chunkLength == result.totalCount - chunkStart + 1) {
                    String s2 = (new StringBuilder()).append("Chunk Sent: ").append(result.totalCount - chunkStart).append(" bytes: ").append(chunkStart).append("-").append(result.totalCount).append(": SELF RE-POST").toString();
                    bytesSent += (result.totalCount - chunkStart + 1);
                    chunkStart = result.totalCount + 1;
                    float percent = (float) bytesSent / (float) totalSize * 100F;
                    // Capped at 99 so the bar never reads full before the complete call, which
                    // dismisses it.
                    postProgress((int) (percent <= 99F ? percent : 99F));
                    readNext = true;
                    lastActivity = System.currentTimeMillis();
                    service.submitTask(this, 2);
                } else {
                    buffer = null;
                    LockManager.release(lockKey);
                    dismissNotification();
                    Toast.makeText(service, R.string.profile_pict_error_title, Toast.LENGTH_LONG).show();
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            } else if (result.isFailure()) {
                // chunkStart, bytesSent and the buffer are left as they were, so the retry sends
                // the same bytes to the new host.
                readNext = false;
                token = CatfishService.nextServerHost();
                dismissNotification();
                service.scheduleRetry(this, 2);
            } else {
                Log.e("PPFUploadExecutor", "----PROFILE PHOTO: ERROR: DROP");
                buffer = null;
                dismissNotification();
                LockManager.release(lockKey);
                Toast.makeText(service, R.string.profile_pict_error_title, Toast.LENGTH_LONG).show();
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            result.clear();
            return;
        }
    }

}
