/*
 * Delegates every click to the fragment's toggleBottomBar and does nothing else.
 */
package com.bradera.fragment;

import android.view.View;

    /**
     * Toggles the bottom bar; behaves exactly like ToggleBottomBarClickListener.
     */
    final class ReloadClickListener implements View.OnClickListener {
    	ReloadClickListener(NicMessageChildFragment fragment) {
    		this.fragment = fragment;
    	}
    	final NicMessageChildFragment fragment;
		@Override
		public final void onClick(View v) {
			fragment.toggleBottomBar();
		}
    }
