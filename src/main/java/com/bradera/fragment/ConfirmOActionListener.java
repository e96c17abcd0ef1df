/*
 * Dialog button handler that asks the owning fragment's catfishApi to leave the conference given
 * by its callback, user pin and topic key, then dismisses the dialog.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

final class ConfirmOActionListener implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The leave request is sent before the dialog is dismissed.
        owner.catfishApi.leaveConference(owner.poolCallback, owner.userPin, owner.topicKey);
        dialoginterface.dismiss();
    }

    ConfirmOActionListener(PoolDiscussFragment b) {
        owner = b;
    }
}
