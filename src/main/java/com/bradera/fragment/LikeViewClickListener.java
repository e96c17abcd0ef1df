/*
 * Opens the screen for the likes on the friend's status. It passes a key built from the friend PIN
 * and the status sequence, along with the fragment's intentstring argument.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class LikeViewClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    LikeViewClickListener(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    public final void onClick(View v) {
        // For PIN "A1" and status sequence 7, the key is "sl:A1:7".
        String convkey = "sl:" + fragment.friendPin + ":" + fragment.statusSeq;
        Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.LikeViewActivity");
        intent.putExtra("convkey", convkey);
        intent.putExtra("intentstring", fragment.getArguments().getString("intentstring"));
        // Request code 0 delivers the result back to this fragment's onActivityResult.
        fragment.startActivityForResult(intent, 0);
    }
}
