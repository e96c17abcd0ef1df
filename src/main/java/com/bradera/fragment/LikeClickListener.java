/*
 * Listener set on each row's like image; its onClick has an empty body, so a tap triggers no
 * action.
 */
package com.bradera.fragment;

import android.view.View;

final class LikeClickListener implements View.OnClickListener {
	final ConversationAdapter adapter;

	LikeClickListener(ConversationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
	}
}
