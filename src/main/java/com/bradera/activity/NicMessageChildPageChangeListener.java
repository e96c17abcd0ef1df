package com.bradera.activity;

import android.support.v4.view.cc;

/**
 * Keeps the NicMessageChildActivity topbar's selected tab matching the pager position.
 */
final class NicMessageChildPageChangeListener extends cc {
	final NicMessageChildActivity activity;
	
	NicMessageChildPageChangeListener(NicMessageChildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(int position) {
		activity.tpb.selectTab(position);
	}
}
