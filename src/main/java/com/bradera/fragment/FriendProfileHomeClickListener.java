package com.bradera.fragment;

import android.view.View;

final class FriendProfileHomeClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    FriendProfileHomeClickListener(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Passes the stored intent string from the fragment arguments to the action listener.
     */
    public final void onClick(View v) {
        fragment.actionListener.showMessage(fragment.getArguments().getString("intentstring"));
    }
}
