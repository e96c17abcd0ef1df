package com.bradera.activity;

import android.support.v4.view.cc;

/**
 * Keeps the StatusCommentActivity emoticon bar in step with the pager, so bindEmoticonBar must set
 * the bar first.
 */
final class StatusCommentPageChangeListener extends cc {
	final StatusCommentActivity activity;
	
	StatusCommentPageChangeListener(StatusCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(int position) {
		activity.emoticonBar.selectTab(position);
	}
}
