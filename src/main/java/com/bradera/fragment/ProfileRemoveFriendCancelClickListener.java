package com.bradera.fragment;

import android.view.View;

final class ProfileRemoveFriendCancelClickListener implements android.view.View.OnClickListener {
    final FriendProfileFragment2 fragment;
    final android.support.v4.app.DialogFragment    dialog;
    ProfileRemoveFriendCancelClickListener(FriendProfileFragment2 profileFragment, android.support.v4.app.DialogFragment dialogFragment) {
        fragment = profileFragment;
        dialog = dialogFragment;
    }

    /**
     * Dismisses the dialog without sending a request.
     */
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
