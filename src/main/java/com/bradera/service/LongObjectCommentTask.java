/*
 * A Runnable posted to the long-message handler for object comments whose UTF-8 text exceeds 1024
 * bytes. It keeps the send task, session and record, and its run only writes an error log entry.
 */
package com.bradera.service;

import android.util.Log;

public final class LongObjectCommentTask implements Runnable {
    final ObjectCommentSendTask task;
    private MessageRecord record;
    private ServiceCallback session;

    public LongObjectCommentTask(ObjectCommentSendTask task, ServiceCallback session, MessageRecord record) {
        this.task = task;
        this.record = null;
        this.session = null;
        this.session = session;
        this.record = record;
    }

    @Override
    public final void run() {
        Log.e("SendObjectCommentExecutor","NOT DEVELOPED YET");
    }
}
