/*
 * Cancelling a voice recording stops the fragment's recorder if there is one, deletes the recorded
 * file, clears the fragment's recorder and path, and dismisses the recording dialog.
 */
package com.bradera.fragment;

import android.view.View;

import java.io.File;
import java.io.IOException;

final class CancelRecordingClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final BroadcastFragment owner;

	CancelRecordingClickListener(BroadcastFragment broadcastFragment, final android.support.v4.app.DialogFragment dialog) {
		this.owner = broadcastFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			if (owner.voiceRecorder != null) {
				owner.voiceRecorder.stop();
			}
		} catch (IOException e) {
			// recording could not be stopped
		} finally {

			// Any exception here is swallowed, including one from a recorder that is already null,
			// so the clearing below still runs.
			try {
				// delete audio file if canceled
				owner.voicePath = owner.voiceRecorder.getFilePath();
				new File(owner.voicePath).delete();
			} catch (Exception ignored) {
			}
			owner.voicePath = null;
			owner.voiceRecorder = null;
		}
		dialog.dismiss();
	}
}
