/*
 * Opens the friend profile for a profile-download row. It sets controller action 5, then asks the
 * service for that recipient's profile.
 */
package com.bradera.notificationfront;

import android.view.View;

final class ProfileDownloadListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	final NotificationItem item;
	
	ProfileDownloadListener(NotificationAdapter adapter, NotificationItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		this.adapter.fragment.controller.requestAction(5, this.item.message);
		// The profile is keyed by the message's recipient. Without a bound service only the action
		// is set.
		if(this.adapter.fragment.serviceBound == true && this.adapter.fragment.statusService != null) {
			this.adapter.fragment.statusService.fetchFriendProfileInfo(this.adapter.fragment.controller.getTaskRunner(), this.item.message.recipient);
		}
	}
}
