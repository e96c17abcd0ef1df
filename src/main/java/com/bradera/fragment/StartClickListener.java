package com.bradera.fragment;

import android.view.View;

/**
 * Plays the recorded voice message.
 */
final class StartClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	StartClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {
		owner.playVoiceRecord();
	}
}
