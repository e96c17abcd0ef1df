package com.bradera.fragment;

import android.view.View;

final class ProfileRemoveFriendCancelClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    final android.support.v4.app.DialogFragment    dialog;
    ProfileRemoveFriendCancelClickListener(FriendProfileDetailFragment profileFragment, android.support.v4.app.DialogFragment dialogFragment) {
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
