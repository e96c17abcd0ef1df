package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Closes the fizzlink dialog without sending; the pending link stays set.
 */
final class QrCodeViewerFizzlinkCancelClickListener implements View.OnClickListener {
    final QrCodeViewerFragment owner;
    final DialogFragment dialog;

    QrCodeViewerFizzlinkCancelClickListener(QrCodeViewerFragment fragment, DialogFragment dialog) {
        owner = fragment;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
