package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

/**
 * Stores the request and then posts either the list of friend requests
 * or the list of ignored NICs to listeners.
 *
 * If the request has a replyTo value the friend request list is posted,
 * otherwise the ignored NIC list.
 */
public final class FriendRequestListQuery extends BaseTask {

    /**
     * Built without a session, so run() must not use one.
     */
    public FriendRequestListQuery(ServiceCallback account, MessageRecord request) {
        super(null, account, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        service = CatfishService.getInstance();
        final FriendListStorage friends = new FriendListStorage(service);

        // Nothing is posted if storing fails, whichever list was asked for.
        boolean result = storage.storeIgnoredNic(request);

        if (result) {

            // A non-null replyTo, even an empty string, selects the friend request list.
            if (request.replyTo != null) {
                // fetch friend requests

                Cursor data = FriendListStorage.getRequests();

                dispatch(new CursorEventTask(account, "com.bradera.db.FRIENDREQLIST", data));
            } else {
                // fetch blacklist

                Cursor data = ChatDataStorage.queryIgnoredNics();

                dispatch(new CursorEventTask(account, "com.bradera.db.GET_BLACKLISTNIC", data));
            }

        }
    }

}
