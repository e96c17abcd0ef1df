package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

/**
 * Loads the friend-list row of a sender picked in a conversation, by pin, and posts it as the
 * friend's profile.
 */
public final class ContactLookupTask extends BaseTask {

    private final String pin;

    public ContactLookupTask(ServiceCallback account, String pin) {
        // No request is passed to super, so the pin is kept here instead.
        super(null, account, ServiceRequestType.GET_FRIEND_PROFILEINFO_DB);
        this.pin = pin;
    }

    @Override
    public final void run() {
        new FriendListStorage(CatfishService.getInstance());
        Cursor data = FriendListStorage.getFriendByPin(this.pin);
        // Same event key as ProfileQueryTask, so the listener handles both replies alike.
        dispatch(new CursorEventTask(account, "com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY", data));
    }
}
