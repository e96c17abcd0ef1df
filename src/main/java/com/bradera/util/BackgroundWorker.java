/*
 * Marks its task invoked, lowers the thread to background priority, runs runInBackground with the
 * params from execute and posts the result.
 */
package com.bradera.util;

import android.os.Process;

final class BackgroundWorker extends WorkerCallable {

    final BackgroundTask owner;

    BackgroundWorker(BackgroundTask owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        this.owner.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return this.owner.postResult(this.owner.runInBackground(this.params));
    }

}
