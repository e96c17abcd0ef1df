/*
 * Click handler that leaves the pool info screen. It opens the screen named by the "intentstring"
 * extra of the host activity's launch intent, or the friend list when that extra is missing or
 * null. It then finishes the host activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class FriendListRedirectListener implements View.OnClickListener {
	final PoolInfoFragment ownerFragment;

	FriendListRedirectListener(PoolInfoFragment f) {
		ownerFragment = f;
	}

	@Override
	public void onClick(View v) {
		Intent target;
		Bundle extras = ownerFragment.getActivity().getIntent().getExtras();
		// getExtras() can return null, so that is checked before containsKey; the extra must also
		// be a non-null string.
		if (extras != null && extras.containsKey("intentstring") && ownerFragment.getActivity().getIntent().getStringExtra("intentstring") != null) {
			String targetUri = ownerFragment.getActivity().getIntent().getStringExtra("intentstring");
			target = IntentRouter.createIntent(ownerFragment.getActivity(), targetUri);
		} else {
			target = IntentRouter.createIntent(ownerFragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
		}

		// If the target activity is already in the task, CLEAR_TOP removes the activities above it
		// instead of stacking a new copy.
		target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		ownerFragment.activity.startActivity(target);
		// finish() runs after startActivity, so the host leaves the back stack once the new screen
		// is requested.
		ownerFragment.activity.finish();
	}

}
