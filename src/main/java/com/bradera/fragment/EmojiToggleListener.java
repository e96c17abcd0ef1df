/*
 * Click handler that closes the emoticon panel when it is open and does nothing otherwise.
 */
package com.bradera.fragment;

import android.view.View;

    final class EmojiToggleListener implements View.OnClickListener {
    	EmojiToggleListener(NicMessageChildFragment fragment) {
    		this.fragment = fragment;
    	}
    	final NicMessageChildFragment fragment;
		@Override
		public final void onClick(View v) {
			if (fragment.emoticonToolbar.isPanelShown()) {
				fragment.emoticonToolbar.hide();
			}
		}
    }
