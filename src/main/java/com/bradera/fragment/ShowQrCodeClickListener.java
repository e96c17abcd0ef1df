/*
 * Starts the QR-code screen for the friend shown in the fragment. It passes the friend PIN as
 * userpin and the fragment's customId.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ShowQrCodeClickListener implements android.view.View.OnClickListener {
    final FriendProfileDetailFragment fragment;
    ShowQrCodeClickListener(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    public final void onClick(View v) {
        Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.SHOWQRCODE");
        intent.putExtra("userpin", fragment.friendPin);
        intent.putExtra("customid", fragment.customId);
        // The screen is started through the hosting activity, so the fragment must still be
        // attached when the click happens.
        fragment.getActivity().startActivity(intent);
    }
}
