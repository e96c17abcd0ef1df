/*
 * Hosts PoolInfoFragment under the tag "PoolInfoFragment", passing intercepted text and back
 * presses to it. Activity results go to whatever fragment sits in the fr_pool_info container. The
 * fragment is created from the intent extras only on a fresh start.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.customview.TextCallback;
import com.bradera.fragment.PoolInfoFragment;
import com.dkm.imes.R;

public class PoolInfoActivity extends FragmentActivity implements TextCallback {
	private PoolInfoFragment poolInfoFragment;
	private String tag = "PoolInfoActivity";

	@Override
	public void onText(String text) {
		// Requires a fragment under this tag; with none, the call throws.
		PoolInfoFragment frag = (PoolInfoFragment) getSupportFragmentManager().findFragmentByTag("PoolInfoFragment");
		frag.setInterceptText(text);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looked up by container id rather than tag, and skipped when the container is empty.
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fr_pool_info);
		if (frag != null) {
			frag.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Returns true when the fragment hid its intercept link, and the back press ends there;
		// otherwise the activity handles back as usual.
		boolean hidePreview = ((PoolInfoFragment) getSupportFragmentManager().findFragmentByTag("PoolInfoFragment"))
				.tryHideInterceptLink();
		if (!hidePreview) {

			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {

			poolInfoFragment = PoolInfoFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fr_pool_info, poolInfoFragment, "PoolInfoFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.pool_info_activity_layout);
	}
}
