package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Closes the add-friend dialog without any other action.
 */
final class LikeViewAddFriendCancelClickListener implements View.OnClickListener {
    private final LikeViewFragment owner;
    private final DialogFragment dialog;

    LikeViewAddFriendCancelClickListener(LikeViewFragment owner, DialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
