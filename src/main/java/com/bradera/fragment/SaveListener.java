package com.bradera.fragment;

import android.view.View;
import android.widget.Toast;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

/**
 * Checks the mandatory fields and then saves the profile locally and sends it.
 */
final class SaveListener implements View.OnClickListener {
	final OurProfileFragment profileFragment;

	SaveListener(OurProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public final void onClick(View v) {
		// An incomplete form only shows a toast, and nothing is saved. While the service is unbound
		// nothing can be saved either, so the screen stays open and is not reported done.
		if (this.profileFragment.isFormIncomplete()) {
			Toast.makeText(this.profileFragment.context, this.profileFragment.getString(R.string.fill_mandatory), Toast.LENGTH_LONG).show();
		} else if (this.profileFragment.isProfileServiceBinded) {
			this.profileFragment.saveIfChanged();
			String json = this.profileFragment.buildProfileJson();
			String log = "SAVE:" + json;
			String userID = CatfishService.getCatfishId();
			this.profileFragment.profileService.saveProfile(this.profileFragment.profileCallback, userID, json);
			this.profileFragment.profileService.notifyFriendsProfileUpdate(this.profileFragment.profileCallback, userID, this.profileFragment.username, json);
			this.profileFragment.notifyActionDone();
		}
	}

}
