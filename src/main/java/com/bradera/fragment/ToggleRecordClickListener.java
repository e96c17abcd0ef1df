/*
 * Clicking hides the keyboard for the message input and then toggles the emoticon panel, showing
 * it when it is hidden and hiding it when it is shown.
 */
package com.bradera.fragment;

import android.view.View;

final class ToggleRecordClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	ToggleRecordClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {

		owner.hideKeyboard(owner.messageInput);

		if (!owner.emoticonBar.isPanelShown()) {

			// Opens emoticon bar panel
			if (owner.emoticonBar.isPanelShown()) {
				owner.emoticonBar.hide();
			}
			owner.emoticonBar.show();

		} else {
			owner.emoticonBar.hide();
		}
	}
}
