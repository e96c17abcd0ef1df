package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Cancel button of the dialog: it only closes the dialog and changes no selection.
 */
final class CategoryChildDeleteSelectedCancelClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;
    final DialogFragment dialog;

    CategoryChildDeleteSelectedCancelClickListener(FriendsCategoryChildFragment fragment, DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
