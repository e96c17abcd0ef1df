/*
 * Reads the ignored NIC list and posts the cursor, tagged GET_BLACKLISTNIC, to the callback given
 * at construction.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.ServiceCallback;
import com.bradera.service.task2.CursorEventTask;

/**
 * Posts the list of ignored NICs to listeners.
 */
public final class BlacklistQuery extends BaseTask {

    public BlacklistQuery(ServiceCallback account) {
        super(account);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        Cursor data = ChatDataStorage.queryIgnoredNics();

        // BlacklistCheckQuery posts under the same action string, so listeners cannot tell which
        // task produced the list.
        dispatch(new CursorEventTask(account, "com.bradera.db.GET_BLACKLISTNIC", data));
    }

}
