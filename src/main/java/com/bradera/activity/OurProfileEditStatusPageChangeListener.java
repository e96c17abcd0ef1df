package com.bradera.activity;

import android.support.v4.view.cc;

/**
 * Keeps the OurProfileEditStatusActivity topbar's selected tab matching the pager position.
 */
final class OurProfileEditStatusPageChangeListener extends cc {
	final OurProfileEditStatusActivity activity;
	
	OurProfileEditStatusPageChangeListener(OurProfileEditStatusActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(int position) {
		activity.tpb.selectTab(position);
	}
}
