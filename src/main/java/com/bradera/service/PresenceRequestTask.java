/*
 * Sends an acceptFriend call to the current server host with the session's pin, the given pin and
 * the stored sequence. If delivery fails, it moves to the next host and reschedules itself with
 * zero delay and no retry cap. As an UpdateTask, it needs setRequester called before run.
 */
package com.bradera.service;

final
class PresenceRequestTask implements UpdateTask, Runnable {
    final ServiceExecutor session;

    private long               createdAt = 0;
    public  int                attempts = 0;

    private String             requestId = null;
    private RestApiClient      channel = null;

    private String             pin;
    /**
     * The session time from the constructor, forwarded unchanged as the last acceptFriend
     * argument.
     */
    private long               sequence;

    public PresenceRequestTask(ServiceExecutor session
            , String userPin, long sessionTime) {
        this.session = session;
        this.pin = userPin;
        this.sequence = sessionTime;

        this.createdAt = System.currentTimeMillis();
        // Server host used as the first call argument. It changes only on failover.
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
        ApiResult response = this.channel.acceptFriend(this.requestId, this.session.userPin, this.pin, this.sequence);

        // Only a failure triggers another try. Any other result just clears the response.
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
