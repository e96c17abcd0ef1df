package com.bradera.fragment;

import android.view.View;

/**
 * Dismisses the dialog it was given; the owner fragment is held but not used on click.
 */
final class BlackListRemoveCancelClickListener  implements View.OnClickListener {
    final BlackListFragment owner;
    final android.support.v4.app.DialogFragment dialog;
    BlackListRemoveCancelClickListener(final BlackListFragment owner, final android.support.v4.app.DialogFragment dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }

}
