/*
 * Runs on the main handler and passes a cursor over a status-comment conversation to the session
 * under the GET_STATCOMM_CONVERSATION_KEY action, unless the session is already finished.
 */
package com.bradera.service;

import android.database.Cursor;

final class StatusCommentConversationNotifier implements Runnable {
    final StatusCommentStoreTask task;
    private Cursor cursor;
    private ServiceCallback session;

    public StatusCommentConversationNotifier(StatusCommentStoreTask task, ServiceCallback session, Cursor cursor) {
        this.task = task;
        this.cursor = cursor;
        this.session = session;
    }

    @Override
    public final void run() {
        if (!this.session.isFinished()) {
            this.session.onCursor("com.bradera.db.GET_STATCOMM_CONVERSATION_KEY", this.cursor, 0);
        }
    }
}
