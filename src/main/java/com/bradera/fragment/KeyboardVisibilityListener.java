/*
 * Fits the comment list's bottom margin to the soft keyboard's state. While the keyboard is shown
 * the margin is the chat menu's root height; otherwise it is the bottom bar's height. After
 * relayout, the newest comment is kept in view when the list was already at its end.
 */
package com.bradera.fragment;

import android.view.ViewGroup;

import com.bradera.customview.ToggleListener;

final class KeyboardVisibilityListener implements ToggleListener {
	final StatusCommentFragment fragment;
	KeyboardVisibilityListener(final StatusCommentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onToggled(boolean keyboardShown) {
		ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams)fragment.listView.getLayoutParams());
        if(keyboardShown) {
        	lp.setMargins(0, 0, 0, fragment.chatMenu.getRootHeight());
        }
        else {
        	lp.setMargins(0, 0, 0, fragment.friendListBottom.getHeight());
        }
        
        fragment.listView.requestLayout();
        
        if(fragment.listView.getLastVisiblePosition() == fragment.listCursor.getCount() - 1) {
    		int count = fragment.listCursor.getCount()-1;
    		fragment.listView.smoothScrollToPosition(count);
        }
	}
}
