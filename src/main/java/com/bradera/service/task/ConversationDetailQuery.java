/*
 * Queries conversations with queryConvPrefix using the request's sendKey, and posts the cursor to
 * the callback as a USER_LIKE_LIST event.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

public final class ConversationDetailQuery extends BaseTask {

    public ConversationDetailQuery(ServiceCallback account, MessageRecord request) {
        super(null, account, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        // Only sendKey is read from the request; a null request fails here with a
        // NullPointerException.
        Cursor data = ChatDataStorage.queryConvPrefix(request.sendKey);

        dispatch(new CursorEventTask(account, "com.bradera.db.USER_LIKE_LIST", data));
    }

}
