package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Starts the QR code add-friend screen for a result and closes the dialog.
 */
final class PendingAddFriendByQrClickListener implements View.OnClickListener {

    final PendingFriendsFragment fragment;
    final DialogFragment dialog;

    PendingAddFriendByQrClickListener(final PendingFriendsFragment pendingFriendFragment, final DialogFragment addFriendDialog) {
        fragment = pendingFriendFragment;
        dialog = addFriendDialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = IntentRouter.createIntent(fragment.activity, "com.bradera.ui.ADDNEWFRIENDQRCODE");
        // Shares request code 0x65 (101) with the nic path, so both return the same kind of
        // result.
        fragment.activity.startActivityForResult(intent, 0x65);
        dialog.dismiss();
    }
}
