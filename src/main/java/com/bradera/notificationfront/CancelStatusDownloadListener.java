package com.bradera.notificationfront;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/**
 * Cancel button of a status download row: asks the service, through the local broadcast manager, to stop
 * the transfer with the row message's sentTime as its sequence.
 */
final class CancelStatusDownloadListener implements View.OnClickListener {

	CancelStatusDownloadListener(NotificationAdapter adapter, NotificationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		long sequence = item.message.sentTime;
		Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_STATUS_DOWNLOAD");
		i.putExtra("sequence", sequence);
		LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(i);
	}

	final NotificationAdapter adapter;

	final NotificationItem item;
}
