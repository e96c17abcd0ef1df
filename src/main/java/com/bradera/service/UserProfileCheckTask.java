/*
 * Fetches profile information from the current server host with the stored session key. On
 * success, once the maintenance period from resources has passed since the stored
 * checkuserprofile_lastset time, it may submit a ProfilePhotoUploader, then records the time and
 * submits a FriendListUpdateTask. A failed call retries on the next host at most twice per
 * instance. A not-found result submits a ProfileUpdateExecutor, and other results are only logged.
 */
package com.bradera.service;

import android.content.res.Resources;
import android.util.Log;

import com.bradera.media.PhotoStorage;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;

public final class UserProfileCheckTask implements UpdateTask, Runnable {

    private CatfishService service;
    
    private RestApiClient callback;
    public int retryCount = 0;
    private long lastActivity = 0;
    
    // User account.
    private String username;
    
    private String userStatus;
    private long userStatusSeq;
    private String sessionKey;
    private String userId;
    /**
     * Counts failed calls across reschedules of this same instance.
     */
    private int failureCount;
    
    public UserProfileCheckTask(CatfishService owner) {
        this.service = owner;
        final CatfishPreferences store = CatfishService.getPreferenceStore();
        final Resources res = this.service.getResources();
        
        username = store.getString("username", null);
        userStatus = store.getString("userstatus", null);
        userStatusSeq = store.getLong("userstatus_seq", 0);
        
        sessionKey = CatfishService.getCatfishId();
        // userId holds a server host from currentServerHost and is the first argument of every
        // request made here. Failures replace it with nextServerHost.
        userId = CatfishService.currentServerHost();
        
        failureCount = 0;
        this.lastActivity = System.currentTimeMillis();
    }
    
    @Override
    public final void incrementAttempts() {
        retryCount++;
    }
    
    @Override
    public final void setRequester(RestApiClient callback) {
        this.callback = callback;
    }
    
    @Override
    public final int getAttempts() {
        return retryCount;
    }
    
    @Override
    public final long getStartTime() {
        return lastActivity;
    }
    
    @Override
    public final void cancel() {
        return;
    }
    
    @Override
    public final void run() {
        // Check if the profile photo should be updated.
        ApiResult result = callback.getProfileInfo(userId, sessionKey, sessionKey);

        if (result.isSuccess()) {
            final CatfishPreferences store = CatfishService.getPreferenceStore();
            // Without a preference store, neither the time check nor the follow-up tasks can run.
            if (store == null) {
                Log.e("CheckUserProfileExecutor", "PREFS IS NULL, RETURN");
                return;
            }
            final Resources res = this.service.getResources();
            // Last profile check time.
            final long lastSet = store.getLong("checkuserprofile_lastset", 0);
            // Time elapsed since last set.
            final long now = System.currentTimeMillis();
            // The resource string must parse as a long, and it is compared with a difference in
            // milliseconds. On the first run lastSet is 0, so the period counts as passed for any
            // period below the current time.
            final long period = Long.parseLong(res.getString(R.string.profile_maintenance_time));
            // Upload the own profile photo once the maintenance period has passed.
            
            if (!result.connected && now - lastSet > period) {
                // Create profile photo file.
                final File f = PhotoStorage.createOwnPhotoFile();
                // A null or empty photo file is not uploaded.
                if (f != null && f.length() > 0) {
                    this.service.submitTask(
                            new ProfilePhotoUploader(this.service, this.userId, this.sessionKey, f),
                            2);
                }
            }
            // This is the same condition as the photo check, so the timestamp is written only
            // after that check has run, and the next upload waits a full period.
            if (now - lastSet > period) {
                // Update last set timestamp and schedule the friend list update.
                store.edit().putLong("checkuserprofile_lastset", now).commit();
                this.service.submitTask((UpdateTask)new FriendListUpdateTask(this.service, this.userId, this.sessionKey));
            }
        }
        else if (result.isFailure()) {

            
            this.failureCount++;
            // The first and second failures retry with a delay of 0. From the third failure on,
            // the task stops.
            if (this.failureCount <= 2) {
            this.userId = CatfishService.nextServerHost();    
            this.service.scheduleRetry(this, 0);
            }
        }
        else if (result.isNotFound()) {
            this.service.submitTask((UpdateTask)new ProfileUpdateExecutor(this.service));
        }else {
            Log.e("CheckUserProfileExecutor", "CheckUserProfileExecutor: ERROR WHEN GET USER PROFILE: DROP !!!");
        }
    }
    
}
