/*
 * Opens the NIC message screen for the profiled NIC, then dismisses the profile dialog.
 */
package com.bradera.dialog;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import java.util.Locale;

final class NicMessageClickListener implements View.OnClickListener {
	final NicProfileFragment fragment;

	NicMessageClickListener(final NicProfileFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(final View view) {

		final Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.NicMessageActivity");
		// Locale.US keeps the upper-casing independent of the device locale, matching how
		// NicProfileFragment compares NICs.
		intent.putExtra("nic", fragment.nic.toUpperCase(Locale.US));
		fragment.startActivity(intent);
		fragment.dismiss();
	}
}
