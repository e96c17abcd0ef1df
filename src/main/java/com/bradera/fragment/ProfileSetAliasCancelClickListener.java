package com.bradera.fragment;

import android.view.View;

final class ProfileSetAliasCancelClickListener implements android.view.View.OnClickListener {
    final FriendProfileFragment2 fragment;
    final android.support.v4.app.DialogFragment    dialog;
    ProfileSetAliasCancelClickListener(FriendProfileFragment2 profileFragment, android.support.v4.app.DialogFragment dialogFragment) {
        fragment = profileFragment;
        dialog = dialogFragment;
    }

    /**
     * Closes the dialog without changing anything.
     */
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
