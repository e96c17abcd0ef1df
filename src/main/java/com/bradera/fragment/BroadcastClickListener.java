/*
 * Clicking opens a dialog tagged "BroadcastFragment", shown through the activity's support
 * fragment manager with the broadcast fragment as its owner.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class BroadcastClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	BroadcastClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {
		Bundle dialogBundle = new Bundle();
		dialogBundle.putString("tag", "BroadcastFragment");
		// getActivity() is called here, so the fragment must still be attached when the button is
		// clicked.
		DialogFactory.showDialog(25, dialogBundle, owner.getActivity().getSupportFragmentManager(),
				owner, owner.activity);
	}
}
