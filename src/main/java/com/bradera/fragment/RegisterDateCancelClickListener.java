package com.bradera.fragment;

import android.view.View;

/**
 * Closes the dialog and does nothing else.
 */
final class RegisterDateCancelClickListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final RegisterFragment fragment;

    RegisterDateCancelClickListener(final RegisterFragment registerFragment,
    		final android.support.v4.app.DialogFragment h) {
    	fragment = registerFragment;
        this.dialog = h;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismiss();
    }
}
