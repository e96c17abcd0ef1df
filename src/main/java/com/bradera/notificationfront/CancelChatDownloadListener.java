package com.bradera.notificationfront;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

// Implements an OnClickListener for the "Cancel" button of a chat download
final class CancelChatDownloadListener implements View.OnClickListener {
		
	CancelChatDownloadListener(NotificationAdapter adapter, NotificationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * Handles click of "Cancel" button
	 * 
	 * @param v
	 *            View clicked
	 */
	@Override
	public final void onClick(View v) {

		// The sentTime of the message identifies which download the service should cancel.
		long sequence = item.message.sentTime;
		
		// Send broadcast to service to cancel the download
		Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_CHAT_DOWNLOAD");
		i.putExtra("sequence", sequence);
		// Delivered through the local broadcast manager, not system-wide.
		LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(i);
	}

	// Instance data
	
	final NotificationAdapter adapter;
	
	final NotificationItem item;
}
