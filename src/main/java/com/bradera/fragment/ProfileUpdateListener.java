/*
 * Click handler that passes its profile fragment to OurProfileFragment.showPhotoSourceDialog.
 */
package com.bradera.fragment;

import android.view.View;

final class ProfileUpdateListener implements View.OnClickListener {
	final OurProfileFragment profileFragment;

	ProfileUpdateListener(OurProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public final void onClick(View v) {
		OurProfileFragment.showPhotoSourceDialog(this.profileFragment);
	}

}
