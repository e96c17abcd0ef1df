/*
 * Closes a dialog fragment when a view is clicked, keeping the PoolDiscussFragment it was created
 * from next to the dialog it closes.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Click handler whose only action is dialog.dismiss().
 */
final class CancelListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final DialogFragment dialog;

    CancelListener(PoolDiscussFragment poolDiscussFragment, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
