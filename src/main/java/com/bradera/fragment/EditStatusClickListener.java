/*
 * Starts the edit-status screen with the current status text and the "intentstring" argument,
 * using request code 103 on the activity, so the result returns to the activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class EditStatusClickListener implements View.OnClickListener {
	final OurProfileFragment owner;

	EditStatusClickListener(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent EditIntent = IntentRouter.createIntent(owner.getActivity(), "com.bradera.ui.EDITSTATUS");
		EditIntent.putExtra("status", owner.userstatusBox.getText().toString());
		EditIntent.putExtra("intentstring", owner.getArguments().getString("intentstring"));
		owner.getActivity().startActivityForResult(EditIntent, 103);
	}
}
