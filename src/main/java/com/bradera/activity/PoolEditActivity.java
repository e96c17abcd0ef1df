package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.EditPoolFragment;
import com.dkm.imes.R;

/**
 * Shows EditPoolFragment for editing a pool.
 */
public class PoolEditActivity extends FragmentActivity {
	private EditPoolFragment createPoolFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is only added on first creation; a restored fragment keeps its state.
		if (savedInstanceState == null) {
			createPoolFragment = EditPoolFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fr_pool_edit, createPoolFragment);
			trans.commit();
		}
		setContentView(R.layout.pool_edit_activity_layout);
	}
}
