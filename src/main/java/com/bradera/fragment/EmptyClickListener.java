/*
 * Click listener bound to the profile fragment whose onClick does nothing.
 */
package com.bradera.fragment;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	final OurProfileFragment profile;

	EmptyClickListener(OurProfileFragment profileFragment) {
		this.profile = profileFragment;
	}

	@Override
	public final void onClick(View v) {
	}
	
}
