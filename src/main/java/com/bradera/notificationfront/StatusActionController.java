package com.bradera.notificationfront;

import android.content.Context;

import com.bradera.service.MessageRecord;

public final class StatusActionController {
	
	/**
	 * 0 means no action pending; any non-zero code blocks a new request.
	 */
	final static int STATUS_COMMENT = 2;
	final static int FRIEND_STATUS_RETRY = 3;
		
	MessageRecord message;
	int action = 0;
	
	private ChatOpenCursorHandler taskRunner = new ChatOpenCursorHandler(this);
	
	Context context;
	
	public StatusActionController(Context context) {
		this.context = context;
	}
	
	public final ChatOpenCursorHandler getTaskRunner() {
		return taskRunner;
	}
	
	// Stores the action only while no other action is pending
	public final void requestAction(int stat, MessageRecord message){
		// The first request wins; later ones are ignored until the action is reset to 0.
		if(action==0){
			action = stat;
			this.message = message;
		}
	}
}
