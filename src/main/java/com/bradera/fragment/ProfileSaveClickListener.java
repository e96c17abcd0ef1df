package com.bradera.fragment;

import android.app.Activity;
import android.view.View;

import com.bradera.service.CatfishService;

final class ProfileSaveClickListener implements View.OnClickListener {
	final ProfileEditFragment fragment;
	
	ProfileSaveClickListener(ProfileEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The result is set and editing finishes only when bound; while unbound the tap does
		// nothing, so the edits stay on screen.
		String jsonObj = fragment.getProfileJson();

		String myPin = CatfishService.getCatfishId();

		if (fragment.serviceBound) {
			fragment.profileService.saveProfileByUser(fragment.session,
					fragment.getArguments().getString("userPin"),
					jsonObj);
			// The saved JSON is returned to the caller as "profile_user" with RESULT_OK.
			fragment.activityIntent.putExtra("profile_user", jsonObj);
			fragment.getActivity().setResult(Activity.RESULT_OK, fragment.activityIntent);
			fragment.getActivity().finish();
		}
	}
}
