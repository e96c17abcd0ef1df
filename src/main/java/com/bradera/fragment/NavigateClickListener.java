/*
 * Leaves the broadcast screen: it opens the route named by the activity intent's "intentstring"
 * extra, or the friend list route when there is none, and then finishes the current activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class NavigateClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	NavigateClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {

		Intent navigateIntent;

		Bundle bundle = owner.getActivity().getIntent().getExtras();
		// Falls back to the friend list when the extras are null, lack the key, or hold a null
		// value for it.
		if (bundle == null || !bundle.containsKey("intentstring")
				|| owner.getActivity().getIntent().getStringExtra("intentstring") == null)
			navigateIntent = IntentRouter.createIntent(owner.getActivity(),
					"com.bradera.ui.FRIENDLISTVIEW");
		else
			navigateIntent = IntentRouter.createIntent(owner.getActivity(),
					owner.getActivity().getIntent().getStringExtra("intentstring"));

		// CLEAR_TOP removes the activities that sit above an existing instance of the target in
		// the task.
		navigateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.activity.startActivity(navigateIntent);
		owner.activity.finish();

	}
}
