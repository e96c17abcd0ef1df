/*
 * Clock tick for VideoRecordDialog: blinks the record dot, shows the elapsed time and reposts
 * itself every 500 ms until paused or past maxDuration.
 */
package com.bradera.dialog;

import android.view.View;
import android.widget.TextView;

import com.dkm.imes.R;

import java.sql.Time;

final class RecordTimerTask implements Runnable {

	final VideoRecordDialog fragment;

	RecordTimerTask(final VideoRecordDialog recordDialog) {
		this.fragment = recordDialog;
	}

	@Override
	public void run() {

		fragment.tickCount++;
		// The parity of the tick count switches the dot on and off on alternate ticks.
		if (fragment.tickCount % 2 == 0) {
			fragment.recIndicator.setImageResource(R.drawable.ic_recdot);
		} else
			fragment.recIndicator.setImageResource(R.drawable.none);

		final long currentTime = System.currentTimeMillis();
		final long elapsed = currentTime - fragment.startTime;
		// An elapsed time of 75000 ms gives 1 minute and 15 seconds, shown as 01:15.
		fragment.timeText.setText(String.format("%02d:%02d", (elapsed / 60000) % 60,
				(elapsed / 1000) % 60));

		if (!fragment.paused) {
			// Once the limit passes, the task stops reposting and shows the reach-limit text
			// instead.
			if (currentTime - fragment.startTime <= fragment.maxDuration) {
				fragment.handler.postDelayed(fragment.timerTask, 500);
			} else {
				fragment.recIndicator.setImageResource(R.drawable.none);
				final TextView t = (TextView) fragment.getView().findViewById(
						R.id.tv_reachlimit);
				t.setVisibility(View.VISIBLE);
			}
		}
	}

}
