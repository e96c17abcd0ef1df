package com.bradera.fragment;

import android.view.View;

/**
 * Dismisses the dialog it was given; the owner fragment is held but not used on click.
 */
final class DismissClickListener2  implements View.OnClickListener {
    final BlackListFragment owner;
    final android.support.v4.app.DialogFragment dialog;
    DismissClickListener2(final BlackListFragment owner, final android.support.v4.app.DialogFragment dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }

}
