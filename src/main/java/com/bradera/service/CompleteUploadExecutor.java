/*
 * Retries the call that marks an uploaded profile photo as complete, working on the
 * ProfilePhotoUploader that created it and reading that owner's token, pin and lock fields. A run
 * proceeds only while the owner's lock key is held with the owner's lock value. Success releases
 * the lock and posts a FriendPinsLoader to the main handler. Failure puts the next server host
 * into owner.token and reschedules this same task, and any other result releases the lock and
 * shows an error toast.
 */
package com.bradera.service;

import android.util.Log;
import android.widget.Toast;

import com.bradera.util.LockManager;
import com.dkm.imes.R;

final class CompleteUploadExecutor implements UpdateTask, Runnable {
    
	/**
	 * Null until setRequester is called, and run uses it without a check, so the scheduler must
	 * set it before running this task.
	 */
	private RestApiClient session;
	public int attempts;
	private long lastActivity;
	final ProfilePhotoUploader owner;
	
	CompleteUploadExecutor(ProfilePhotoUploader owner) {
		this.owner = owner;
        session = null;
        attempts = 0;
        // Never updated afterwards, so getStartTime reports the construction time.
        lastActivity = System.currentTimeMillis();
	}
	
	@Override
	public final void incrementAttempts() {
		attempts++;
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
	    Log.e("PPFUploadExecutor", "Setting Profile Photo as Complete state: ERROR: DROP BY SERVICE");
        owner.dismissNotification();
	        LockManager.release(owner.lockKey);
	}
	
	@Override
	public final void run() {
	      if (!LockManager.isLocked(owner.lockKey)) {
	            Log.e("PPFUploadExecutor", "SetUploadAsComplete: INCONSISTENT LOCK!!!: DROP");
	            return;
	        }
	        
	        // The key is held under a different value, so the key is released and the task stops
	        // without calling the server.
	        if (!LockManager.isHeldBy(owner.lockKey, owner.lockValue)) {
	            LockManager.release(owner.lockKey);
	            owner.dismissNotification();
	            return;
	        }
	        owner.dismissNotification();

            ApiResult result = session.completePhoto(owner.token, owner.pin);
            if (result.isSuccess()) {
                Log.e("PPFUploadExecutor", "Setting Profile Photo as Complete state: DONE");
                LockManager.release(owner.lockKey);
                owner.dismissNotification();
                CatfishService.postToMainHandler(new FriendPinsLoader(owner));
            } else if (result.isFailure()) {
                Log.e("PPFUploadExecutor", "Setting Profile Photo as Complete state: FAIL: Re schedule");
                // The lock stays held so the rescheduled run passes the checks above.
                owner.token = CatfishService.nextServerHost();
                owner.service.scheduleRetry(this, 2);
            } else if (!result.isSuccess()) {
                Log.e("PPFUploadExecutor", "Setting Profile Photo as Complete state: ERROR: DROP");
                LockManager.release(owner.lockKey);
                owner.dismissNotification();
                Toast.makeText(owner.service, R.string.profile_pict_error_title, Toast.LENGTH_LONG).show();
            }
            result.clear();
            return;
	}
	
}
