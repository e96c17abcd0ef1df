/*
 * Fetches profile info for one pin from the current server host. On success it posts a
 * StatusUpdateTask with the returned memberTopic and status 0, then schedules a photo download
 * with delay 2. On delivery failure it switches to the next host and reschedules itself with no
 * retry cap, unlike ProfileRequestRetryTask, which gives up after 10 tries. Any other result
 * records the INVALID_REQUEST ordinal as the status.
 */
package com.bradera.service;

import android.util.Log;

public final class UserProfileRequestTask implements UpdateTask, Runnable {
    final ServiceExecutor   session;

    private RestApiClient channel    = null;
    private CatfishService   service    = null;

    private String             requestId  = null;
    private String             sessionKey = null;
    private String             friendPin = null;

    private long               createdAt  = 0;
    public  int                attempts = 0;


    public UserProfileRequestTask(ServiceExecutor session
            , CatfishService mainService
            , String newFriendPin) {
        this.session = session;
        this.friendPin = newFriendPin;
        // Host and id are captured once. Failover replaces only requestId, while sessionKey stays
        // fixed.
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

    @Override
    public final void run() {
        // Check response from the contacted server and take appropriate action
        ApiResult response = this.channel.getProfileInfo(this.requestId, this.sessionKey, this.friendPin);

        if (response.isSuccess() == true) {
            // Update the request sender in the database
            CatfishService.postToDbHandler(new StatusUpdateTask (this.session
                    , this.service
                    , this.friendPin
                    , response.memberTopic
                    , 0));

            // Start a task to download the profile photo.
            PhotoDownloader dl = new PhotoDownloader (this.service, this.requestId, this.sessionKey, this.friendPin, (byte) 0);
            // The downloader gets the host that answered plus the same session key.
            this.service.scheduleRetry(dl, 2);
        } else if (response.isFailure() == true) {
            // Request failed to be delivered. Try another server to see
            // if there is a better luck there.
            this.requestId = CatfishService.nextServerHost();
            // The return skips shutdownConnections below, so connections are closed only after the
            // success or error branches.
            this.service.scheduleRetry(this, 0);
            return;
        } else {
            Log.e("CatfishServiceExecutor",
                    "GET USER PROFILE (REQUEST): ERROR: DROP");
            CatfishService.postToDbHandler(new StatusUpdateTask (this.session
                    , this.service
                    , this.friendPin
                    , response.memberTopic
                    , MessageType.INVALID_REQUEST.ordinal()));
        }

        // Close the channel's connections.
        if(this.channel != null) {
            // Runs at the end of each completed attempt, whatever the result was.
            this.channel.shutdownConnections();
        }
    }
}
