/*
 * Opens the send-via screen with text made from the friend's name and status, both read from the
 * fragment's arguments.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ShareTextClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    ShareTextClickListener(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    public final void onClick(View v) {
        String intents = fragment.getArguments().getString("friendstatus");
        String friends = fragment.getArguments().getString("friendname");
        Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
        // For the name "Ann" and the status "Hi", the text is @Ann: followed by a newline and "Hi"
        // in quotes. A missing argument appears as the word null.
        intent.putExtra("android.intent.extra.TEXT", "@" + friends + ": \n\"" + intents + "\"");
        fragment.startActivity(intent);
    }
}
