/*
 * Hosts OurProfileFragment and forwards activity results, back presses and key presses to an
 * optional NavigationHost registered through setProfileListener. With no listener set, back and
 * key presses fall through to default handling, and activity results are dropped. onShow brings
 * FriendListActivity forward and onHide finishes this activity.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bradera.callback.LifecycleHook;
import com.bradera.callback.NavigationHost;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.OurProfileFragment;
import com.dkm.imes.R;

public class OurProfileActivity extends FragmentActivity implements
		ViewFactory, LifecycleHook {
	private NavigationHost profileListener = null;

	public void setProfileListener(NavigationHost listener) {
		profileListener = listener;
	}

	@Override
	public PageLifecycle createView(String tag) {
		String warn = "tag fragment:" + tag;
		return (OurProfileFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onShow() {
		Intent i = new Intent();

		i.setClassName(OurProfileActivity.this,
				"com.bradera.activity.FriendListActivity");
		// With CLEAR_TOP, if a FriendListActivity is already in the task, it is brought forward
		// and the activities above it are finished.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public void onHide() {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (profileListener != null) {

			profileListener.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onBackPressed() {
		if (profileListener == null)
			super.onBackPressed();
		else {
			// The listener is notified first, and the default back handling runs either way.
			profileListener.canNavigateBack();
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			OurProfileFragment profileFragment = OurProfileFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			trans.replace(R.id.fr_ourprofile, profileFragment, "OurProfileFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.ourprofileview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (profileListener != null) {

			// Every key code goes to the listener, and default key handling still runs afterwards.
			profileListener.onPageSelected(keyCode);
		}

		return super.onKeyDown(keyCode, event);
	}
}
