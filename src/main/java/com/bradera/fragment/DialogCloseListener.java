package com.bradera.fragment;

import android.content.DialogInterface;

/**
 * Dialog click handler whose only action is dismissing the dialog it was clicked in, whatever
 * button index arrives.
 */
final class DialogCloseListener implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    DialogCloseListener(PoolDiscussFragment b) {
        owner = b;
    }
}
