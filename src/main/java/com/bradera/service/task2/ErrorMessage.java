package com.bradera.service.task2;

import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceErrorCode;

/**
 * Reports a service error to the callback, keyed by the string the failed request names.
 */
public final class ErrorMessage extends BaseTask {

    private final String key;
    private final ServiceErrorCode error;

    public ErrorMessage(ServiceCallback callback, String key, ServiceErrorCode error) {
        super(callback);
        // The key lets one callback tell apart errors from different requests.
        this.key = key;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onError(key, error);
    }
}
