/*
 * Reflects recording progress in the voice view: each amplitude level is drawn with
 * VoiceRecorder.showVoiceLevel() while the fragment has a recorder, and reaching the maximum
 * duration reveals the limit text.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.TextView;

import com.bradera.media.AmplitudeListener;
import com.bradera.media.VoiceRecorder;
import com.dkm.imes.R;

final class VoiceAmpListener implements AmplitudeListener {
	final View	view ;
	final StatusCommentFragment fragment ;
	VoiceAmpListener(StatusCommentFragment statuscommentfragment, View v) {
		fragment = statuscommentfragment ;
		this.view			= v ;
	}
	
	@Override
	public final void onMaxDurationReached() {
		((TextView)view.findViewById(R.id.tv_reachlimit)).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAmplitude(final int level) {
		String log = "Voice amp = " + level ;
		if( fragment.voiceRecorder != null ) {
			VoiceRecorder.showVoiceLevel(view,  level);
		}
	}
}
