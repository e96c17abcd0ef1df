package com.bradera.notificationfront;

import android.view.View;

/**
 * Cancel button of a friend row: drops the row from the notification list.
 */
final class CancelFriendItemListener implements View.OnClickListener {

	CancelFriendItemListener(NotificationAdapter adapter, NotificationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// Only the notification under item.key is removed; no answer to the friend is sent from
		// here.
		NotificationHelper.removeNotification(item.key, adapter.context);
	}

	final NotificationAdapter adapter;

	final NotificationItem item;
}
