/*
 * Makes an emoticon bar follow its pager: every page selection calls selectTab with the same index
 * on the bar.
 */
package com.bradera.activity;

import android.support.v4.view.ViewPager;

import com.bradera.customview.CFTopbarEmoticon;

final class ObjectCommentPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ObjectCommentActivity activity;
	/**
	 * The bar supplied at construction, so later changes to the activity do not change which bar
	 * is updated.
	 */
	final CFTopbarEmoticon emoticon;
	
	ObjectCommentPageChangeListener(ObjectCommentActivity activity, CFTopbarEmoticon emoticon) {
		this.activity = activity;
		this.emoticon = emoticon;
	}
	
	@Override
	public final void onPageSelected(int position) {
		emoticon.selectTab(position);
	}
}
