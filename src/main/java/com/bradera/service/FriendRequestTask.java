/*
 * Sends one friend request for a given pin to the currently selected server host. If delivery
 * fails, it moves to the next host and reschedules itself with no delay. As an UpdateTask, a
 * scheduler supplies its RestApiClient through setRequester before run, since run dereferences
 * channel.
 */
package com.bradera.service;

final
class FriendRequestTask implements UpdateTask, Runnable {
    final ServiceExecutor session;

    /**
     * Creation time in milliseconds, reported by getStartTime.
     */
    private long               createdAt = 0;
    public  int                attempts = 0;

    private String             requestId = null;
    private RestApiClient      channel = null;

    private String             friendPin;

    public FriendRequestTask(ServiceExecutor session
            , String newFriendId) {
        this.session = session;
        this.friendPin = newFriendId;

        this.createdAt = System.currentTimeMillis();
        // Holds the server host, not a request number. It is passed first to requestFriend and
        // replaced on each failover.
        this.requestId = CatfishService.currentServerHost();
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
        ApiResult response = this.channel.requestFriend(this.requestId, this.session.userPin, this.friendPin, "");

        // No retry limit is kept here. Attempts change only through incrementAttempts.
        if (response.isFailure() == true) {
            response.clear();

            // Request failed to be delivered. Try another server to see
            // if there is a better luck there.
            this.requestId = CatfishService.nextServerHost();
            this.session.service.scheduleRetry(this, 0);
            return;
        }

        response.isSuccess();

        response.clear();
    }
}
