package com.bradera.fragment;

import android.view.View;

/**
 * Dismisses the given dialog without touching the recording.
 */
final class BroadcastRecipientsOkClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final BroadcastFragment owner;

	BroadcastRecipientsOkClickListener(BroadcastFragment broadcastFragment, final android.support.v4.app.DialogFragment dialog) {
		this.owner = broadcastFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
