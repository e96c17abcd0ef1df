package com.bradera.service.task2;

import com.bradera.service.ServiceCallback;

/**
 * Tells the callback that the work it waits for is done.
 */
public final class ReleaseTask extends BaseTask {

    public ReleaseTask(ServiceCallback callback) {
        super(callback);
    }

    @Override
    public void run() {
        // No result is carried; the callback only learns that the wait is over.
        callback.release();
    }
}
