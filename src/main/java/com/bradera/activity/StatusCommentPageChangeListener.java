/*
 * Makes the status comment screen's emoticon bar follow its pager by passing each selected page
 * index to emoticonBar.selectTab.
 */
package com.bradera.activity;

import android.support.v4.view.ViewPager;

final class StatusCommentPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final StatusCommentActivity activity;
	
	StatusCommentPageChangeListener(StatusCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.emoticonBar.selectTab(position);
	}
}
