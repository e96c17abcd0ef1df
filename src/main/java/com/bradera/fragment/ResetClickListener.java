/*
 * Resetting recipients removes their item from the layout, clears the service's active
 * conversations only while the service is connected, and disables the send button.
 */
package com.bradera.fragment;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	ResetClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {

		owner.containerLayout.removeView(owner.recipientsItem);

		// remove contact list
		if (owner.showRecipients)
			owner.broadcastSender.clearActiveConversations();

		owner.recipientsItem = null;
		owner.sendButton.setEnabled(false);
	}
}
