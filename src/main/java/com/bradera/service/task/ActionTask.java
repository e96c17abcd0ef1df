/*
 * Records the request through FizzlinkDataStorage.insertDownload and posts nothing back.
 */
package com.bradera.service.task;

import com.bradera.service.CatfishService;
import com.bradera.service.FizzlinkDataStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceRequestType;

public final class ActionTask extends BaseTask {

    public ActionTask(MessageRecord request) {
        // Session and callback are null, so the task can work only with the request it is given.
        super(null, null, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        final CatfishService service = CatfishService.getInstance();

        FizzlinkDataStorage ds = new FizzlinkDataStorage(service);

        FizzlinkDataStorage.insertDownload(request);
    }

}
