/*
 * Shows ResetPasswordActivationFragment, built from the intent extras, in the fr_reset_password
 * container. The fragment is placed only on a fresh start and has no tag, so lookups must use that
 * container id.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.ResetPasswordActivationFragment;
import com.dkm.imes.R;

public class ResetPasswordActivationActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ResetPasswordActivationFragment resetPasswordFragment = ResetPasswordActivationFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fr_reset_password, resetPasswordFragment);
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.reset_password_activation_activity);
	}
}
