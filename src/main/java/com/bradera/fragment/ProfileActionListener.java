package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

final class ProfileActionListener implements DismissCallback {
    final FriendProfileFragment2 fragment;
    ProfileActionListener(FriendProfileFragment2 profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public final void onDismiss() {
        fragment.interceptLink.hide();
    }
}
