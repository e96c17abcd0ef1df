/*
 * Sends the delivered notice for a finished P2P download and, on failure, retries it on another
 * host. MessageDispatchTask creates it after recording the message. Its listener must be supplied
 * through setRequester before run, because the field starts null and run calls it directly.
 */
package com.bradera.service;

final class PendingTransferTask implements UpdateTask, Runnable {
    final P2PDownloadTask owner;
    private long createdAt;
    private RestApiClient listener;
    public int attempts;

    private PendingTransferTask(P2PDownloadTask owner) {
        this.owner = owner;
        this.createdAt = System.currentTimeMillis();
        this.listener = null;
        this.attempts = 0;
    }

    PendingTransferTask(P2PDownloadTask owner, byte unused) {
        this(owner);
    }

    @Override
    public final void incrementAttempts() {
        ++this.attempts;
    }

    @Override
    public final void setRequester(RestApiClient listener) {
        this.listener = listener;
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
        ApiResult response = this.listener.sendDeliveredNotify(this.owner.key, this.owner.chatKey, this.owner.senderPin, this.owner.sequence);
        if(response.isFailure()) {
            // A failed notice moves the download's key to the next server host, then reschedules
            // this same instance, so its attempt count carries over.
            this.owner.key = CatfishService.nextServerHost();
            this.owner.service.scheduleRetry(this, 2);
        } else {
            response.isSuccess();
        }

    }
}
