/*
 * Shows ResetPasswordFragment in the fr_reset_password container, placed from the intent extras
 * only on a fresh start. Pressing back goes to SplashScreenActivity instead of the previous
 * screen.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.ResetPasswordFragment;
import com.dkm.imes.R;

public class ResetPasswordActivity extends FragmentActivity {
	@Override
	public void onBackPressed() {
		// super.onBackPressed is skipped: the splash screen is started and this activity is
		// finished, so back from here leads to the splash screen.
		Intent intent = new Intent(ResetPasswordActivity.this,
				SplashScreenActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ResetPasswordFragment resetPasswordFragment = ResetPasswordFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fr_reset_password, resetPasswordFragment);
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.reset_password_activity);
	}
}
