/*
 * Opens the topic profile screen for the topic shown in the owning fragment. The fragment's
 * arguments bundle and the topic details held in its fields are passed as extras, and the calling
 * intent's intentstring value is forwarded when present.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class TopicProfileClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        Intent topicProfileIntent=IntentRouter.createIntent(owner.getActivity(),
                                  "com.bradera.ui.TOPICPROFILE");
        // The arguments are copied first, so any key in them that shares a name with one of the
        // explicit extras below is overwritten by that extra.
        if(owner.arguments!=null) {
            topicProfileIntent.putExtras(owner.arguments);
        }
        // Set after the copied arguments, so this value always replaces any value of the same key
        // that came from them.
        topicProfileIntent.putExtra("is_disscuss",true);  //$NON-NLS-1$
        topicProfileIntent.putExtra("message",owner.messageText);  //$NON-NLS-1$
        topicProfileIntent.putExtra("title",owner.topicTitle);  //$NON-NLS-1$
        topicProfileIntent.putExtra("sender",owner.sender);  //$NON-NLS-1$
        topicProfileIntent.putExtra("senderpin",owner.senderPin);  //$NON-NLS-1$
        topicProfileIntent.putExtra("username",owner.userName);  //$NON-NLS-1$
        topicProfileIntent.putExtra("date",owner.date);  //$NON-NLS-1$
        topicProfileIntent.putExtra("topic_key",owner.topicKey);  //$NON-NLS-1$
        topicProfileIntent.putExtra("member_count",owner.memberCount);  //$NON-NLS-1$
        topicProfileIntent.putExtra("discuss_count",owner.discussCount);  //$NON-NLS-1$
        topicProfileIntent.putExtra("image_path",owner.imagePath);  //$NON-NLS-1$
        topicProfileIntent.putExtra("attach_path",owner.attachPath);  //$NON-NLS-1$
        topicProfileIntent.putExtra("invitor",owner.invitor); //$NON-NLS-1$
        topicProfileIntent.putExtra("image_thumb",owner.imageThumb); //$NON-NLS-1$
        // intentstring is forwarded only when the current intent has extras and the value is
        // non-null, so an absent value never turns into an explicit null extra.
        Bundle intentData=owner.getActivity().getIntent().getExtras();
        if(intentData!=null) {
            if(intentData.containsKey("intentstring")) {
                String jie=intentData.getString("intentstring");
                if(jie!=null) {
                    topicProfileIntent.putExtra("intentstring",jie);
                }
            }
        }
        // The screen is started with startActivity, not startActivityForResult, so no result comes
        // back to this fragment.
        owner.activity.startActivity(topicProfileIntent);
    }

    TopicProfileClickListener(PoolDiscussFragment b) {
        owner = b;
    }
}
