/*
 * Takes the StatusSource parked as receiver under id, optionally refreshes it, and hands it back
 * to scheduleRetry with 2. A TransferTask parks itself this way with putReceiver, so this task
 * resumes it. The taken object must implement UpdateTask, and Refreshable when flag is set.
 */
package com.bradera.service;

public final class TimedLookupTask implements UpdateTask, Runnable {
    private CatfishService service = null;
    private long id = 0L;
    private boolean flag = false;
    private long createdAt = 0L;
    public int attempts = 0;

    public TimedLookupTask(CatfishService service, long id, boolean flag) {
        this.service = service;
        this.id = id;
        this.flag = flag;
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
        StatusSource task = this.service.takeReceiver(this.id);
        if(task != null) {
            // On a TransferTask, refresh sets stopped. Its next wait-block run then abandons the
            // download if no bytes arrive.
            if(this.flag) {
                ((Refreshable)task).refresh();
            }

            this.service.scheduleRetry((UpdateTask)task, 2);
        }

    }
}
