/*
 * Clicking opens the broadcast recipient screen through the intent router and passes
 * "com.bradera.ui.BROADCAST" as the intentstring extra, which NavigateClickListener reads as the
 * route to open when leaving.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class BroadcastRecipientClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	BroadcastRecipientClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {

		final Intent recepient = IntentRouter.createIntent(owner.getActivity(),
				"com.bradera.ui.BROADCAST_RECEPIENT");
		recepient.putExtra("intentstring", "com.bradera.ui.BROADCAST");
		owner.activity.startActivity(recepient);
	}
}
