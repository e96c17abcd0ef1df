/*
 * Makes the chat screen's emoticon bar follow the pager by handing each selected page index to
 * emoticonBar.selectTab.
 */
package com.bradera.activity;

import android.support.v4.view.ViewPager;

final class ChatPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ChatActivity activity;
	
	ChatPageChangeListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.emoticonBar.selectTab(position);
	}
}
