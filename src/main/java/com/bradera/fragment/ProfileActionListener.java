/*
 * Hides the fragment's interceptLink view when whatever it is registered with reports a dismissal.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

final class ProfileActionListener implements DismissCallback {
    final FriendProfileDetailFragment fragment;
    ProfileActionListener(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public final void onDismiss() {
        fragment.interceptLink.hide();
    }
}
