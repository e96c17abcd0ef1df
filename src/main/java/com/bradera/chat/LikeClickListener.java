/*
 * Opens the like list for a conversation. The clicked view's tag is turned into a string and
 * passed as the conversation key. The screen is started for a result from the adapter's context,
 * which must be an Activity.
 */
package com.bradera.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class LikeClickListener implements View.OnClickListener
{
   
    final StatusCommentAdapter adapter;

    LikeClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final void onClick(View view)
    {
        String s = view.getTag().toString();
        Intent intent = IntentRouter.createIntent(adapter.context, "com.bradera.LikeViewActivity");
        intent.putExtra("convkey", view.getTag().toString());
        ((Activity)adapter.context).startActivityForResult(intent, 0);
        
    }
}
