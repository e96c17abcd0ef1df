/*
 * Click handler that records a FRIEND_STATUS_RETRY action with the fragment's controller and then,
 * if the service is bound, asks it for the message sender's profile.
 */
package com.bradera.notificationfront;

import android.view.View;

// Asks the bound service about the sender of the message
final class ContactActionListener implements View.OnClickListener {
	
	ContactActionListener(NotificationAdapter adapter, NotificationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// sendKey must contain a colon, and the text after the first colon is taken as the pin, so
		// "x:123" gives "123".
		String[] names = item.message.sendKey.split(":");
		String frpin = names[1];
		
		adapter.fragment.controller.requestAction(StatusActionController.FRIEND_STATUS_RETRY, item.message);
		if(adapter.fragment.serviceBound&&adapter.fragment.statusService!=null)adapter.fragment.statusService.fetchFriendProfileInfo(adapter.fragment.controller.getTaskRunner(), frpin);
	}
	
	// Instance data
	
	final NotificationAdapter adapter;
		
	final NotificationItem item;
}
