package com.bradera.fragment;

import android.view.View;

final class ProfileSetAliasCancelClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    final android.support.v4.app.DialogFragment    dialog;
    ProfileSetAliasCancelClickListener(FriendProfileDetailFragment profileFragment, android.support.v4.app.DialogFragment dialogFragment) {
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
