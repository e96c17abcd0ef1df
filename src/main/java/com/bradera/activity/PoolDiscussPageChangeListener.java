/*
 * Keeps the activity's tpb tab strip in step with its pager by passing every selected page index
 * to selectTab.
 */
package com.bradera.activity;

import android.support.v4.view.ViewPager;

final class PoolDiscussPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final PoolDiscussActivity activity;
	
	PoolDiscussPageChangeListener(PoolDiscussActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.tpb.selectTab(position);
	}
}
