package com.bradera.fragment;

import android.app.Activity;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

/**
 * Abandons verification by clearing the stored account data and closing the activity.
 */
final class VerifyCancelClickListener implements View.OnClickListener {

	final VerifyFragment owner;

	VerifyCancelClickListener(VerifyFragment verifyFragment) {
		this.owner = verifyFragment;
	}

	@Override
	public void onClick(View v) {

		CatfishPreferences preferences = CatfishService.getPreferenceStore();
		// Each removal is committed separately, so every key is written before the activity
		// finishes.
		preferences.edit().remove("email").commit();
		preferences.edit().remove("userkey").commit();
		preferences.edit().remove("email_register").commit();

		// Reports OK even on cancel, so the caller cannot tell a cancel from a success by the
		// result code alone.
		owner.getActivity().setResult(Activity.RESULT_OK);
		owner.getActivity().finish();
	}
}
