package com.bradera.notificationfront;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so queued messages do not keep it alive.
 */
final class DeferredInvokeParam {
	private WeakReference fragmentRef;
	private NotificationItem item;
	
	public DeferredInvokeParam(NotificationFrontFragment fragment) {
		fragmentRef = new WeakReference(fragment);
		// Captured here but never read; the handler reads the fragment's pendingItem instead.
		this.item = fragment.pendingItem;
	}
	
	public final NotificationFrontFragment getFragment() {
		return (NotificationFrontFragment) this.fragmentRef.get();
	}
}
