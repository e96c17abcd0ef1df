package com.bradera.fragment;

import android.view.View;

final class RefreshClickListener2 implements android.view.View.OnClickListener {
    final FriendProfileFragment2 fragment;

    RefreshClickListener2(FriendProfileFragment2 profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Hands the click to the fragment's refresh.
     */
    public final void onClick(View v) {
        fragment.refresh();
    }
}
