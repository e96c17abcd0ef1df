/*
 * Hosts ProfileEditFragment under the tag "ProfileEditFragment" and closes itself when asked
 * through Dismissable. The fragment is built from the intent extras and placed only on a fresh
 * start, so a recreated activity keeps the restored one.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.Dismissable;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.ProfileEditFragment;
import com.dkm.imes.R;

public class ProfileEditActivity extends FragmentActivity implements
		ViewFactory, Dismissable {
	@Override
	public PageLifecycle createView(String tag) {
		String warn = "tag fragment:" + tag;
		// The cast requires any fragment under the given tag to be a ProfileEditFragment; a tag
		// with no fragment yields null.
		return (ProfileEditFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void dismiss() {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			ProfileEditFragment editFragment = ProfileEditFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			trans.replace(R.id.fr_editprofile, editFragment,
					"ProfileEditFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.editprofileview);
	}
}
