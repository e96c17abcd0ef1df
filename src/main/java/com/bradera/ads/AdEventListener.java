/*
 * Forwards ad view events to the AdManager's current AdCallback, reading manager.listener anew on
 * every event, so setListener can swap or clear the target at any time and a null listener turns
 * each event into a no-op.
 */
package com.bradera.ads;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * Receives the ad view's events; only onReceiveAd forwards anything, to onAdReceived.
 */
final class AdEventListener implements AdListener {
	
	/**
	 * Held so that every callback sees the manager's latest listener rather than a copy taken at
	 * construction.
	 */
	final AdManager manager;

	AdEventListener(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onPresentScreen(Ad ad) {

		if (manager.listener != null) {
			AdCallback cb = manager.listener;
		}
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		String message = "---- on Failed to receive Ad ---- , error code :" + errorCode.name();
		
		if (manager.listener != null) {
			AdCallback cb = manager.listener;
		}
	}

	@Override
	public void onDismissScreen(Ad ad) {

		if (manager.listener != null) {
			AdCallback cb = manager.listener;
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {

		if (manager.listener != null) {
			manager.listener.onAdReceived();
		}
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
		if (manager.listener != null) {
			AdCallback cb = manager.listener;
		}
	}
}
