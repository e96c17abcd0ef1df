/*
 * Clicking only delegates to the broadcast fragment's sendBroadcastMessage, and no state is kept
 * here beyond the fragment reference.
 */
package com.bradera.fragment;

import android.view.View;

/**
 * Sends the broadcast to the selected recipients.
 */
final class StartClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	StartClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {
		owner.sendBroadcastMessage();
	}
}
