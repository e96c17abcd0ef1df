/*
 * Sends a friend request for the pin carried in a pending intent. It dismisses the dialog, takes
 * the intent kept by the retained fragment, and asks the bound service to add that friend.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;

final class FriendRequestClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;

    FriendRequestClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        fragment.chatHelper = RetainFragment.findOrCreate(fragment.getActivity().getSupportFragmentManager(), "RetainStatusCommentFragment");
        // An intent the fragment already holds takes priority over the retained one. The retained
        // copy is cleared either way, so it is not picked up again.
        if(fragment.pendingIntent == null)
            fragment.pendingIntent = fragment.chatHelper.getIntent();
        fragment.chatHelper.setIntent(null);
        // If the service is not bound, pendingIntent stays set on the fragment and nothing is
        // sent.
        if(fragment.isBound && fragment.pendingIntent != null)
        {
            String deviceId =  CatfishService.getCatfishId();
            fragment.catfishService.addFriendByIdentifier(fragment.statusCallback, deviceId, fragment.pendingIntent.getStringExtra("friendpin"));
            fragment.pendingIntent = null;
            fragment.isRefreshing = true;
        }
    }
}
