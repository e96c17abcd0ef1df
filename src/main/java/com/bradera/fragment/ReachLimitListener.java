/*
 * Reacts to recorder events for the broadcast screen: reaching the maximum duration reveals the
 * limit notice in the given view, and each amplitude reading redraws the voice level there.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.TextView;

import com.bradera.media.AmplitudeListener;
import com.bradera.media.VoiceRecorder;
import com.dkm.imes.R;

final class ReachLimitListener implements AmplitudeListener {

	final View view;
	final BroadcastFragment owner;

	ReachLimitListener(BroadcastFragment broadcastFragment, View view) {
		this.owner = broadcastFragment;
		this.view = view;
	}

	@Override
	public void onMaxDurationReached() {
		((TextView) view.findViewById(R.id.tv_reachlimit)).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAmplitude(int amplitude) {
		// Readings that arrive after the fragment's recorder has been cleared are ignored.
		if (owner.voiceRecorder != null)
			VoiceRecorder.showVoiceLevel(view, amplitude);
	}
}
