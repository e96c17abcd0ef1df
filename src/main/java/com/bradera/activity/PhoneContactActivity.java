/*
 * Shows ContactDetailFragment, built from the intent extras, under the tag "PhoneContactFragment".
 * The fragment is placed only on a fresh start; after recreation the framework restores it and the
 * field is left null.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.ContactDetailFragment;
import com.dkm.imes.R;

public class PhoneContactActivity extends FragmentActivity {
	private ContactDetailFragment contactFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {

			contactFragment = ContactDetailFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fr_phone_contact, contactFragment,
					"PhoneContactFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// The transaction runs after onCreate returns, once setContentView has created the
			// fr_phone_contact container.
			trans.commit();

		}

		setContentView(R.layout.phone_contact_activity);
	}
}
