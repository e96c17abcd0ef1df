/*
 * Opens a pool row's discussion on tap. It sets controller action 1, then asks the service for the
 * discussion by the message's row key.
 */
package com.bradera.notificationfront;

import android.view.View;

final class PoolDownloadListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	final NotificationItem item;
	
	PoolDownloadListener(NotificationAdapter adapter, NotificationItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		this.adapter.fragment.controller.requestAction(1, this.item.message);
		// The action is set even when the service is unbound. In that case no fetch is made, so
		// ChatOpenCursorHandler receives nothing.
		if(this.adapter.fragment.serviceBound == true && this.adapter.fragment.statusService != null) {
			this.adapter.fragment.statusService.fetchPoolDiscussion(this.adapter.fragment.controller.getTaskRunner(), this.item.message.rowKey);
		}
	}
}
