/*
 * Click handler that adds a new phone row to the profile form by passing the fragment and its
 * phone layouts to OurProfileFragment.addPhoneRow.
 */
package com.bradera.fragment;

import android.view.View;

final class FieldEditListener implements View.OnClickListener {
	final OurProfileFragment profileFragment;

	FieldEditListener(OurProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public final void onClick(View v) {
		OurProfileFragment.addPhoneRow(this.profileFragment, this.profileFragment.phoneLayouts);
	}

}
