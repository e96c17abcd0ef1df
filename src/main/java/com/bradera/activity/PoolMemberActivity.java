/*
 * Hosts PoolMemberFragment in the fr_pool_member container and lets it intercept back presses to
 * close its search view. The fragment is created from the intent extras only on a fresh start.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.PoolMemberFragment;
import com.dkm.imes.R;

public class PoolMemberActivity extends FragmentActivity implements
		ViewFactory {
	private PoolMemberFragment memberFragment;

	@Override
	public PageLifecycle createView(String tag) {
		// Returns null when no fragment has this tag.
		return (PageLifecycle) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onBackPressed() {
		PoolMemberFragment fragment = (PoolMemberFragment) getSupportFragmentManager().findFragmentById(
				R.id.fr_pool_member);
		// An open search is closed first, using up one back press; only with the search hidden
		// does back leave the activity. The fragment must be in the container, or this throws.
		if (fragment.isSearchVisible()) {
			fragment.hideSearch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {

			memberFragment = PoolMemberFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			trans.replace(R.id.fr_pool_member, memberFragment, "PoolMemberFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.pool_member_activity);
	}
}
