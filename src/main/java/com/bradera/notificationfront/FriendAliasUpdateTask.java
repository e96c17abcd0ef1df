/*
 * Service task that, only when its type is "friendAlias", reports the record's replyTo as the
 * alias and its pin to the callback; StatusUpdateCallback then stores that alias under the pin.
 */
package com.bradera.notificationfront;

import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.task2.BaseTask;

/**
 * Background task that passes a friend's alias to the service callback
 *
 */
public final class FriendAliasUpdateTask extends BaseTask {
	
	private String type = "";
	private MessageRecord friend;
	private ServiceCallback service;

	public FriendAliasUpdateTask(ServiceCallback statusService, String type, MessageRecord friend) {
		super(statusService);
		this.friend = friend;
		this.type = type;
		this.service = statusService;
	}
	@Override
	public final void run() {
		if(type.equals("friendAlias")) service.onAliasChanged(friend.replyTo, friend.pin);
	}

}
