package com.bradera.notificationfront;

import android.view.View;

// Asks the bound service again about the recipient of the message
final class RetryDownloadListener implements View.OnClickListener {
		
	RetryDownloadListener(NotificationAdapter adapter, NotificationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * Handles click of "Retry" button
	 * 
	 * @param v
	 *            View clicked
	 */
	@Override
	public final void onClick(View v) {
		// The retry is recorded with no message, and the lookup uses the recipient rather than the
		// sender.
		adapter.fragment.controller.requestAction(StatusActionController.FRIEND_STATUS_RETRY, null);
		// Skipped when the service is unbound; the recorded action then stays pending.
		if(adapter.fragment.serviceBound&&adapter.fragment.statusService!=null)adapter.fragment.statusService.fetchFriendProfileInfo(adapter.fragment.controller.getTaskRunner(), item.message.recipient);
	}

	// Instance data
	
	final NotificationAdapter adapter;
	
	final NotificationItem item;
}
