package com.bradera.fragment;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog, whichever button index i was pressed.
 */
final class DialogCancelListener3 implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    DialogCancelListener3(PoolDiscussFragment b) {
        owner = b;
    }
}
