package com.bradera.fragment;

import android.view.View;

final class OurProfileMenuButtonClickListener implements View.OnClickListener {
	final OurProfileFragment owner;

	OurProfileMenuButtonClickListener(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Shows the owner's popup menu anchored to the clicked view.
		this.owner.menuPopup.show(v);
	}
}
