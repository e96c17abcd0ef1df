/*
 * Shows the dialog that DialogFactory builds for id 9, tagged "FriendProfileFragment", with the
 * fragment and its context. The dialog goes through the hosting activity's support fragment
 * manager.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class OpenFriendTabClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    OpenFriendTabClickListener(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    public final void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("tag", "FriendProfileFragment");
        // getActivity() must be non-null here, so the click only works while the fragment is
        // attached.
        DialogFactory.showDialog(9, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
    }
}
