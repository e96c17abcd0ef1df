/*
 * Starts the edit-status screen with the status text currently shown and the fragment's
 * "intentstring" argument; the fragment must have arguments set. Because it uses request code 103
 * on the activity, the result comes back to the activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class EditStatusButtonListener implements View.OnClickListener {
	final OurProfileFragment owner;

	EditStatusButtonListener(OurProfileFragment owner) {
		this.owner = owner;
	}
	 
	@Override
	public final void onClick(View view) {
		Intent EditIntent = IntentRouter.createIntent(owner.getActivity(), "com.bradera.ui.EDITSTATUS");

		EditIntent.putExtra("status", owner.userstatusBox.getText().toString());
		EditIntent.putExtra("intentstring", owner.getArguments().getString("intentstring"));
		owner.getActivity().startActivityForResult(EditIntent,
				103);
	}

}
