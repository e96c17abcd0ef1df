package com.bradera.fragment;

import android.view.View;

final class ProfileOptionClickListener implements View.OnClickListener {
	final OurProfileFragment owner;

	ProfileOptionClickListener(OurProfileFragment owner) {
		this.owner = owner;	
	}

	@Override
	public final void onClick(View v) {
		// Hands the organization container to the owner as the clicked view.
		owner.onOrganizationClicked(owner.organizationContainer);
	}
}
