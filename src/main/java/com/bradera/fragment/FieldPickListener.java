/*
 * Click handler that adds a new email row to the profile form by passing the fragment and its
 * email layouts to OurProfileFragment.addEmailRow.
 */
package com.bradera.fragment;

import android.view.View;

final class FieldPickListener implements View.OnClickListener {
	final OurProfileFragment profileFragment;

	FieldPickListener(OurProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public final void onClick(View v) {
		OurProfileFragment.addEmailRow(this.profileFragment, this.profileFragment.emailLayouts);
	}

}
