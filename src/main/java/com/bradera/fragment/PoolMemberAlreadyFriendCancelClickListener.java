package com.bradera.fragment;

import android.view.View;

/**
 * Closes the dialog it was built with when the bound view is clicked; the fragment is held but not
 * used here.
 */
final class PoolMemberAlreadyFriendCancelClickListener implements View.OnClickListener {
	final PoolMemberFragment fragment;
	final android.support.v4.app.DialogFragment dialog;
	
	PoolMemberAlreadyFriendCancelClickListener(PoolMemberFragment fragment, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
   public final void onClick(View view) {
	    dialog.dismiss();
   }
}
