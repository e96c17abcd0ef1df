/*
 * Handles the OK button of the friend-name dialog. It reads the text typed into the dialog's
 * friendname field, asks the profile service to store it as the friend's alias, and then closes
 * the dialog.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.EditText;

import com.dkm.imes.R;

final class FriendNameOkClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    final View dialogView;
    final android.support.v4.app.DialogFragment dialog;

    FriendNameOkClickListener(FriendProfileDetailFragment profileFragment, View view, android.support.v4.app.DialogFragment dialogFragment) {
        fragment = profileFragment;
        dialogView = view;
        dialog = dialogFragment;
    }

    public final void onClick(View v) {
        // The alias request is skipped when the service is unbound or null, but the dialog is
        // still dismissed below, so in that case the typed name is discarded.
        if (fragment.serviceBound && fragment.profileService != null) {
            EditText editText = (EditText) dialogView.findViewById(R.id.friendname);
            fragment.profileService.setFriendAlias(fragment.profileCallback, fragment.friendPin, editText.getText().toString());
        }
        dialog.dismiss();
    }
}
