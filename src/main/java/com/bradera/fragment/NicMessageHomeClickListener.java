package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

// home button to return to friend list
final class NicMessageHomeClickListener implements View.OnClickListener
{
    final NicMessageFragment fragment;

    NicMessageHomeClickListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onClick(View arg0)
    {
        // The result is unused; the call has no effect.
        fragment.getActivity().getIntent().getExtras();
        final Intent friendListView = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
        // CLEAR_TOP drops activities above the friend list, and finish() also ends this one.
        friendListView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.activity.startActivity(friendListView);
        fragment.activity.finish();
    }
}
