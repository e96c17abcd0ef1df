/*
 * Runs one command for SerialExecutor and then, in a finally block, schedules the next, so the
 * chain continues even if the command throws.
 */
package com.bradera.util;

final class SerialExecutorRunnable implements Runnable {

    final SerialExecutor executor;
    final Runnable command;

    SerialExecutorRunnable(SerialExecutor executor, Runnable command) {
        this.executor = executor;
        this.command = command;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.command.run();
        } finally {
            this.executor.scheduleNext();
        }
    }
}
