package com.bradera.fragment;

import android.view.View;

/**
 * Back control: asks the host TransferAccountActivity to open the friend list instead of
 * finishing.
 */
final class BackClickListener2 implements View.OnClickListener {
	final TransferAccountFragment owner;

	BackClickListener2(TransferAccountFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.openFriendList();
	}
}
