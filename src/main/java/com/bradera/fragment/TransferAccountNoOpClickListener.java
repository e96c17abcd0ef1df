package com.bradera.fragment;

import android.view.View;

/**
 * Handler for the done button. A click has no effect.
 */
final class TransferAccountNoOpClickListener implements View.OnClickListener {
	final TransferAccountFragment owner;

	TransferAccountNoOpClickListener(TransferAccountFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
	}
}
