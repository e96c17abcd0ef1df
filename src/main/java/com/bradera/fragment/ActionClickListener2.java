package com.bradera.fragment;

import android.view.View;

/**
 * Starts voice recording on click.
 */
final class ActionClickListener2 implements View.OnClickListener {

	final BroadcastFragment owner;

	ActionClickListener2(BroadcastFragment broadcastFragment) {
		
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {
		owner.startVoiceRecording();
	}
}
