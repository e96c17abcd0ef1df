package com.bradera.service.task2;

import com.bradera.service.ApiResult;
import com.bradera.service.ServiceCallback;

/**
 * Reports the result code and status the server gave for a new user name or status. The values
 * are copied here because the caller releases the result right after posting.
 */
public final class SendPairTask extends BaseTask {

    private final int code;
    private final int status;

    public SendPairTask(ServiceCallback callback, ApiResult result) {
        super(callback);
        this.code = result.rank;
        // The result's flag is passed on as the status, read now because the caller releases the
        // result.
        this.status = result.flag;
    }

    @Override
    public void run() {
        callback.onCodes(code, status);
    }
}
