/*
 * Leaves the current screen for another activity and finishes this one.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class OpenFriendListClickListener implements View.OnClickListener {
	final PoolMemberFragment fragment;
	
	OpenFriendListClickListener(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {

		Intent i;
		Bundle extras = fragment.getActivity().getIntent().getExtras();
		// The target is the launching intent's "intentstring" extra when it is present and
		// non-null; otherwise the friend list view opens.
		if (extras != null && extras.containsKey("intentstring") &&
				fragment.getActivity().getIntent().getStringExtra("intentstring") != null) {
			String intentString = fragment.getActivity().getIntent().getStringExtra("intentstring");
			i= IntentRouter.createIntent(fragment.getActivity(), intentString);
		} else {
			i = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
		}
		// CLEAR_TOP reuses an instance of the target already in the task and drops the activities
		// above it, and finish then closes this one.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.activity.startActivity(i);
		fragment.activity.finish();
	}
}
