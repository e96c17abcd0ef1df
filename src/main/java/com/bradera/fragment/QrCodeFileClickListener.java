package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system picker for a picture holding a friend's QR code; the choice returns to the
 * friends screen with request code 4, where the code is read.
 */
final class QrCodeFileClickListener implements View.OnClickListener {
	QrCodeFileClickListener(android.support.v4.app.Fragment fragment,
			android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = fragment;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		fragment.getActivity().startActivityForResult(intent, 4);
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final android.support.v4.app.Fragment fragment;
}
