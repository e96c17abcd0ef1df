package com.bradera.fragment;

import android.view.View;

/**
 * Starts voice recording on click.
 */
final class BroadcastVoiceRecordClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	BroadcastVoiceRecordClickListener(BroadcastFragment broadcastFragment) {
		
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {
		owner.startVoiceRecording();
	}
}
