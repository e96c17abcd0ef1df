/*
 * Writes a request sender's pin, name and status through a new FriendListStorage. The profile
 * request task builds it with status 0 after success, or with the INVALID_REQUEST ordinal after an
 * error result.
 */
package com.bradera.service;

// Update status of friend request for the given user.
public final class StatusUpdateTask implements Runnable {
    final ServiceExecutor   session;

    // Reference to the main service
    private CatfishService service = null;

    private String  pin  = null;
    private String  name = null;
    /**
     * The -1 default is always overwritten by the constructor.
     */
    private int     status = -1;

    public StatusUpdateTask(ServiceExecutor session
            , CatfishService theService, String friendPin, String friendName, int newStatus) {
        this.session = session;
        this.service = theService;
        this.pin = friendPin;
        this.name = friendName;
        this.status = newStatus;
    }

    @Override
    public final void run() {
        FriendListStorage friendStorage = new FriendListStorage (service);
        friendStorage.updateRequestSender(this.pin, this.name, this.status);
    }
}
