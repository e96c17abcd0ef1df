package com.bradera.fragment;

import android.view.View;

/**
 * Dismisses the given dialog without touching the recording.
 */
final class DismissClickListener3 implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final BroadcastFragment owner;

	DismissClickListener3(BroadcastFragment broadcastFragment, final android.support.v4.app.DialogFragment dialog) {
		this.owner = broadcastFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
