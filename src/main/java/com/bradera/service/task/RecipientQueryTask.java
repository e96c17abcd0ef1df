package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

/**
 * Looks up the request's recipient in the friend list and posts the result to listeners.
 *
 * @see FriendListStorage
 */
public final class RecipientQueryTask extends BaseTask {

    /**
     * Needs a non-null request supplying the recipient to look up.
     */
    public RecipientQueryTask(ServiceCallback account, MessageRecord request) {
        // The request type is UNKNOWN, so the reply is told apart only by its event key.
        super(null, account, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final FriendListStorage storage = new FriendListStorage(service);

        // Looks up by recipient, not request.pin, so callers must fill recipient.
        Cursor data = FriendListStorage.getFriendCursor(request.recipient);

        // The request's queryMode rides along with the event so the listener gets it back
        // unchanged.
        dispatch(new CursorEventTask(account, "com.bradera.db.IS_THIS_FRIEND", data, request.queryMode));
    }

}
