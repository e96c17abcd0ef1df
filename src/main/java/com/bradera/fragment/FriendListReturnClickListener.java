/*
 * Handles the return action from a pool discussion. It first updates the topic's sticker autoplay
 * setting. It then starts either the screen named by the launching intent's "intentstring" extra
 * or, by default, the friend list, and finishes the current activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.MessageType;

final class FriendListReturnClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;

    FriendListReturnClickListener(PoolDiscussFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.catfishApi.updatePoolStickerAutoplay(this.owner.poolCallback, this.owner.topicKey, MessageType.STIKER_MESSAGE_POOL);
        Bundle extras;
        Intent intent;
        // A missing bundle, a missing key or a null value all fall through to the friend-list
        // default below.
        if ((extras = this.owner.getActivity().getIntent().getExtras()) != null) {
            if (extras.containsKey("intentstring") && extras.getString("intentstring") != null) {
                intent = IntentRouter.createIntent(this.owner.getActivity(), extras.getString("intentstring"));
                // With FLAG_ACTIVITY_CLEAR_TOP the screens above the target
                // are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.owner.activity.startActivity(intent);
                // finish() removes this screen after the new one starts, and the return skips the
                // fallback navigation.
                this.owner.activity.finish();
                return;
            }
        }

        intent = IntentRouter.createIntent(this.owner.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.owner.activity.startActivity(intent);
        this.owner.activity.finish();
    }
}
