/*
 * Each run passes the recorder's peak amplitude since the previous read to the listener, then
 * reposts itself through VoiceRecorder.schedulePoll, which makes a 100 ms loop.
 */
package com.bradera.media;

final class AmplitudePoller implements Runnable
	{
	    final VoiceRecorder voiceRecorder;
	
	    AmplitudePoller(final VoiceRecorder voiceRecorder)
	    {
	        this.voiceRecorder = voiceRecorder;
	    }
	
	    @Override
	    public final void run() {
	        voiceRecorder.listener.onAmplitude(voiceRecorder.recorder.getMaxAmplitude());
	        voiceRecorder.schedulePoll();
	    }
	}
