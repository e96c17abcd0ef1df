package com.bradera.activity;

import android.support.v4.view.cc;

/**
 * Keeps the NicMessageActivity emoticon bar's selected tab matching the pager position.
 */
final class NicMessagePageChangeListener extends cc {
	final NicMessageActivity activity;
	
	NicMessagePageChangeListener(NicMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(int position) {
		activity.emoticonBar.selectTab(position);
	}
}
