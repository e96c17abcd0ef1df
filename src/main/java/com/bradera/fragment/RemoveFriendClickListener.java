/*
 * Confirms removal of the friend shown in the fragment. When the profile service is bound and
 * non-null, it is asked to delete the friend under the current Catfish id; the dialog is dismissed
 * either way.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;

final class RemoveFriendClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    final android.support.v4.app.DialogFragment    dialog;
    RemoveFriendClickListener(FriendProfileDetailFragment profileFragment, android.support.v4.app.DialogFragment dialogFragment) {
        fragment = profileFragment;
        dialog = dialogFragment;
    }

    public final void onClick(View v) {
        if (fragment.serviceBound && fragment.profileService != null) {
            fragment.profileService.deleteFriend(fragment.profileCallback, CatfishService.getCatfishId(), fragment.friendPin);
        }
        dialog.dismiss();
    }
}
