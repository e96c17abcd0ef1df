package com.bradera.service.task2;

import com.bradera.service.ApiResult;
import com.bradera.service.ServiceCallback;

/**
 * Reports an e-mail sign-in check: the result code and the account's activation status. The
 * values are copied here because the caller releases the result right after posting.
 */
public final class EmailRegCheckResultTask extends BaseTask {

    private final int code;
    private final int status;

    public EmailRegCheckResultTask(ServiceCallback callback, ApiResult result) {
        super(callback);
        this.code = result.rank;
        // rank is the result code and flag the activation status, passed to onCodes in that order.
        this.status = result.flag;
    }

    @Override
    public void run() {
        callback.onCodes(code, status);
    }
}
