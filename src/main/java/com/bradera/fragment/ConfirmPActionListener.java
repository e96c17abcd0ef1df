/*
 * Dialog button handler that asks the fragment's catfishApi to delete the conference given by its
 * callback, user pin and topic key, then dismisses the dialog.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

final class ConfirmPActionListener implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The delete request is sent before the dialog is dismissed.
        owner.catfishApi.deleteConference(owner.poolCallback, owner.userPin, owner.topicKey);
        dialoginterface.dismiss();
    }

    ConfirmPActionListener(PoolDiscussFragment b) {
        owner = b;
    }
}
