package com.bradera.activity;

import android.support.v4.view.cc;

/**
 * Keeps the PoolDiscussActivity topbar's selected tab matching the pager position.
 */
final class PoolDiscussPageChangeListener extends cc {
	final PoolDiscussActivity activity;
	
	PoolDiscussPageChangeListener(PoolDiscussActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(int position) {
		activity.tpb.selectTab(position);
	}
}
