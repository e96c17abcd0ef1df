package com.bradera.fragment;

import android.view.View;

    /**
     * Only closes the dialog; the fragment reference is held but not used.
     */
    final class DismissClickListener8 implements View.OnClickListener {
    	DismissClickListener8(NicMessageChildFragment fragment, android.support.v4.app.DialogFragment dialog) {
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
