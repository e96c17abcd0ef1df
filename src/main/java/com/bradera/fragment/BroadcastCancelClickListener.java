package com.bradera.fragment;

import android.view.View;

/**
 * Closes the hosting activity.
 */
final class BroadcastCancelClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	BroadcastCancelClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {
		owner.activity.finish();
	}
}
