package com.bradera.fragment;

import android.view.View;

/**
 * Back control: asks the host TransferAccountActivity to open the friend list instead of
 * finishing.
 */
final class TransferAccountBackClickListener implements View.OnClickListener {
	final TransferAccountFragment owner;

	TransferAccountBackClickListener(TransferAccountFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.openFriendList();
	}
}
