/*
 * Runs commands one at a time, in submission order, on BackgroundTask's pool. execute queues a
 * wrapper and starts it only if none is active; each wrapper calls scheduleNext on finishing,
 * which starts the next or leaves active null.
 */
package com.bradera.util;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor {

    final ArrayDeque tasks = new ArrayDeque();
    Runnable active;

    private SerialExecutor() {
    }

    SerialExecutor(byte b) {
        this();
    }

    protected final synchronized void scheduleNext() {
        this.active = (Runnable) this.tasks.poll();
        if (this.active != null) {
            BackgroundTask.threadPoolExecutor.execute(this.active);
        }
    }

    @Override // java.util.concurrent.Executor
    public final synchronized void execute(Runnable command) {
        this.tasks.offer(new SerialExecutorRunnable(this, command));
        if (this.active == null) {
            scheduleNext();
        }
    }
}
