package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class LikeViewHomeClickListener implements View.OnClickListener {
    private final LikeViewFragment owner;

    LikeViewHomeClickListener(LikeViewFragment owner) {
        this.owner = owner;
    }

    /**
     * Returns to the screen named by the "intentstring" extra, or to the friend list if there is
     * none. CLEAR_TOP avoids stacking duplicates, and this activity finishes.
     */
    @Override
    public void onClick(View v) {
        Bundle extras = owner.getActivity().getIntent().getExtras();

        Intent intent;
        if (extras != null && extras.containsKey("intentstring") && extras.getString("intentstring") != null) {
            intent = IntentRouter.createIntent(owner.getActivity(), extras.getString("intentstring"));
        } else {
            intent = IntentRouter.createIntent(owner.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.likeViewActivity.startActivity(intent);
        owner.likeViewActivity.finish();
    }
}
