package com.bradera.fragment;

import android.view.View;

/**
 * "Cancel" in the status comment's delete-friend confirmation: closes the dialog.
 */
final class CancelDeleteFriendClickListener implements View.OnClickListener {
    final StatusCommentFragment fragment;
    final android.support.v4.app.DialogFragment dialog;

    CancelDeleteFriendClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
