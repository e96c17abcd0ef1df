/*
 * Starts the system video capture activity for request code 108, which ChatHandler handles by
 * copying the video into the .cfvideo folder and sending it, and dismisses the menu dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

final class VideoCameraListener implements View.OnClickListener {
final ChatFragment fragment;
final android.support.v4.app.DialogFragment dialog;

	VideoCameraListener(ChatFragment fragment, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The .cfvideo folder under storageRoot is made first because the copy step writes into
		// it.
		File dirExist = new File(ChatFragment.storageRoot + "/.cfvideo");
		if (!dirExist.exists()) {
			if (!dirExist.mkdir()) {
				dialog.dismiss();
			}
		}

		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Capture is limited to 30 seconds, low quality (0) and about 2,000,000 bytes.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Long.valueOf(2000000));
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
		fragment.getActivity().startActivityForResult(imageCaptureIntent, 108);
		dialog.dismiss();
	}
}
