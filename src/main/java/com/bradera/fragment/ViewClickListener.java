/*
 * Click handler that passes the clicked view to the fragment's popupMenuHelper.show.
 */
package com.bradera.fragment;

import android.view.View;

    final class ViewClickListener implements View.OnClickListener {
    	ViewClickListener(NicMessageChildFragment fragment) {
    		this.fragment = fragment;
    	}
    	final NicMessageChildFragment fragment;
		@Override
		public final void onClick(View view) {			
			fragment.popupMenuHelper.show(view);
		}
    }
