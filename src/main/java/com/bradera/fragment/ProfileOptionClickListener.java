package com.bradera.fragment;

import android.view.View;

final class ProfileOptionClickListener implements View.OnClickListener {
	final OurProfileFragment owner;

	ProfileOptionClickListener(OurProfileFragment owner) {
		this.owner = owner;	
	}

	@Override
	public final void onClick(View v) {
		// Adds an address row to the address container.
		OurProfileFragment.addAddressRow(owner, owner.addressLayouts);
	}
}
