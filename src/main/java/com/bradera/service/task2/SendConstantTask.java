package com.bradera.service.task2;

import com.bradera.service.ApiResult;
import com.bradera.service.ServiceCallback;

/**
 * Reports the result code and message of a resent activation code. The values are copied here
 * because the caller releases the result right after posting.
 */
public final class SendConstantTask extends BaseTask {

    private final int code;
    private final String message;

    public SendConstantTask(ServiceCallback callback, ApiResult result) {
        super(callback);
        // Both fields are read here, before the caller releases the result, so run never touches
        // it.
        this.code = result.rank;
        this.message = result.extraInfo;
    }

    @Override
    public void run() {
        callback.onResendResult(code, message);
    }
}
