/*
 * Dialog button handler that makes the same delete-conference call as ConfirmPActionListener,
 * using the fragment's callback, pin and topic key, then closes the dialog.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

final class ConfirmPDismissListener implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    ConfirmPDismissListener(PoolDiscussFragment b) {
        owner = b;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        owner.catfishApi.deleteConference(owner.poolCallback, owner.userPin, owner.topicKey);
        dialoginterface.dismiss();
    }
}
