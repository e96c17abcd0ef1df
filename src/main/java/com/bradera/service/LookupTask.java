/*
 * Runs as a retry-queue task. When run, it takes the StatusSource the service holds as sender
 * under id and passes it back to scheduleRetry with 2. The attempt counter and the creation-time
 * start time fill the UpdateTask contract, while setRequester and cancel do nothing.
 */
package com.bradera.service;

public final class LookupTask implements UpdateTask, Runnable {
    private CatfishService service = null;
    long id = 0L;
    private long createdAt = 0L;
    public int attempts = 0;

    public LookupTask(CatfishService service, long id) {
        this.service = service;
        this.id = id;
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public final void incrementAttempts() {
        ++this.attempts;
    }

    @Override
    public final void setRequester(RestApiClient listener) {
    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final long getStartTime() {
        return this.createdAt;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void run() {
        // The taken object is cast to UpdateTask, so whatever is stored as a sender must implement
        // it or run throws ClassCastException. A null result means nothing was waiting, and the
        // task ends.
        StatusSource task = this.service.takeSender(this.id);
        if(task != null) {
            this.service.scheduleRetry((UpdateTask)task, 2);
        }
    }
}
