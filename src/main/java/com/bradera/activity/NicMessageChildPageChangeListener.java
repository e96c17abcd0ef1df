/*
 * Forwards each page index the pager selects to the activity's tpb field through selectTab, so
 * that tab strip follows swipes.
 */
package com.bradera.activity;

import android.support.v4.view.ViewPager;

final class NicMessageChildPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final NicMessageChildActivity activity;
	
	NicMessageChildPageChangeListener(NicMessageChildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.tpb.selectTab(position);
	}
}
