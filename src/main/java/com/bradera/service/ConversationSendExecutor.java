package com.bradera.service;

import android.database.Cursor;

/**
 * Main-thread step that hands the refreshed conversation cursor of a sent contact list to the
 * UI client.
 */
final class ConversationSendExecutor implements Runnable {
    final SendContactsExecutor pending;
    private Cursor cursor;
    private ServiceCallback listener;

    public ConversationSendExecutor(SendContactsExecutor pending, ServiceCallback listener, Cursor cursor) {
        this.pending = pending;
        this.cursor = cursor;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Checked when the step runs, not when it was posted, so a screen closed meanwhile gets no
        // cursor. listener must not be null.
        if (!listener.isFinished()) {
            listener.onCursor("com.bradera.db.GET_CONVERSATION", cursor, 0);
        }
    }
}
