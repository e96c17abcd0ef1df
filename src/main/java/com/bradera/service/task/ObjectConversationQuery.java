/*
 * Queries the object comments of the conversation given by the request and posts the cursor to the
 * callback as a GET_OBJCOMM_CONVERSATION_KEY event.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

public final class ObjectConversationQuery extends BaseTask {

    public ObjectConversationQuery(ServiceCallback account, MessageRecord request) {
        super(null, account, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        final String TAG = "----GET OBJ CONVERSATION: " + request.sendKey + "---";

        // The whole request goes to the query. A null request fails earlier, when the string above
        // reads request.sendKey.
        Cursor data = ChatDataStorage.queryObjectCommentsByConv(request);

        dispatch(new CursorEventTask(account, "com.bradera.db.GET_OBJCOMM_CONVERSATION_KEY", data));
    }

}
