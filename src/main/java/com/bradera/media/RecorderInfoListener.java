/*
 * Info listener that VoiceRecorder installs on its MediaRecorder. Info code 801 is passed to the
 * recorder's listener as onMaxDurationReached when a listener is set; every other code is ignored.
 */
package com.bradera.media;

import android.media.MediaRecorder;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener
	{
	    final VoiceRecorder voiceRecorder;
	
	    RecorderInfoListener(final VoiceRecorder voiceRecorder)
	    {
	        this.voiceRecorder = voiceRecorder;
	    }
	
	    @Override
	    public final void onInfo(MediaRecorder mr, int what, int extra) 
	    {
	    	String requestUrl = " --- onInfo --- = " + what;
	        if((what == 801) && (voiceRecorder.listener != null))
	        {
	    		voiceRecorder.listener.onMaxDurationReached();
	    		
	    	}
	    }
	}
