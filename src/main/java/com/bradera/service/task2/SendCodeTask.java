package com.bradera.service.task2;

import com.bradera.service.ApiResult;
import com.bradera.service.ServiceCallback;

/**
 * Reports the result code of an e-mail registration. The values are copied here because the
 * caller releases the result right after posting.
 */
public final class SendCodeTask extends BaseTask {

    private final int code;

    public SendCodeTask(ServiceCallback callback, ApiResult result) {
        super(callback);
        // rank is read here, while the result is still valid; later changes to the result are not
        // seen.
        this.code = result.rank;
    }

    @Override
    public void run() {
        callback.onEmailRegistered(code);
    }
}
