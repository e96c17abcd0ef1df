/*
 * Keeps the broadcast screen's emoticon tab bar in step with its pager by passing each selected
 * page index to the bar's selectTab.
 */
package com.bradera.activity;

import android.support.v4.view.ViewPager;

final class BroadcastPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final BroadcastActivity activity;
	
	BroadcastPageChangeListener(BroadcastActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.emoticonBar.selectTab(position);
	}
}
