/*
 * Opens a pool-upload row's discussion on tap, the same way as a download row: controller action
 * 1, then a fetch by the message's row key.
 */
package com.bradera.notificationfront;

import android.view.View;

final class PoolUploadListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	final NotificationItem item;
	
	PoolUploadListener(NotificationAdapter adapter, NotificationItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		this.adapter.fragment.controller.requestAction(1, this.item.message);
		// Without a bound service only the action is set, and no fetch is made.
		if(this.adapter.fragment.serviceBound == true && this.adapter.fragment.statusService != null) {
			this.adapter.fragment.statusService.fetchPoolDiscussion(this.adapter.fragment.controller.getTaskRunner(), this.item.message.rowKey);
		}
	}
}
