/*
 * Consumes every long press by returning true, so the view's default long-click handling does not
 * run.
 */
package com.bradera.fragment;

import android.view.View;

final class ProfileLongClickListener implements View.OnLongClickListener {
	final OurProfileFragment owner;

	ProfileLongClickListener(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
