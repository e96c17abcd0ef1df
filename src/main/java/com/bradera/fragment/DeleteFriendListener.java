/*
 * Removes a member from the current user's friends. On click it passes the fragment's controller,
 * CatfishService's current id and the member id to the service client, then closes the dialog.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;

final class DeleteFriendListener implements View.OnClickListener {
    final PoolMemberFragment fragment;
    final String sender;
    final android.support.v4.app.DialogFragment dialogFragment;

    DeleteFriendListener(PoolMemberFragment poolMemberFragment, String friendId,
                         android.support.v4.app.DialogFragment dialogfragment) {
        fragment = poolMemberFragment;
        sender = friendId;
        dialogFragment = dialogfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.serviceClient.deleteFriend(fragment.controller, CatfishService.getCatfishId(), sender);
        dialogFragment.dismiss();
    }
}
