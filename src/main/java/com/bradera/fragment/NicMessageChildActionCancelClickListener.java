package com.bradera.fragment;

import android.view.View;

    /**
     * Cancel button: closes the dialog without touching the fragment.
     */
    final class NicMessageChildActionCancelClickListener implements View.OnClickListener {
    	NicMessageChildActionCancelClickListener(NicMessageChildFragment fragment, android.support.v4.app.DialogFragment dialog) {
    		this.fragment = fragment;
    		this.dialog   = dialog;
    	}
    	final NicMessageChildFragment fragment;
    	final android.support.v4.app.DialogFragment dialog;
		@Override
		public final void onClick(View v) {
			dialog.dismiss();
		}
    }
