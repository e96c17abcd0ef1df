package com.bradera.service;

/**
 * Database-thread check of contacts against the friend list: mode 0 checks the single contact,
 * mode 1 the contact pair (both must be friends). The answer goes to the callback's onResult on
 * the UI thread. Nothing in the app calls runContactCheck/runContactAction today; the behaviour is
 * taken from the binder's comment on the mode argument.
 */
final class ContactActionTask implements Runnable {
    private final CatfishService service;
    private final ServiceCallback callback;
    private final String first;
    private final String second;
    private final int mode;

    ContactActionTask(CatfishService service, ServiceCallback callback, String first, String second, int mode) {
        this.service = service;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // hasFriend runs only after a FriendListStorage exists for this service.
        new FriendListStorage(service);
        boolean known = FriendListStorage.hasFriend(first);
        // Any mode other than 1 checks the first contact only.
        if (mode == 1) {
            known = known && FriendListStorage.hasFriend(second);
        }
        final boolean result = known;
        CatfishService.postToMainHandler(new Runnable() {
            @Override
            public void run() {
                // The callback may be null or finished by the time this runs on the main thread;
                // the answer is then dropped.
                if (callback != null && !callback.isFinished()) {
                    callback.onResult(result);
                }
            }
        });
    }
}
