/*
 * Cancel-button handler that only dismisses the dialog fragment it was built with.
 * PoolMemberFragment attaches it to the long-click dialog (page 24).
 */
package com.bradera.fragment;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final PoolMemberFragment fragment;
    final android.support.v4.app.DialogFragment dialogFragment;

    DialogDismissListener(PoolMemberFragment poolMemberFragment,
                          android.support.v4.app.DialogFragment dialogfragment) {
        fragment = poolMemberFragment;
        dialogFragment = dialogfragment;
    }

    @Override
    public final void onClick(View view) {
        dialogFragment.dismiss();
    }
}
