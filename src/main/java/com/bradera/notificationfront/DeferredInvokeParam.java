package com.bradera.notificationfront;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so queued messages do not keep it alive.
 */
final class DeferredInvokeParam {
	private WeakReference fragmentRef;
	private NotificationItem item;
	
	public DeferredInvokeParam(NotificationFrontFragment fragment, NotificationItem item) {
		fragmentRef = new WeakReference(fragment);
		// The row whose request is deferred; the handler reads it when the message is handled.
		this.item = item;
	}
	
	public final NotificationFrontFragment getFragment() {
		return (NotificationFrontFragment) this.fragmentRef.get();
	}
	
	public final NotificationItem getItem() {
		return this.item;
	}
}
