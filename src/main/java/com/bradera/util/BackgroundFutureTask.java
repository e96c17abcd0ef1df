package com.bradera.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future that runs a BackgroundTask's worker. When it ends without the worker having run (it was
 * cancelled first), a null result is still posted so the task reaches FINISHED.
 */
final class BackgroundFutureTask extends FutureTask {

    final BackgroundTask owner;

    BackgroundFutureTask(BackgroundTask owner, WorkerCallable worker) {
        super(worker);
        this.owner = owner;
    }

    @Override
    protected final void done() {
        try {
            this.owner.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            android.util.Log.w("BackgroundTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing runInBackground()", e.getCause());
        } catch (CancellationException e) {
            this.owner.postResultIfNotInvoked(null);
        }
    }
}
