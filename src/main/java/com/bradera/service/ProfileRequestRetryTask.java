package com.bradera.service;

import android.os.Bundle;
import android.util.Log;

// Request a friend's profile and use another server to retry the operation
// if necessary.
public final class ProfileRequestRetryTask implements UpdateTask, Runnable {
    /**
     * Fetches a friend's profile, retrying on other servers and telling the UI with the pin alone
     * if it gives up.
     */
    final ServiceExecutor   session;

    private RestApiClient channel    = null;
    private CatfishService   service    = null;

    private String             requestId  = null;
    private String             sessionKey = null;
    private String             friendPin = null;

    /**
     * retries counts host switches in this task; attempts is separate and is raised by the
     * scheduler.
     */
    private int                retries    = 0;
    private long               createdAt  = 0;
    public  int                attempts = 0;


    public ProfileRequestRetryTask(ServiceExecutor session
            , CatfishService mainService, String newFriendPin) {
        this.session = session;
        this.friendPin = newFriendPin;
        this.requestId = CatfishService.currentServerHost();
        this.sessionKey = CatfishService.getCatfishId();
        this.service = mainService;

        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public final void incrementAttempts() {
        this.attempts++;
    }

    @Override
    public final void setRequester(RestApiClient newChannel) {
        channel = newChannel;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return createdAt;
    }

    @Override
    public final void cancel() {
    }

    /**
     * setChannel must be called before run.
     */
    @Override
    public final void run() {
        // Check response from the contacted server and take
        // appropriate action
        ApiResult response = this.channel.getProfileInfo(this.requestId,
                this.sessionKey, this.friendPin);

        // On success, requestId (the server host) is passed on as the userPin argument of
        // FriendProfileUpdateTask.
        if (response.isSuccess() == true) {
            // Update the friend's profile in the database.
            CatfishService.postToDbHandler(new FriendProfileUpdateTask(
                    this.session, this.service,
                    this.requestId,
                    this.friendPin,
                    response.memberTopic,
                    response.actionTopic,
                    response.startTime));
        } else if (response.isFailure() == true) {
            // Request failed to be delivered. Try another server to see
            // if there is a better luck there.
            this.requestId = CatfishService.nextServerHost();
            this.retries++;

            // With a limit of 10, the task reschedules nine times after the first failure; the
            // tenth failure notifies the UI instead.
            if (this.retries < 10) {
                this.session.service.scheduleRetry(this, 0);
            } else {
                // Give up trying to query the friend profile and notify
                // the UI with the friend's pin only.
                Bundle profile = new Bundle();
                // A bundle with only "friendpin" tells the UI the profile is unknown.
                profile.putString("friendpin", this.friendPin);

                CatfishService.sendNewFriend(profile);
            }

            return;
        } else {
            // A result that is neither success nor failure counts as not found, and there is no
            // retry.
            Log.e("CatfishServiceExecutor",
                    "Update Friend Profile: Request Profile (" + this.friendPin +
                    "): NOT FOUND");
            // Give up trying to query the friend profile (not found) and
            // notify the UI with the friend's pin only.
            Bundle profile = new Bundle();
            profile.putString("friendpin", this.friendPin);

            CatfishService.sendNewFriend(profile);
        }
    }
}
