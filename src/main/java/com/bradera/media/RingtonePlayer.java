/*
 * Plays the status ringtone chosen through RingtoneHelper on the notification stream and blocks
 * the calling thread until playback ends, the thread is interrupted, or play fails. Nothing plays
 * when no ringtone loads or the notification volume is zero.
 */
package com.bradera.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;

final class RingtonePlayer implements Runnable {

	final Context context;

	RingtonePlayer(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		// Load the ringtone
		Ringtone ringtone = RingtoneHelper.loadRingtone(context,
				"enable_status_ringtone", "select_status_ringtone");
		if (ringtone == null)
			return;

		if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0)
			return; // Notification volume is muted

		try {
			ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
			// Play
			ringtone.play();
		} catch (Exception e) {
			return;
		}

		// Wait, but be interruptible
		while (ringtone.isPlaying()) {
			synchronized (this) {
				try {
					// Checks isPlaying every 300 ms; an interrupt breaks the loop so that stop()
					// below still runs.
					wait(300);
				} catch (InterruptedException ex) {
					break;
				}
			}
		}

		// Cleanup
		try {
			ringtone.stop();
		} catch (Exception e) {
		}
	}

}
