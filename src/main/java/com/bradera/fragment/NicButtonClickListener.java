/*
 * Dialog button handler that opens the NIC message screen for the pending request currently
 * selected, then closes the dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class NicButtonClickListener implements View.OnClickListener {

    final PendingFriendsFragment fragment;
    final DialogFragment dialog;

    NicButtonClickListener(final PendingFriendsFragment pendingFriendsFragment, final DialogFragment epingCaDialog) {
        fragment = pendingFriendsFragment;
        dialog = epingCaDialog;
    }

    @Override
    public final void onClick(View view) {
        // PendingFriendsFragment.onItemClick put the selected recipient pin into the activity
        // intent, and here it is passed on as the "nic" extra of the new intent.
        Intent intent = fragment.activity.getIntent();
        Intent nicintent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.NicMessageActivity");
        nicintent.putExtra("nic",intent.getStringExtra("recipientpin"));
        fragment.activity.startActivity(nicintent);
        dialog.dismiss();
    }
}
