/*
 * Click handler for a member's add-friend button. Unless the member is the current user, it closes
 * the member dialog and asks DialogFactory for dialog 4, passing the member's bundle tagged with
 * this fragment's name.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class AddFriendClickListener implements View.OnClickListener {
    final PoolMemberFragment fragment;
    final String friendId;
    final android.support.v4.app.DialogFragment dialogFragment;
    final Bundle args;

    AddFriendClickListener(PoolMemberFragment poolMemberFragment, String id,
                           android.support.v4.app.DialogFragment dialogfragment, Bundle bundle) {
        fragment = poolMemberFragment;
        friendId = id;
        dialogFragment = dialogfragment;
        args = bundle;
    }

    @Override
    public final void onClick(View view) {
        // compareTo gives 0 only for equal ids, so clicking one's own entry does nothing.
        if ((friendId.compareTo(PoolMemberFragment.currentUserId) != 0)) {
            dialogFragment.dismiss();
            // The tag is written into the same Bundle object the caller passed in, so that bundle
            // keeps the entry after this click.
            args.putString("tag", "PoolMemberFragment");
            DialogFactory.showDialog(4, args, fragment.getActivity().getSupportFragmentManager(),
                    fragment, fragment.activity);
        }
    }

}
