/*
 * Leaves the like-view screen. It opens the screen named by the host intent's intentstring extra,
 * or the friend list when that extra is absent or null, then finishes the host activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class FriendListClickListener implements View.OnClickListener
{
    final LikeViewPoolFragment fragment;


    public void onClick(View view)
    {
        // user pencet icon home
        Bundle bun = fragment.getActivity().getIntent().getExtras();
        Intent intent;
        if(bun!=null&&bun.containsKey("intentstring")&&bun.getString("intentstring")!=null)
        {
            intent = IntentRouter.createIntent(fragment.getActivity(), bun.getString("intentstring"));
        }else
        {
            intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
        }
        // CLEAR_TOP closes activities above an existing instance of the target in the task rather
        // than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.hostActivity.startActivity(intent);
        fragment.hostActivity.finish();
    }

    FriendListClickListener(LikeViewPoolFragment fragment)
    {
        this.fragment = fragment;
    }
}
