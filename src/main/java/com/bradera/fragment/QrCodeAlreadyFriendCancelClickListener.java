package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Closes the "already a friend" dialog page, type 23, without any other action.
 */
final class QrCodeAlreadyFriendCancelClickListener implements View.OnClickListener {
    final QrCodeViewerFragment owner;
    final DialogFragment dialog;

    QrCodeAlreadyFriendCancelClickListener(QrCodeViewerFragment fragment, DialogFragment dialog) {
        owner = fragment;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
