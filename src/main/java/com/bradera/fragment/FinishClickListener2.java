package com.bradera.fragment;

import android.view.View;

/**
 * Closes the hosting activity.
 */
final class FinishClickListener2 implements View.OnClickListener {

	final BroadcastFragment owner;

	FinishClickListener2(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {
		owner.activity.finish();
	}
}
