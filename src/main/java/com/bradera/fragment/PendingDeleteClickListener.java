package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Deletes the selected pending request through the service when bound, then closes the dialog.
 */
final class PendingDeleteClickListener implements View.OnClickListener {
    
    final PendingFriendsFragment fragment;
    final DialogFragment dialog;
    
    PendingDeleteClickListener(final PendingFriendsFragment pendingFriendFragment, final DialogFragment waitingCaDialog) {
        fragment=pendingFriendFragment;
        dialog=waitingCaDialog;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.bound) {
            Intent intent = fragment.activity.getIntent();
            // The pin comes from the intent extra set when the row was clicked.
            fragment.service.deletePendingRequest(fragment.pendingListener,intent.getStringExtra("recipientpin"));
        }
        dialog.dismiss();
    }
}
