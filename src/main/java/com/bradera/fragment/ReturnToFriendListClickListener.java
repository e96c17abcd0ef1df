/*
 * Leaves the add-new-friend screen and returns to where the user came from. The target is the
 * action named in the launching intent's intentstring extra when present, otherwise the friend
 * list view.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ReturnToFriendListClickListener implements View.OnClickListener {
	 ReturnToFriendListClickListener(AddNewFriendFragment addnewfriendfragment) {
		super();
		this.fragment = addnewfriendfragment;
	}

	public final void onClick(View view) {
		Bundle bundle = fragment.getActivity().getIntent().getExtras();
		Intent intent;
		// Both checks are needed, because containsKey alone still allows a null value.
		if (bundle != null && bundle.containsKey("intentstring")
				&& fragment.getActivity().getIntent().getStringExtra("intentstring") != null) {
			String s = fragment.getActivity().getIntent().getStringExtra(
					"intentstring");
			intent = IntentRouter.createIntent(fragment.getActivity(),
					s);
		} else {
			intent = IntentRouter.createIntent(fragment.getActivity(),
					"com.bradera.ui.FRIENDLISTVIEW");
		}
		// CLEAR_TOP closes any activities above an existing instance of the target instead of
		// stacking a new copy. The current activity then finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.activity.startActivity(intent);
		fragment.activity.finish();
	}
	final AddNewFriendFragment fragment;
}
