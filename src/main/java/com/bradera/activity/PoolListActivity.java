/*
 * Shows the pool list through PoolListFragment and opens related screens. restoreState rebuilds a
 * pool-discussion intent from a saved Bundle, onShow returns to the friend list and onHide starts
 * pool creation for a result. Every intent sent through startActivityForResult gets the
 * "intentstring" extra "com.bradera.ui.POOLLIST", and results come back to the fragment. onCreate
 * installs a CrashHandler as the default uncaught-exception handler before placing the fragment.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ShowHideRestorable;
import com.bradera.callback.TabSelectionListener;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.PoolListFragment;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CrashHandler;
import com.dkm.imes.R;

public class PoolListActivity extends FragmentActivity implements ViewFactory,
		ShowHideRestorable {
	/**
	 * Optional; when set, it receives every key code from onKeyDown.
	 */
	private TabSelectionListener listener = null;
	/**
	 * Assigned on a fresh start; after recreation it stays null until onActivityResult looks the
	 * fragment up by tag.
	 */
	PoolListFragment poolListFragment = null;

	@Override
	public void restoreState(Bundle reference) {
		// Each value is copied from the Bundle under the same key; a missing string arrives as
		// null and a missing lastreadpos as 0.
		Intent intent = IntentRouter.createIntent(this,
				"com.bradera.PoolDiscussActivity");
		intent.putExtra("topic_key", reference.getString("topic_key"));
		intent.putExtra("userpin", reference.getString("userpin"));
		intent.putExtra("username", reference.getString("username"));
		intent.putExtra("title", reference.getString("title"));
		intent.putExtra("message", reference.getString("message"));
		intent.putExtra("sender", reference.getString("sender"));
		intent.putExtra("date", reference.getString("date"));
		intent.putExtra("member_count", reference.getString("member_count"));
		intent.putExtra("discuss_count", reference.getString("discuss_count"));
		intent.putExtra("image_path", reference.getString("image_path"));
		intent.putExtra("image_thumb", reference.getString("image_thumb"));
		intent.putExtra("attach_path", reference.getString("attach_path"));
		intent.putExtra("invitor", reference.getString("invitor"));
		intent.putExtra("senderpin", reference.getString("senderpin"));
		intent.putExtra("lastreadpos", reference.getInt("lastreadpos"));

		// Set here directly, since this intent goes through startActivity rather than the
		// startActivityForResult override below.
		intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");

		startActivity(intent);
	}

	public void setListener(TabSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public PageLifecycle createView(String tag) {
		return (PoolListFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onShow() {
		Intent i = new Intent();

		i.setClassName(PoolListActivity.this,
				"com.bradera.activity.FriendListActivity");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public void onHide() {
		Intent intent = IntentRouter.createIntent(this,
				"com.bradera.CreatePoolActivity");
		// Request code 0; the result reaches onActivityResult, which passes it to the fragment.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Resolves the fragment lazily, logging and dropping the result when it cannot be found.
		if (poolListFragment == null) {
			FragmentManager fm = this.getSupportFragmentManager();
			if (fm == null) {
				Log.e("PoolListActivity", "onActivityResult: FAIL to get fragment manager");
				return;
			}

			poolListFragment = (PoolListFragment) fm.findFragmentByTag("PoolListFragment");
			if (poolListFragment == null) {
				Log.e("PoolListActivity", "onActivityResult: FAIL to get poollist fragment");
				return;
			}
		}
		poolListFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		getSupportFragmentManager().findFragmentByTag("PoolListFragment");
		// A static call on the fragment class, made before the default back handling runs.
		PoolListFragment.onActivityBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread thisThread = getMainLooper().getThread();

		Thread.UncaughtExceptionHandler handler = new CrashHandler();
		// Process-wide: every thread without its own handler reports uncaught exceptions here, and
		// each onCreate installs a new instance.
		Thread.setDefaultUncaughtExceptionHandler(handler);
		if (savedInstanceState == null) {

			poolListFragment = PoolListFragment.newInstance(getIntent()
					.getExtras());

			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			trans.replace(R.id.fr_pool_list, poolListFragment, "PoolListFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}

		setContentView(R.layout.poollistview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (listener != null) {
			listener.onTabSelected(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Overwrites any value already under this key, including on the intent that onHide starts.
		intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");
		super.startActivityForResult(intent, requestCode);
	}
}
