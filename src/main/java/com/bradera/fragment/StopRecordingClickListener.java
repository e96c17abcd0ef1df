package com.bradera.fragment;

import android.view.View;

import java.io.IOException;

/**
 * Stops recording and attaches the result as a voice item.
 */
final class StopRecordingClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final BroadcastFragment owner;

	StopRecordingClickListener(BroadcastFragment broadcastFragment, final android.support.v4.app.DialogFragment dialog) {
		this.owner = broadcastFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			if (owner.voiceRecorder != null) {
				owner.voiceRecorder.stop();
				// The item is attached only while the service is bound.
				if (owner.showRecipients) {
					owner.voicePath = owner.voiceRecorder.getFilePath();
					owner.addVoiceItem();
				}
			}

		} catch (IOException e) {
			// recording could not be stopped
		} finally {
			// The recorder is dropped whether or not stopping worked, so dismissing keeps the file.
			owner.voiceRecorder = null;
		}
		// Dismissal happens after the finally step, even after a failed stop.
		dialog.dismiss();
	}
}
