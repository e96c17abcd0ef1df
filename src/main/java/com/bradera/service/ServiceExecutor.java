package com.bradera.service;

/**
 * The inbox poll: fetches the messages waiting for this PIN and hands a non-empty batch to an
 * IncomingMessageTask on the database thread, which stores them and reports when it is done. An
 * empty inbox or an error ends the poll here; a failure moves to the next server host and retries.
 */
public final class ServiceExecutor implements UpdateTask, Runnable {

    // The last rdcounter the server reported, sent back with the next poll.
    private static long lastCounter = 0;

    final CatfishService service;
    String serverName;
    final String userPin;
    private RestApiClient requester = null;
    private int attempts = 0;
    private final long startTime;

    public ServiceExecutor(CatfishService service, String serverName, String userPin) {
        this.service = service;
        this.serverName = serverName;
        this.userPin = userPin;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(RestApiClient requester) {
        this.requester = requester;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    // Given up after too many attempts: the poll ends without messages.
    @Override
    public final void cancel() {
        CatfishService.onGetMessagesDone(false);
    }

    @Override
    public final void run() {
        ApiResult inbox = requester.getMessageTrace(serverName, userPin, lastCounter);
        // Kept only when positive, so a reply without a counter does not reset the poll to 0. The
        // counter is taken before the outcome is checked, so a failed or empty reply can still
        // advance it.
        if (inbox.timestamp > 0) {
            lastCounter = inbox.timestamp;
        }
        if (inbox.isSuccess()) {
            // The result is passed on uncleared, because IncomingMessageTask works from it.
            CatfishService.postToDbHandler(new IncomingMessageTask(this, service, serverName, userPin, inbox));
        } else if (inbox.isFailure()) {
            inbox.clear();
            // Replaced before the retry, so the retried run polls the next host with the same
            // lastCounter.
            serverName = CatfishService.nextServerHost();
            service.scheduleRetry(this);
        } else {
            inbox.clear();
            CatfishService.onGetMessagesDone(false);
        }
    }
}
