package com.bradera.service.task2;

import com.bradera.service.ServiceCallback;

/**
 * A result on its way to a UI callback: built by a service task with the values it must carry,
 * then posted by the service and run on the main thread, where run() calls the callback once.
 */
public abstract class BaseTask implements Runnable {

    /**
     * May be null only for CursorEventTask, which checks it. The other subclasses call it without
     * a check.
     */
    protected final ServiceCallback callback;

    public BaseTask(ServiceCallback callback) {
        this.callback = callback;
    }
}
