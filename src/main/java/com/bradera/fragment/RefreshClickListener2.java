package com.bradera.fragment;

import android.view.View;

final class RefreshClickListener2 implements android.view.View.OnClickListener {
    final FriendProfileFragment2 fragment;

    RefreshClickListener2(FriendProfileFragment2 profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Opens the friend's photo enlarged.
     */
    public final void onClick(View v) {
        FriendProfileFragment2.openProfilePhoto(fragment);
    }
}
