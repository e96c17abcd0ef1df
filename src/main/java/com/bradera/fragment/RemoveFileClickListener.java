/*
 * Removing the attached voice message takes its item off the layout, deletes the recorded file,
 * clears the recorder, path and voice flag, and disables the send button.
 */
package com.bradera.fragment;

import android.view.View;

import java.io.File;

final class RemoveFileClickListener implements View.OnClickListener {

	final BroadcastFragment owner;

	RemoveFileClickListener(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onClick(View v) {

		owner.containerLayout.removeView(owner.voiceItem);

		owner.voiceItem = null;

		// delete that file
		new File(owner.voicePath).delete();

		owner.voiceRecorder = null;
		owner.voicePath = null;
		owner.hasVoiceMessage = false;
		owner.sendButton.setEnabled(false);
	}
}
