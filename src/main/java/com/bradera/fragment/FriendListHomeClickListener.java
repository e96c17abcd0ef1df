/*
 * Home button handler that leaves the current activity for the action named in the launching
 * intent's "intentstring" extra, or for the friend list view action when there is none.
 * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward with the activities
 * above it removed, and the current activity then finishes.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Returns to the friend list, or to the screen given in "intentstring"
 */
final class FriendListHomeClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;

    FriendListHomeClickListener(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent i;
        Bundle b = fragment.getActivity().getIntent().getExtras();

        // A missing bundle, missing key or null value each fall back to the friend list.
        if (b != null && b.containsKey("intentstring") && b.getString("intentstring") != null) {
            i = IntentRouter.createIntent(fragment.getActivity(), b.getString("intentstring"));
        } else {
            i = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
        }
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.activity.startActivity(i);
        fragment.activity.finish();
    }
}
