/*
 * Handles recorder callbacks for a voice view: reaching the maximum duration shows the limit
 * notice, and each amplitude reading redraws the level through VoiceRecorder.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.TextView;

import com.bradera.media.AmplitudeListener;
import com.bradera.media.VoiceRecorder;
import com.dkm.imes.R;

final class VoicePlayListener implements AmplitudeListener {
	final ChatFragment fragment;
	final View view;

	VoicePlayListener(ChatFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

    @Override
    public final void onMaxDurationReached() {
        ((TextView)view.findViewById(R.id.tv_reachlimit)).setVisibility(View.VISIBLE);
    }
        
    @Override
    public final void onAmplitude(int amplitude) {
        // Readings that arrive after the fragment's recorder field has become null are ignored.
        if (fragment.voiceRecorder != null) {
            VoiceRecorder.showVoiceLevel(view, amplitude);                    
        }
    }
}
