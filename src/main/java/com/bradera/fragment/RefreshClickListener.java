/*
 * Clicking asks the about fragment's listener to refresh.
 */
package com.bradera.fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final AboutFragment owner;

	RefreshClickListener(AboutFragment aboutFragment) {
		this.owner = aboutFragment;
	}

	@Override
	public void onClick(View v) {
		owner.listener.refresh();
	}
}
