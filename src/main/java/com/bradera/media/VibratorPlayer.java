/*
 * Starts the RingtoneHelper vibration pattern, repeating from index 0. It then waits about one
 * second on this object's monitor and cancels the vibration, so the thread running it is blocked
 * for that second.
 */
package com.bradera.media;

import android.content.Context;
import android.os.Vibrator;

final class VibratorPlayer implements Runnable {

	final Context context;

	VibratorPlayer(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		Vibrator vibrator = null;
		try {
			// Vibrate
			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(RingtoneHelper.vibratePattern, 0);
			synchronized (this) {
				try {
					wait(1000);
				} catch (InterruptedException ex) {
				}
			}
		} catch (Exception e) {
		} finally {
			// Cleanup
			try {
				vibrator.cancel();
			} catch (Exception e) {
			}
		}
	}
}
