/*
 * Removes the NIC in the request from the ignored list. Only when the removal reports success does
 * it query the ignored NIC list and post it as a GET_BLACKLISTNIC cursor event through dispatch.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

/**
 * Applies the request to the ignored NIC list and, on success,
 * posts the updated list to listeners.
 */
public final class BlacklistCheckQuery extends BaseTask {

    public BlacklistCheckQuery(ServiceCallback account,
                               MessageRecord request) {
        super(null,
                account,
                request,
                ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        boolean result = ChatDataStorage.removeIgnoredNic(request);

        // A failed removal posts nothing, so listeners get no event for this request.
        if (result) {
            // fetch the blacklist

            Cursor data = ChatDataStorage.queryIgnoredNics();

            dispatch(new CursorEventTask(account, "com.bradera.db.GET_BLACKLISTNIC", data));
        }
    }

}
