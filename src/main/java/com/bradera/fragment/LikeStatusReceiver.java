/*
 * Listens for like-result broadcasts. When a broadcast concerns the friend shown by the fragment
 * and carries cek "notme", it copies the like count into the fragment's static likeStatus and
 * refreshes the count on screen.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LikeStatusReceiver extends BroadcastReceiver {
    final FriendProfileDetailFragment fragment;

    LikeStatusReceiver(FriendProfileDetailFragment profileFragment) {
        super();
        fragment = profileFragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                String cek = "FriendProfile: RECEIVE BROADCAST: ACTION=" + action;
                // compareTo returning 0 means an exact string match; broadcasts with any other
                // action are ignored.
                if (action.compareTo("com.bradera.ui.STATUSLIKERESULT") == 0) {
                    cek = intent.getStringExtra("cek");
                    String pin = intent.getStringExtra("pin");
                    // Only react to like results sent by other screens for this friend
                    if (cek != null && cek.compareTo("notme") == 0 && pin != null && fragment.friendPin != null && fragment.friendPin.compareTo(pin) == 0) {
                        // likeStatus is static, so the value is shared by every
                        // FriendProfileDetailFragment instance; a missing extra gives 0.
                        FriendProfileDetailFragment.likeStatus = intent.getIntExtra("likestatus", 0);
                        fragment.refreshLikeCount();
                    }
                }
            }
        }
    }
}
