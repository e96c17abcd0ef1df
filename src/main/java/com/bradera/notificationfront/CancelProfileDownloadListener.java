/*
 * Handles a tap on a profile-download row's cancel button. It sends a local broadcast that names
 * the profile whose download should stop.
 */
package com.bradera.notificationfront;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class CancelProfileDownloadListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	final NotificationItem item;
	
	CancelProfileDownloadListener(NotificationAdapter adapter, NotificationItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_PROFILE_DOWNLOAD");
		// The extra is named "senderpin", but it carries the message's recipient field, the same
		// value used to fetch the profile.
		intent.putExtra("senderpin", this.item.message.recipient);
		LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
	}
}
