/*
 * Fetches the messages of the conversation described by the request and posts the cursor to the
 * callback as a GET_CONVERSATION event.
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
 * Queries the messages of a conversation and posts the cursor to listeners.
 */
public final class GetConversationQuery extends BaseTask {

    public GetConversationQuery(ServiceCallback account, MessageRecord request) {
        super(null, account, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        // The whole request is passed to the query. MessageSendTask posts this same event after it
        // stores a message.
        Cursor data = ChatDataStorage.queryConvMessages(request);

        dispatch(new CursorEventTask(account, "com.bradera.db.GET_CONVERSATION", data));
    }

}
