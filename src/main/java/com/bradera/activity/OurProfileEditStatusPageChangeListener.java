/*
 * Forwards each page index selected in the pager to the activity's tpb field through selectTab, so
 * the tab strip tracks swipes.
 */
package com.bradera.activity;

import android.support.v4.view.ViewPager;

final class OurProfileEditStatusPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final OurProfileEditStatusActivity activity;
	
	OurProfileEditStatusPageChangeListener(OurProfileEditStatusActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.tpb.selectTab(position);
	}
}
