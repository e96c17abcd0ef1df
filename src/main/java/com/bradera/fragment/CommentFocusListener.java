/*
 * When the comment input gains focus, closes any open popups and keeps the newest comment in view.
 */
package com.bradera.fragment;

import android.view.View;

final class CommentFocusListener implements View.OnFocusChangeListener {
	final StatusCommentFragment fragment;
	CommentFocusListener(final StatusCommentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onFocusChange(View view, boolean focused) {
		String log = "editComment.onFocusChange: " + focused;
		if(focused) {
			fragment.closePopups();
			if(fragment.listView != null && fragment.listCursor != null) {
	        	// Scrolls only when the last row is already visible, so a user reading older
	        	// comments keeps their place.
	        	if(fragment.listView.getLastVisiblePosition() == fragment.listCursor.getCount() - 1) {
	        		int count = fragment.listCursor.getCount()-1;
	        		fragment.listView.smoothScrollToPosition(count);
	        	}
	        }
		}
	}
}
