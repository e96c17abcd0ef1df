package com.bradera.service.task2;

import com.bradera.service.ApiResult;
import com.bradera.service.ServiceCallback;

/**
 * Reports that a ping to the server was made. It carries nothing from the result.
 */
public final class PingResultTask extends BaseTask {

    /**
     * The result is not read, so a failed ping reports the same as a successful one.
     */
    public PingResultTask(ServiceCallback callback, ApiResult result) {
        super(callback);
    }

    @Override
    public void run() {
        callback.onPing();
    }
}
