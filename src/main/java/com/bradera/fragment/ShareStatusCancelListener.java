/*
 * Handles the picker's instant-status button: it swaps the main screen's send button for the
 * status-share button and dismisses the picker.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

final class ShareStatusCancelListener implements View.OnClickListener {
	final SendViaFragment fragment;
	final DialogFragment dialog;
	
	ShareStatusCancelListener(SendViaFragment fragmentContact,DialogFragment dialog) {
		this.fragment  = fragmentContact;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		fragment.shareToFriendsButton.setVisibility(View.GONE);
		fragment.shareToFriendsStatusButton.setVisibility(View.VISIBLE);
		dialog.dismiss();
	}
}
