package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Replaces the current screen with the friend list.
 */
final class FriendsOpenFriendListClickListener implements View.OnClickListener {
	 FriendsOpenFriendListClickListener(
			FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}

	public final void onClick(View view) {
		fragment.getActivity().getIntent().getExtras();
		Intent intent = IntentRouter.createIntent(fragment.getActivity(),
				"com.bradera.ui.FRIENDLISTVIEW");
		// FLAG_ACTIVITY_CLEAR_TOP means an existing friend list instance is reused and
		// the screens above it are dropped.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.activity.startActivity(intent);
		fragment.activity.finish();
	}
	final FriendsFragment fragment;
}
