/*
 * Fetches conversation messages with the same query GetConversationQuery uses, but posts the
 * cursor under the GET_STATCOMM_CONVERSATION_KEY action.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

public final class StatConversationQuery extends BaseTask {

    public StatConversationQuery(ServiceCallback account, MessageRecord request) {
        super(null, account, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        ChatDataStorage storage = new ChatDataStorage(service);

        // Only the action string differs from GetConversationQuery; the query and its input are
        // the same.
        Cursor data = ChatDataStorage.queryConvMessages(request);

        dispatch(new CursorEventTask(account, "com.bradera.db.GET_STATCOMM_CONVERSATION_KEY", data));
    }

}
