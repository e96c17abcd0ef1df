package com.bradera.notificationfront;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

// Implements an OnClickListener for the "Cancel" button of a FizzLink upload
final class CancelFizzlinkUploadListener implements View.OnClickListener {
		
	CancelFizzlinkUploadListener(NotificationAdapter adapter, NotificationItem item) {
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

		// This cancel uses the message timestamp as the sequence, while the other cancel listeners
		// use sentTime.
		long sequence = item.message.timestamp;
		
		// Send broadcast to service to cancel the upload
		Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_FIZZLINK_UPLOAD");
		i.putExtra("sequence", sequence);
		// Sent as a local broadcast, so only receivers inside this app process see it.
		LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(i);
	}

	// Instance data
	
	final NotificationAdapter adapter;
	
	final NotificationItem item;
}
