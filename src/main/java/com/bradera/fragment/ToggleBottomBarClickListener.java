package com.bradera.fragment;

import android.view.View;

    /**
     * Toggles the bottom bar; behaves exactly like ReloadClickListener.
     */
    final class ToggleBottomBarClickListener implements View.OnClickListener {
    	ToggleBottomBarClickListener(NicMessageChildFragment fragment) {
    		this.fragment = fragment;
    	}
    	final NicMessageChildFragment fragment;
		@Override
		public final void onClick(View v) {
			fragment.toggleBottomBar();
		}
    }
