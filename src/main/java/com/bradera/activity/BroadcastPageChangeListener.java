package com.bradera.activity;

import android.support.v4.view.cc;

/**
 * Keeps the BroadcastActivity emoticon bar's selected tab matching the pager position.
 */
final class BroadcastPageChangeListener extends cc {
	final BroadcastActivity activity;
	
	BroadcastPageChangeListener(BroadcastActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(int position) {
		activity.emoticonBar.selectTab(position);
	}
}
