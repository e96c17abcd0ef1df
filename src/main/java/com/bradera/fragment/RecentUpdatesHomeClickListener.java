package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Returns to the screen named by the "intentstring" extra, or to the friend list, and finishes
 * this activity.
 */
final class RecentUpdatesHomeClickListener implements android.view.View.OnClickListener {

    RecentUpdatesHomeClickListener(RecentUpdatesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        Bundle bundle = fragment.getActivity().getIntent().getExtras();
        Object obj = null;
        if (bundle != null && bundle.containsKey("intentstring") && bundle.getString("intentstring") != null)
            obj = IntentRouter.createIntent(fragment.getActivity(), bundle.getString("intentstring"));
        else
            obj = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
        ((Intent) (obj)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.getActivity().startActivity(((Intent) (obj)));
        fragment.getActivity().finish();
    }

    final RecentUpdatesFragment fragment;
}
