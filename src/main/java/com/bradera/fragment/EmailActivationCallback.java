package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bradera.activity.SplashScreenActivity;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

/**
 * Verify Callbacks
 */
public final class EmailActivationCallback extends CatfishEmptyListener {

	final VerifyFragment owner;

	public EmailActivationCallback(VerifyFragment verifyFragment) {
		this.owner = verifyFragment;
	}

	@Override
	public void onResendResult(int what, String error) {
		// The resend result also arrives after a failed request, so the spinner is cleared on both
		// paths.
		super.onResendResult(what, error);

		owner.progressBar.setVisibility(View.GONE);

		// A result of zero means success; any other value is treated as failure.
		if (what == 0) {
			// success

			Toast toast = Toast.makeText(owner.activity, owner.getString(R.string.resend_activation_success),
					Toast.LENGTH_SHORT);
			toast.show();

		} else {
			// failed

			Toast toast = Toast.makeText(owner.activity, owner.getString(R.string.resend_activation_failed),
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public void onEmailActivated(int result) {

		final String message = "onUserEmailActivated, code:" + result;

		// Non-zero results are silently ignored; the user stays on the screen.
		if (result == 0) {
			// activation success, save preference
			CatfishPreferences preferences = CatfishService.getPreferenceStore();
			// The flag is committed before the service restarts so the new instance reads the
			// activated state.
			preferences.edit().putBoolean("email_activation", true).commit();

			// stop service when activated
			owner.activity.stopService(new Intent(owner.activity, CatfishService.class));

			// then start again
			owner.activity.startService(new Intent(owner.activity, CatfishService.class));

			// The fragment may already be detached when the result arrives; without an activity
			// there is nothing to navigate.
			if (owner.getActivity() != null) {

				// When opened from another activity, control returns there; otherwise the app
				// restarts from the splash screen.
				if (owner.fromOutside) {

					owner.getActivity().setResult(Activity.RESULT_OK);
					owner.getActivity().finish();
				} else {
					Intent next = new Intent(owner.activity, SplashScreenActivity.class);
					owner.activity.startActivity(next);
				}
			}
		}
	}
}
