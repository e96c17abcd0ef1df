/*
 * Shows a MigrateKeyFragment built from the intent extras in its container, adding it only when
 * there is no saved state.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.MigrateKeyFragment;
import com.dkm.imes.R;

public class MigrateKeyAccountActivity extends FragmentActivity {

	/**
	 * Assigned only on a fresh start; after a recreate the fragment manager restores the fragment
	 * and this stays null.
	 */
	MigrateKeyFragment migrateKeyFragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			migrateKeyFragment = MigrateKeyFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_migratekey_account, migrateKeyFragment, "MigrateKeyAccountFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
		setContentView(R.layout.migratekeyaccountactivity);
	}
}
