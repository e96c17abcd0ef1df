package com.bradera.service.task2;

import com.bradera.service.ApiResult;
import com.bradera.service.ServiceCallback;

/**
 * Reports a phone-number registration: the number when the server stored it, null when the
 * request was given up (no result).
 */
public final class PendingStringTask extends BaseTask {

    private final String value;

    public PendingStringTask(ServiceCallback callback, ApiResult result, String value) {
        super(callback);
        // A null result (given up) and any non-success both report null, so the callback cannot
        // tell them apart.
        this.value = (result != null && result.isSuccess()) ? value : null;
    }

    @Override
    public void run() {
        callback.onMessage(value);
    }
}
