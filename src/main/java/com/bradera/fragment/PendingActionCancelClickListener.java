package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Closes the pending-request dialog without acting.
 */
final class PendingActionCancelClickListener implements View.OnClickListener{
    
    final PendingFriendsFragment fragment;
    final DialogFragment dialog;
    
    PendingActionCancelClickListener(final PendingFriendsFragment pendingFriendFragment, final DialogFragment waitingCaDialog){
        fragment=pendingFriendFragment;
        dialog=waitingCaDialog;
    }
    
    @Override
    public final void onClick(View view) {
        // The fragment is held but unused here; only the dialog is dismissed.
        dialog.dismiss();
    }
}
