/*
 * Opens the profile photo viewer, sending CatfishService.getCatfishId() as userpin and the
 * profiled nic as ownerpin.
 */
package com.bradera.dialog;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;

final class PhotoClickListener implements View.OnClickListener {
	final NicProfileFragment fragment;

	PhotoClickListener(final NicProfileFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(final View view) {
		// Clicks are ignored while nic is empty, as happens when the 'url' argument fails to
		// parse.
		if (this.fragment.nic != null && !this.fragment.nic.equals("")) {
			final Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.PROFILEPHOTOVIEW");
			intent.putExtra("userpin", CatfishService.getCatfishId());
			intent.putExtra("ownerpin", fragment.nic);
			fragment.startActivity(intent);
		}
	}
}
