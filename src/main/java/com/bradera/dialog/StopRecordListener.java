/*
 * Record-button handler for VideoRecordDialog: stops and frees an active recording, marks the clip
 * saved and dismisses the dialog.
 */
package com.bradera.dialog;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

final class StopRecordListener implements OnClickListener {

	final VideoRecordDialog fragment;

	StopRecordListener(VideoRecordDialog recordDialog) {
		this.fragment = recordDialog;
	}

	@Override
	public void onClick(final View v) {
		if (fragment.recording == true && fragment.recorder != null) {
			fragment.recorder.stop();
			fragment.releaseRecorder();
			fragment.releaseCamera();
		}

		// Set even when the stop branch is skipped, so isSaved() then reads true.
		fragment.saved = true;
		Log.d("VideoChatDialogFragment", " VideoChatDialogFragment dismiss() 3");
		fragment.dismiss();

	}

}
