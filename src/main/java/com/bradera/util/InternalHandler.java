package com.bradera.util;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {

    private InternalHandler() {
    }

    InternalHandler(byte b) {
        this();
    }

    @Override
    public final void handleMessage(Message msg) {
        AsyncTaskResult asyncTaskResult = (AsyncTaskResult) msg.obj;
        // What 1 carries a finished task's result. onPostExecute is skipped when the task was
        // cancelled, but status becomes FINISHED either way. What 2 runs prepare.
        switch (msg.what) {
            case 1:
                if (!asyncTaskResult.task.cancelled.get()) {
                    asyncTaskResult.task.onPostExecute(asyncTaskResult.data[0]);
                }
                asyncTaskResult.task.status = Status.FINISHED;
                return;
            case 2:
                BackgroundTask.prepare();
                return;
            default:
                return;
        }
    }
}
