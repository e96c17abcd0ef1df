package com.bradera.fragment;

import android.view.View;

final class FriendProfileEnlargePhotoClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;

    FriendProfileEnlargePhotoClickListener(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Opens the friend's photo enlarged.
     */
    public final void onClick(View v) {
        FriendProfileDetailFragment.openProfilePhoto(fragment);
    }
}
