/*
 * Syncs the emoticon bar with the pager: each selected page index is passed to the activity's
 * emoticonBar.selectTab.
 */
package com.bradera.activity;

import android.support.v4.view.ViewPager;

final class NicMessagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final NicMessageActivity activity;
	
	NicMessagePageChangeListener(NicMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.emoticonBar.selectTab(position);
	}
}
