/*
 * Clears the unread flag for the request's owner. Only when that owner had unread messages does it
 * submit a NotifyMessageReadExecutor to report the read to the current server host.
 */
package com.bradera.service.task;

import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.executor.NotifyMessageReadExecutor;

public final class FlagResetTask extends BaseTask {

    public FlagResetTask(MessageRecord request) {
        super(null, null, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final FriendListStorage storage = new FriendListStorage(service);

        // The check keeps a repeat call from sending another read notice when nothing is unread.
        if (FriendListStorage.hasUnreadMessages(request.owner)) {

            FriendListStorage.updateHaveUnread(request.owner, 0, 0L);

            service = CatfishService.getInstance();

            service.submitTask(new NotifyMessageReadExecutor(CatfishService.getInstance(),
                            CatfishService.currentServerHost(), request)
            );
        }
    }

}
