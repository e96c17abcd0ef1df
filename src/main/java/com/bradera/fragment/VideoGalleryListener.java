/*
 * Swaps the menu dialog for a VideoRecordDialog for this user's pin, with a ShareDismissListener
 * that sends the saved recording when that dialog closes.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.VideoRecordDialog;

final class VideoGalleryListener implements View.OnClickListener {
final ChatFragment fragment;
final android.support.v4.app.DialogFragment dialog;

	VideoGalleryListener(ChatFragment fragment, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		VideoRecordDialog videoDialog = new VideoRecordDialog(fragment.getActivity(), fragment.myPin);
		// The dismiss listener is attached before show, so it is in place for any dismissal.
		videoDialog.setOnDismissListener(new ShareDismissListener
			(this, videoDialog));

		videoDialog.show(fragment.getFragmentManager(), "");
		dialog.dismiss();
	}
}
