package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the send button in step with the message text.
 */
final class InputWatcher implements TextWatcher {

	final BroadcastFragment owner;

	InputWatcher(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void afterTextChanged(Editable s) {

		// if message is not empty
		if (owner.messageInput.getText().toString() != null
				&& !owner.messageInput.getText().toString().equals("")) {

			// check if contact list is NOT empty
			if (owner.recipientsItem != null)
				owner.sendButton.setEnabled(true);

		} else {
			// disable submit button unless a voice message is attached
			if (!owner.hasVoiceMessage)
				owner.sendButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
