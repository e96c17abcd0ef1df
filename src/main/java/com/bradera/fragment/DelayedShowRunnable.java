/*
 * Shows the fragment's topbar once more than a second has passed since its view was created,
 * checking every 500 ms through the shared handler.
 */
package com.bradera.fragment;

import java.lang.ref.WeakReference;
import java.sql.Time;

final class DelayedShowRunnable implements Runnable {

	private WeakReference fragmentRef = null;

	@SuppressWarnings("unchecked")
	public DelayedShowRunnable(SvgViewerFragment fragment) {
		this.fragmentRef = new WeakReference(fragment);
	}

	@Override
	public final void run() {
		// Held weakly; once the fragment is collected, the run ends without reposting.
		final SvgViewerFragment fragment = this.fragmentRef == null ? null
				: (SvgViewerFragment) this.fragmentRef.get();
		if (fragment != null) {
			fragment.tickCount++;
			long currTime = System.currentTimeMillis() - fragment.startTime;
			
			Time timeElapsed = new Time(currTime);
			
			if (currTime > 1000)
				fragment.showTopbar();
			else
				SvgViewerFragment.handler.postDelayed(this, 500);
		}
	}
}
