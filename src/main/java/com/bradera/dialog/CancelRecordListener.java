/*
 * Cancel-button handler for VideoRecordDialog: frees the recorder and camera, marks the clip
 * unsaved, deletes the output file, then dismisses the dialog.
 */
package com.bradera.dialog;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

final class CancelRecordListener implements OnClickListener {

	final VideoRecordDialog fragment;

	CancelRecordListener(final VideoRecordDialog recordDialog) {
		this.fragment = recordDialog;
	}

	@Override
	public void onClick(View view) {
		// The recorder goes first because releaseRecorder calls camera.lock(), which needs the
		// camera that releaseCamera sets to null.
		fragment.releaseRecorder();
		fragment.releaseCamera();
		fragment.saved = false;
		new File(fragment.outputPath).delete();
		Log.d("VideoChatDialogFragment", " VideoChatDialogFragment dismiss() 2");
		fragment.dismiss();

	}

}
