/*
 * Click handler that only dismisses the dialog it was built with; the owning fragment is stored
 * but not used here.
 */
package com.bradera.fragment;

import android.view.View;

final class CloseSheetClickListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    CloseSheetClickListener(PoolDiscussFragment b, android.support.v4.app.DialogFragment h1) {
        owner = b;
        dialog = h1;
    }
}
