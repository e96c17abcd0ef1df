package com.bradera.fragment;

import android.view.View;

final class AddOrganizationRowClickListener implements View.OnClickListener {
	final OurProfileFragment owner;

	AddOrganizationRowClickListener(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Forwards to the owner with its organization container.
		OurProfileFragment.addOrganizationRow(owner, owner.organizationLayouts);
	}
}
