package com.bradera.ads;

import com.google.ads.c_2;
import com.google.ads.e;

/**
 * Receives the ad view's events; only c() forwards anything, to onAdReceived.
 */
final class AdEventListener implements c_2 {
	
	final AdManager manager;

	AdEventListener(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void a() {

		// The listener is read but not called for this event.
		if (manager.listener != null) {
			AdCallback cb = manager.listener;
		}
		
	}

	@Override
	public void a(e paramErrorCode) {
		// The message is built but not used.
		String message = "---- on Failed to receive Ad ---- , error code :" + paramErrorCode.name();
		
		if (manager.listener != null) {
			AdCallback cb = manager.listener;
		}
	}

	@Override
	public void b() {

		if (manager.listener != null) {
			AdCallback cb = manager.listener;
		}
	}

	@Override
	public void c() {

		if (manager.listener != null) {
			manager.listener.onAdReceived();
		}
	}

	@Override
	public void d() {
		
		if (manager.listener != null) {
			AdCallback cb = manager.listener;
		}
	}
}
