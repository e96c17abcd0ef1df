/*
 * Shows NicProfileFragment, built from the launching intent's extras, as the activity's content.
 * The fragment is placed only on a fresh start; after recreation the framework restores it, and
 * the field is left null.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.NicProfileFragment;
import com.dkm.imes.R;

public class NicProfileActivity extends FragmentActivity {
	private NicProfileFragment nicProfileFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {

			nicProfileFragment = NicProfileFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			trans.replace(R.id.fr_nic_profile, nicProfileFragment,
					"NicProfileFragment");

			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.nic_profile_activity_layout);

	}

}
