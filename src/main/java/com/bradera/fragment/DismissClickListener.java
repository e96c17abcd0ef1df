/*
 * Cancel-button handler that dismisses the dialog fragment it was given. PoolMemberFragment
 * attaches it to the add-friend dialog's (page 4) cancel button.
 */
package com.bradera.fragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PoolMemberFragment fragment;
    final android.support.v4.app.DialogFragment dialogFragment;

    DismissClickListener(PoolMemberFragment poolMemberFragment,
                         android.support.v4.app.DialogFragment dialogfragment) {
        fragment = poolMemberFragment;
        dialogFragment = dialogfragment;
    }

    @Override
    public final void onClick(View view) {
        dialogFragment.dismiss();
    }

}
