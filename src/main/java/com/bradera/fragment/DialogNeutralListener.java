/*
 * Dialog click handler that just dismisses the dialog, ignoring which button was pressed.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

final class DialogNeutralListener implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    DialogNeutralListener(PoolDiscussFragment b) {
        owner = b;
    }
}
