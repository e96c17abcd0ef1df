package com.bradera.fragment;

import android.content.DialogInterface;

/**
 * Any button press only dismisses the dialog, regardless of i.
 */
final class DialogDismissListener6 implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    DialogDismissListener6(PoolDiscussFragment b) {
        owner = b;
    }
}
