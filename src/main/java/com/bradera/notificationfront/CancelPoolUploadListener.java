/*
 * Handles a tap on a pool-upload row's cancel button. It sends a local broadcast that asks for
 * that row's transfer to be cancelled.
 */
package com.bradera.notificationfront;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class CancelPoolUploadListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	final NotificationItem item;
	
	CancelPoolUploadListener(NotificationAdapter adapter, NotificationItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_POOL_UPLOAD");
		// The row message's sentTime is the only key the broadcast carries, under the "sequence"
		// extra.
		intent.putExtra("sequence", this.item.message.sentTime);
		// LocalBroadcastManager delivers the intent only to receivers registered in this app's
		// process. It uses the adapter's context.
		LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
	}
}
