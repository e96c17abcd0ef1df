package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.aa;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.RecentUpdatesFragment;
import com.dkm.imes.R;

/**
 * Shows RecentUpdatesFragment under the tag "ProfileHistoryFragment".
 */
public class ProfileHistoryActivity extends FragmentActivity implements
		ViewFactory {
	private RecentUpdatesFragment historyFragment;

	@Override
	public PageLifecycle createView(String tag) {
		return (PageLifecycle) d().a(tag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, where the fragment manager restores the fragment.
		if (savedInstanceState == null) {

			historyFragment = RecentUpdatesFragment.newInstance(getIntent()
					.getExtras());
			aa trans = d().a();

			trans.b(R.id.fr_profile_history, historyFragment,
					"ProfileHistoryFragment");
			trans.a();
			trans.c();
		}
		setContentView(R.layout.profile_history_main_layout);
	}
}
