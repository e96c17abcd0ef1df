/*
 * Updates message status by conversation key through updateStatusByConvKey, then refreshes
 * listeners. A NIC_MESSAGE request gets the grouped conversation list as a NIC_MESAGE event, and
 * any other type gets that conversation's messages as GET_CONVERSATION. When the update fails,
 * nothing is posted.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

/**
 * Updates the status of the messages in a conversation and, on success,
 * posts the refreshed conversation (or the NIC message list) to listeners.
 */
public final class NicConversationQuery extends BaseTask {

    public NicConversationQuery(CatfishApi session,
                                ServiceCallback account,
                                MessageRecord request) {
        super(session, account, request, ServiceRequestType.UNKNOWN);
        final String TAG = "Conv Key: " + request.sendKey;
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        // As in LoadTask, sentTime is copied into queuedTime so the update receives the send time
        // in that field.
        request.queuedTime = request.sentTime;
        boolean success = ChatDataStorage.updateStatusByConvKey(request);

        if (success) {
            // This branch only chooses which list to refresh; the status update has already run
            // for both cases.
            if (request.messageType == MessageType.NIC_MESSAGE) {
                Cursor data = ChatDataStorage.queryGroupedConversations();
                dispatch(new CursorEventTask(account,
                        "com.bradera.db.NIC_MESAGE",
                        data));
            } else {
                Cursor data = ChatDataStorage.queryConvMessages(request);
                dispatch(new CursorEventTask(account,
                        "com.bradera.db.GET_CONVERSATION",
                        data));
            }
        } else {
            final String TAG = "Message Delivery Status set to: SENT: FAIL: Conv key:" + request.sendKey;
        }
    }

}
