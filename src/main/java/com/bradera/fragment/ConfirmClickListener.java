/*
 * Approve-button handler for the pending-request dialog: if the service is bound, it sends a
 * pending request from the local id to the recipient pin and message that onItemClick stored in
 * the activity intent, and then it dismisses the dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.service.CatfishService;

final class ConfirmClickListener implements View.OnClickListener {
    
    final PendingFriendsFragment fragment;
    final DialogFragment dialog;
    
    ConfirmClickListener(final PendingFriendsFragment pendingFriendFragment, final DialogFragment waitingCaDialog) {
        fragment=pendingFriendFragment;
        dialog=waitingCaDialog;
    }

    @Override
    public final void onClick(View view) {
        // When the service is not bound, no request is sent, but the dialog below is still
        // dismissed.
        if (fragment.bound) {
            Intent intent = fragment.activity.getIntent();
            fragment.service.addPendingRequest(fragment.pendingListener, CatfishService.getCatfishId(), intent.getStringExtra("recipientpin"), intent.getStringExtra("message"));
        }
        dialog.dismiss();
    }
}
