/*
 * Delivers a conversation cursor to a ServiceCallback under the com.bradera.db.GET_CONVERSATION
 * key. MessageStatusUpdater posts this task to the main handler after a status update, and
 * delivery is skipped when the callback is null or reports itself finished.
 */
package com.bradera.service;

import android.database.Cursor;

/**
 * A task which passes the conversation cursor to the service callback.
 */
final class ConversationLoadTask implements Runnable {
    
    final FileUploadTask owner;
    private Cursor cursor;
    private ServiceCallback listener;
    
    public ConversationLoadTask(FileUploadTask owner, 
    		                        ServiceCallback listener, 
    		                        Cursor cursor) {
        this.owner = owner;
        this.cursor = cursor;
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        if (listener != null && !listener.isFinished()) {
            listener.onCursor("com.bradera.db.GET_CONVERSATION", cursor, 0);
        }
    }
}
