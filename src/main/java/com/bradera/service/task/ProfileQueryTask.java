package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

/**
 * Reloads the stored profile of the request's pin and posts it to the listener.
 */
public final class ProfileQueryTask extends BaseTask {

    public ProfileQueryTask(ServiceCallback account, MessageRecord request) {
        super(null, account, request, ServiceRequestType.GET_FRIEND_PROFILEINFO_DB);
    }

    @Override
    public final void run() {
        // The instance is not kept; the lookup goes through the static call.
        new FriendListStorage(CatfishService.getInstance());
        // Looks up request.pin, whereas RecipientQueryTask uses recipient. It posts under the same
        // key as ContactLookupTask.
        Cursor data = FriendListStorage.getFriendByPin(request.pin);
        dispatch(new CursorEventTask(account, "com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY", data));
    }
}
