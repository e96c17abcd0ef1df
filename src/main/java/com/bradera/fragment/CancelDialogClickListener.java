/*
 * Closes the dialog it was built for when clicked; the fragment argument is accepted but never
 * stored.
 */
package com.bradera.fragment;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;

    /**
     * The fragment parameter is ignored; only the dialog reference is kept.
     */
    CancelDialogClickListener(com.bradera.fragment.ChatFragment chatFragment, final android.support.v4.app.DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
