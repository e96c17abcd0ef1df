/*
 * Hosts a single FriendProfileDetailFragment, added under the tag "FriendProfileFragment" on a
 * fresh start. Intercepted text and back presses go to that fragment, and key presses and results
 * go to an injected ActivityResultHandler. Requests from the page either open the profile edit
 * screen for a result or jump to another screen, clearing activities above it.
 */
package com.bradera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bradera.callback.ActivityResultHandler;
import com.bradera.callback.MessageSink;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.customview.TextCallback;
import com.bradera.fragment.FriendProfileDetailFragment;
import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

public class FriendProfileActivity extends FragmentActivity implements
		TextCallback, ViewFactory, MessageSink {
	private ActivityResultHandler resultHandler = null;

	public final void setResultHandler(ActivityResultHandler handler) {
		this.resultHandler = handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		if (savedInstanceState == null) {
			FriendProfileDetailFragment profile = FriendProfileDetailFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fr_friendprofile, profile, "FriendProfileFragment");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}
		setContentView(R.layout.friendprofileview);
	}

	@Override
	public final PageLifecycle createView(String destination) {
		Fragment page = (FriendProfileDetailFragment)getSupportFragmentManager().findFragmentByTag(destination);
		return (FriendProfileDetailFragment)page;
	}

	/**
	 * Looks the fragment up by the same fixed tag onCreate used, so it needs the fragment
	 * attached.
	 */
	@Override
	public final void onText(String text) {
		FriendProfileDetailFragment profile = (FriendProfileDetailFragment) getSupportFragmentManager()
				.findFragmentByTag("FriendProfileFragment");
		profile.updateInterceptLink(text);
	}

	@Override
	public final void showError(final String type) {
		Intent profileIntent = IntentRouter.createIntent(this,
				"com.bradera.ui.PROFILEEDIT");
		// Request code 103; an OK result then reaches resultHandler if one is set.
		profileIntent.putExtra("userPin", type);
		startActivityForResult(profileIntent, 103);

	}

	@Override
	public final void showMessage(String destination) {
		// A null or empty destination falls back to the friend list action.
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the target
		// in the task.
		if (destination == null) {
			destination = "com.bradera.ui.FRIENDLISTVIEW";
		} else if (destination.compareTo("") == 0) {
			destination = "com.bradera.ui.FRIENDLISTVIEW";
		}
		Intent featureIntent = IntentRouter.createIntent(this, destination);
		featureIntent
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(featureIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are passed on, and only once a handler is set.
		if (resultCode == Activity.RESULT_OK) {
			if (resultHandler != null) {
				resultHandler.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		FriendProfileDetailFragment profile = (FriendProfileDetailFragment) getSupportFragmentManager()
				.findFragmentByTag("FriendProfileFragment");
		// The fragment handles Back first; the screen closes only when handleBackPressed returns
		// false.
		if (!profile.handleBackPressed())
			super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key codes go to onTabSelected only when a handler is set; default handling always
		// follows.
		if (resultHandler != null) {
			resultHandler.onTabSelected(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
