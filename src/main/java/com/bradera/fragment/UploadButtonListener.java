package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * The upload button of the file-link page: lets the user pick the file to upload; the result
 * comes back as request 101, which opens the upload confirmation.
 */
final class UploadButtonListener implements View.OnClickListener {
	final FizzLinkUploadFragment fragment;

	UploadButtonListener(FizzLinkUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("*/*");
		// Any MIME type can be picked. Request code 101 must match the page's result handling that
		// opens the confirmation.
		fragment.startActivityForResult(i, 101);
	}
}
