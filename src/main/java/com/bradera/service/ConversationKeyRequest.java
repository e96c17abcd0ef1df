/*
 * Hands a stored cursor to a service callback under the conversation-key action name with argument
 * 0, and skips the hand-off once the callback reports it is finished.
 */
package com.bradera.service;

import android.database.Cursor;

final class ConversationKeyRequest implements Runnable {

    final StatusUploadTask state;

	private Cursor cursor;
	
	private ServiceCallback responder;
	

    public ConversationKeyRequest(StatusUploadTask state, ServiceCallback s, Cursor c) {
        this.state = state;
        this.cursor = c;
        this.responder = s;
    }

    /**
	 * Asks the responder for the conversation key, unless it was cancelled.
	 */
	@Override
	public final void run() {
        if (responder.isFinished() == false)
            responder.onCursor("com.bradera.db.GET_STATCOMM_CONVERSATION_KEY", cursor, 0);
	}

}
