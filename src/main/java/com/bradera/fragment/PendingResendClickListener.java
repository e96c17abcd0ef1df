package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.service.CatfishService;

/**
 * Resends the friend request for the selected pending entry with its original message, then closes
 * the dialog.
 */
final class PendingResendClickListener implements View.OnClickListener {
    
    final PendingFriendsFragment fragment;
    final DialogFragment dialog;
    
    PendingResendClickListener(final PendingFriendsFragment pendingFriendFragment, final DialogFragment waitingCaDialog) {
        fragment=pendingFriendFragment;
        dialog=waitingCaDialog;
    }

    @Override
    public final void onClick(View view) {
        // Without a bound service nothing is sent, but the dialog still closes.
        if (fragment.bound) {
            Intent intent = fragment.activity.getIntent();
            fragment.service.addPendingRequest(fragment.pendingListener, CatfishService.getCatfishId(), intent.getStringExtra("recipientpin"), intent.getStringExtra("message"));
        }
        dialog.dismiss();
    }
}
