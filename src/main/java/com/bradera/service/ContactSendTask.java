/*
 * Sends one contact payload held by a SendContactsExecutor through a RestApiClient, then turns the
 * result into a status update on the DB handler. The service must call setRequester before run,
 * because run calls methods on that client. Success posts SENT. A retryable failure passes this
 * same instance back to scheduleRetry, so attempts and startTime carry over. Any other result, or
 * a cancel, posts DROP.
 */
package com.bradera.service;

final class ContactSendTask implements UpdateTask, Runnable {
    final SendContactsExecutor pending;
    private long startTime;
    private RestApiClient callback;
    public int attempts;

    private ContactSendTask(SendContactsExecutor pending) {
        this.pending = pending;
        this.startTime = System.currentTimeMillis();
        this.callback = null;
        this.attempts = 0;
    }

    /**
     * The byte is never read; this package-visible overload only forwards to the private
     * constructor.
     */
    ContactSendTask(SendContactsExecutor pending, byte marker) {
        this(pending);
    }

    @Override
    public final void incrementAttempts() {
        ++this.attempts;
    }

    @Override
    public final void setRequester(RestApiClient callback) {
        this.callback = callback;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    @Override
    public final void cancel() {
    	ContactStatusUpdateTask task = new ContactStatusUpdateTask(pending, DeliveryState.DROP);
        pending.service.postToDbHandler(task);
    }

    @Override
    public final void run() {
    	// The contact type goes out as its ordinal, so reordering that enum changes what the
    	// server receives.
    	ApiResult result = callback.sendMessage(pending.userName, pending.serverUrl, pending.token, pending.contactType.ordinal(), pending.contactsJson, pending.createdAt);
        if (result.isSuccess()) {
        	ContactStatusUpdateTask statusTask = new ContactStatusUpdateTask(pending, DeliveryState.SENT);
            pending.service.postToDbHandler(statusTask);
        } else {
            if (result.isFailure()) {
            	pending.service.scheduleRetry(this);
            } else {
            	ContactStatusUpdateTask dropTask = new ContactStatusUpdateTask(pending, DeliveryState.DROP);
                pending.service.postToDbHandler(dropTask);
            }
        }
        // clear runs after all three branches, once the result's flags have been read.
        result.clear();
    }
}
