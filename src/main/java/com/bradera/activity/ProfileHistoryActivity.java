/*
 * Shows RecentUpdatesFragment under the tag "ProfileHistoryFragment" and returns fragments by tag
 * through ViewFactory. The fragment is built from the intent extras only on a fresh start; after
 * recreation the framework restores it and the field stays null.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.RecentUpdatesFragment;
import com.dkm.imes.R;

public class ProfileHistoryActivity extends FragmentActivity implements
		ViewFactory {
	private RecentUpdatesFragment historyFragment;

	@Override
	public PageLifecycle createView(String tag) {
		// Returns null when no fragment has this tag.
		return (PageLifecycle) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {

			historyFragment = RecentUpdatesFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			trans.replace(R.id.fr_profile_history, historyFragment,
					"ProfileHistoryFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.profile_history_main_layout);
	}
}
