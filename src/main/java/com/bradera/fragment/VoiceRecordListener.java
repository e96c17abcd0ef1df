/*
 * Receives recorder callbacks and shows them in the given view. Reaching the maximum duration
 * makes the limit notice visible. Each amplitude updates the level display while the fragment
 * still has a voiceRecorder.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.TextView;

import com.bradera.media.AmplitudeListener;
import com.bradera.media.VoiceRecorder;
import com.dkm.imes.R;

final class VoiceRecordListener implements AmplitudeListener {

    final PoolDiscussFragment fragment;
    final View view;

    VoiceRecordListener(PoolDiscussFragment poolDiscussFragment, View view) {
        fragment = poolDiscussFragment;
        this.view = view;
    }

    @Override
    public final void onMaxDurationReached() {
        ((TextView)view.findViewById(R.id.tv_reachlimit)).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAmplitude(int amp){
        String msg = "Voice amp = "+amp;
        // Amplitudes that arrive after voiceRecorder is cleared are ignored.
        if(fragment.voiceRecorder!=null) VoiceRecorder.showVoiceLevel(view,amp);
    }
}
