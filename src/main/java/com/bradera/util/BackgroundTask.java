/*
 * Runs a subclass's runInBackground off the caller's thread and hands the result to onPostExecute
 * on the handler's thread. execute stores the parameters on the task's worker and passes its
 * future to the default executor, the serial one, so tasks run one after another on the shared
 * pool. The worker marks taskInvoked and posts the result itself, while postResultIfNotInvoked
 * posts only for a task whose worker never started. Status goes PENDING, RUNNING, FINISHED, and
 * each task executes once.
 */
package com.bradera.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {
    private static final ThreadFactory threadFactory = new BackgroundThreadFactory();
    /**
     * Bounded to 128 waiting tasks: the pool adds threads beyond its core count only when this
     * queue is full, and rejects work once it is full at the maximum.
     */
    private static final BlockingQueue poolWorkQueue = new LinkedBlockingQueue(128);
    public static final Executor threadPoolExecutor;
    public static final Executor serialExecutor = new SerialExecutor((byte) 0);
    /**
     * The Handler binds to the looper of the thread that first loads this class, and onPostExecute runs
     * there.
     */
    private static final InternalHandler internalHandler = new InternalHandler((byte) 0);
    private static volatile Executor defaultExecutor = serialExecutor;

    volatile Status status = Status.PENDING;
    final AtomicBoolean cancelled = new AtomicBoolean();
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final WorkerCallable worker;
    private final FutureTask future;

    protected abstract Object runInBackground(Object... params);

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // For 4 processors this gives 5 core threads and at most 9, and extra idle threads end
        // after one second.
        threadPoolExecutor = new ThreadPoolExecutor(cpuCount + 1, (cpuCount * 2) + 1, 1, TimeUnit.SECONDS, poolWorkQueue, threadFactory);
    }

    public BackgroundTask() {
        this.worker = new BackgroundWorker(this);
        this.future = new BackgroundFutureTask(this, this.worker);
    }

    protected static void prepare() {

    }

    protected void onPostExecute(Object result) {

    }

    Object postResult(Object result) {
        // Message what 1 is the result case in InternalHandler; the result is returned unchanged
        // so the worker's call yields it too.
        internalHandler.obtainMessage(1, new AsyncTaskResult(this, result)).sendToTarget();
        return result;
    }

    void postResultIfNotInvoked(Object result) {
        if (!this.taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * A second call throws IllegalStateException, whether the task is still running or already
     * finished.
     */
    public final BackgroundTask execute(Object... params) {
        Executor exec = defaultExecutor;
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        this.status = Status.RUNNING;
        this.worker.params = params;
        exec.execute(this.future);
        return this;
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    public final boolean cancel() {
        // The flag is set first so the handler skips onPostExecute even if a result is already posted.
        this.cancelled.set(true);
        return this.future.cancel(true);
    }

}
