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

	// The pending action has been answered: the next request is taken again
	final void dismissProgress(){
		action = 0;
	}

	// The chat is open: the message that started it is no longer needed
	final void onChatOpened(){
		message = null;
	}
}
