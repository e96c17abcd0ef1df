package com.bradera.notificationfront;

import android.view.View;

/**
 * Click on a chat media download row: records the "open chat" action and asks the bound service about the
 * friend, whose answer opens the chat (ChatOpenCursorHandler).
 */
final class ChatDownloadItemListener implements View.OnClickListener {

	ChatDownloadItemListener(NotificationAdapter adapter, NotificationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		adapter.fragment.controller.requestAction(StatusActionController.FRIEND_STATUS_RETRY, item.message);
		// The fetch uses the message's recipient as the friend. Without a bound service, only the
		// action is recorded.
		if(adapter.fragment.serviceBound&&adapter.fragment.statusService!=null)adapter.fragment.statusService.fetchFriendProfileInfo(adapter.fragment.controller.getTaskRunner(), item.message.recipient);
	}

	final NotificationAdapter adapter;

	final NotificationItem item;
}
