/*
 * Opens the chat screen for a pool member. It builds an intent for the chat action, copies the
 * member's bundle into it, adds the pool list action under the "intentstring" extra, and starts it
 * from the host activity. It then closes the member dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ChatOpenListener implements View.OnClickListener {
    final PoolMemberFragment fragment;
    final Bundle args;
    final android.support.v4.app.DialogFragment dialogFragment;

    ChatOpenListener(PoolMemberFragment poolMemberFragment, Bundle bundle,
                     android.support.v4.app.DialogFragment dialogfragment) {
        fragment = poolMemberFragment;
        args = bundle;
        dialogFragment = dialogfragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.CHAT");
        intent.putExtras(args);
        intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");
        fragment.activity.startActivity(intent);
        dialogFragment.dismiss();
    }
}
