package com.bradera.notificationfront;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Click on the profile photo upload row: opens the own profile, where the photo goes.
 */
final class ProfileUploadListener implements View.OnClickListener {

	ProfileUploadListener(NotificationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Intent i = IntentRouter.createIntent(
				adapter.fragment.getActivity(),
				"com.bradera.ui.OURPROFILE");
		adapter.fragment.startActivity(i);
	}

	final NotificationAdapter adapter;
}
