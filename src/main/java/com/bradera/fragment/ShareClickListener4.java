package com.bradera.fragment;

import android.view.View;

final class ShareClickListener4 implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    ShareClickListener4(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Passes the stored intent string from the fragment arguments to the action listener.
     */
    public final void onClick(View v) {
        fragment.actionListener.showMessage(fragment.getArguments().getString("intentstring"));
    }
}
