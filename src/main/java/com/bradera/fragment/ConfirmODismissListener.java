/*
 * Dialog button handler that makes the same leave-conference call as ConfirmOActionListener, using
 * the fragment's callback, pin and topic key, then closes the dialog.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

final class ConfirmODismissListener implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    ConfirmODismissListener(PoolDiscussFragment b) {
        owner = b;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        owner.catfishApi.leaveConference(owner.poolCallback, owner.userPin, owner.topicKey);
        dialoginterface.dismiss();
    }
}
