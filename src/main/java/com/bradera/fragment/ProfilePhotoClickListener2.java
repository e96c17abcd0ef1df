package com.bradera.fragment;

import android.view.View;

final class ProfilePhotoClickListener2 implements View.OnClickListener {
	final OurProfileFragment owner;

	ProfilePhotoClickListener2(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Forwards to the owner with its photo container.
		OurProfileFragment.addOrganizationRow(owner, owner.organizationLayouts);
	}
}
