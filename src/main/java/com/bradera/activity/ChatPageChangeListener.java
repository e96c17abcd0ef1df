package com.bradera.activity;

import android.support.v4.view.cc;

/**
 * Keeps the ChatActivity emoticon bar's selected tab matching the pager position.
 */
final class ChatPageChangeListener extends cc {
	final ChatActivity activity;
	
	ChatPageChangeListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(int position) {
		activity.emoticonBar.selectTab(position);
	}
}
