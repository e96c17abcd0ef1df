/*
 * Carries a task and its result values to InternalHandler inside a message.
 */
package com.bradera.util;

final class AsyncTaskResult {

    final BackgroundTask task;
    final Object[] data;

    AsyncTaskResult(BackgroundTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
