/*
 * Updates the stored broadcast status for the request and, if the update succeeds, dispatches a
 * ReleaseTask to the callback.
 */
package com.bradera.service.task;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.ReleaseTask;

public final class LoadTask extends BaseTask {

    public LoadTask(CatfishApi session,
                    ServiceCallback account,
                    MessageRecord request) {
        super(session, account, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        // queuedTime is overwritten with sentTime before the update, so the update sees the send
        // time in that field. The caller's request object is changed too.
        request.queuedTime = request.sentTime;
        boolean success = ChatDataStorage.updateBroadcastStatus(request);

        if (success) {
            dispatch(new ReleaseTask(account));
        }
    }

}
