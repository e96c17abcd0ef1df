package com.bradera.service;

import android.os.Bundle;
import android.util.Log;

import com.dkm.imes.R;

/**
 * Stores a fetched friend profile, tells the UI, then records the change and refreshes the friend
 * list.
 */
public final class FriendProfileUpdateTask implements Runnable {
    final ServiceExecutor session;

    private String           friendPin;
    private String           friendName;
    private String           friendStatus;
    private long             lastSeen;
    private CatfishService   service;
    private String           localPin;

    public FriendProfileUpdateTask(ServiceExecutor session
            , CatfishService mainService, String userPin, String friendPin, String friendName, String friendStatus, long timeStamp)
    {
        this.session = session;
        this.friendPin = friendPin;
        this.friendName = friendName;
        this.friendStatus = friendStatus;
        this.lastSeen = timeStamp;
        this.service = mainService;
        this.localPin = userPin;
    }

    @Override
    public final void run()
    {
        CatfishService mainService = this.service;
        ChatDataStorage chatStorage = new ChatDataStorage (mainService);
        FriendListStorage friendStorage = new FriendListStorage (mainService);
        // The pooled record only carries the profile fields to storage; it is released at the end
        // of run.
        MessageRecord  message = MessageRecord.obtain();
        boolean        statusUpdate = false;

        message.recipient = this.friendPin;

        // Update friend profile in database
        message.replyTo   = friendName;
        message.subject   = friendStatus;
        message.timestamp = lastSeen;
        // replyTo, subject and timestamp carry the name, status and last-seen time for
        // updateFriendInfo.
        statusUpdate = FriendListStorage.updateFriendInfo(message);

        // Check if status update was successful.
        if (statusUpdate) {
            // Notify UI activities that database has been updated.
            Bundle newFriend = new Bundle ();
            newFriend.putString("friendpin", this.friendPin);
            newFriend.putString("friendname", friendName);
            newFriend.putString("friendstatus", friendStatus);

            CatfishService.sendNewFriend(newFriend);

            // Start a task to download the friend's profile photo
            PhotoDownloader dl = new PhotoDownloader (mainService, this.localPin, this.session.userPin, this.friendPin, (byte) 0);
            // The photo is fetched only after a successful database update.
            mainService.scheduleRetry(dl, 2);
        } else {
            Log.e("CatfishServiceExecutor",
                    "Update Friend Profile: Update DB (" + this.friendPin +
                    "): FAIL");

            // Tell UI we could not add friend to database.
            Bundle newFriend = new Bundle ();
            newFriend.putString("friendpin", this.friendPin);

            // If the update fails, only the pin is sent to the UI, the same signal as a failed
            // profile fetch.
            CatfishService.sendNewFriend(newFriend);
        }

        // Record the new friend as a chat update and use the same time
        // for the friend list timestamp.
        long updateTime = RestApiClient.uniqueTimeMillis();
        chatStorage.storeRecentUpdate(this.friendPin, MessageType.ACCEPTFRD.ordinal()
                , mainService.getString(R.string.rac_friend_new_friend), updateTime);

        // Update friend list timestamp in the main service preferences.
        CatfishService.getPreferenceStore().edit().putLong("flist_timestamp", updateTime).commit();

        // Start a friend list update.
        UpdateTask task = new FriendListUpdateTask (null, mainService
                , this.localPin, CatfishService.getCatfishId());
        // The recent action, timestamp and list refresh happen whether or not the database update
        // succeeded.
        this.service.submitTask(task);

        // Release placeholder record reference
        message.release();
    }
}
