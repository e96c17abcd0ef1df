/*
 * Runs on the main handler and passes a cursor over an object-comment conversation to the session
 * under the GET_OBJCOMM_CONVERSATION_KEY action, unless the session is already finished.
 */
package com.bradera.service;

import android.database.Cursor;

final class ObjectCommentConversationNotifier implements Runnable {
    final ObjectCommentSendTask task;
    private Cursor cursor;
    private ServiceCallback session;

    public ObjectCommentConversationNotifier(ObjectCommentSendTask task, ServiceCallback session, Cursor cursor) {
        this.task = task;
        this.cursor = cursor;
        this.session = session;
    }

    @Override
    public final void run() {
        if (!this.session.isFinished()) {
            this.session.onCursor("com.bradera.db.GET_OBJCOMM_CONVERSATION_KEY", this.cursor, 0);
        }
    }
}
