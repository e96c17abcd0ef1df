/*
 * Sends a like or an unlike for the friend's current status through the profile service, then
 * disables the button.
 */
package com.bradera.fragment;

import android.view.View;

import com.dkm.imes.R;

final class LikeToggleClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;

    LikeToggleClickListener(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    public final void onClick(View v) {
        // The button label tells whether this click likes (+1) or unlikes (-1) the status
        if (fragment.likeButton.getText().toString().equals(fragment.getString(R.string.like_button_title))) {
            fragment.profileService.sendStatusComment(fragment.profileCallback, fragment.friendPin, fragment.statusSeq, 1);
        } else {
            fragment.profileService.sendStatusComment(fragment.profileCallback, fragment.friendPin, fragment.statusSeq, -1);
        }
        // Disabling the button stops further taps from sending another like or unlike comment
        // through this listener.
        fragment.likeButton.setEnabled(false);
    }
}
