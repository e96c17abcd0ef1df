package com.bradera.fragment;

import android.view.View;

/**
 * Click handler that only closes the dialog it was given; the fragment reference is kept but never
 * read here.
 */
final class FizzlinkDownloadShareCancelClickListener implements View.OnClickListener {
    final FizzlinkDownloadFragment fragment;
    final android.support.v4.app.DialogFragment dialog;

    FizzlinkDownloadShareCancelClickListener(FizzlinkDownloadFragment fragment, android.support.v4.app.DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
