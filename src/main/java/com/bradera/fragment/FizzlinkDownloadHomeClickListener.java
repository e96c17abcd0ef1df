package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Goes back to the screen named by the launching intent's "intentstring" extra, or to the friend
 * list, clearing the activities above it.
 */
final class FizzlinkDownloadHomeClickListener implements View.OnClickListener {
	final FizzlinkDownloadFragment owner;

	FizzlinkDownloadHomeClickListener(FizzlinkDownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent i;
		Bundle extras = owner.getActivity().getIntent().getExtras();

		if (extras != null && extras.containsKey("intentstring")
				&& owner.getActivity().getIntent().getStringExtra("intentstring") != null) {
			String intentstring = owner.getActivity().getIntent().getStringExtra("intentstring");
			i = IntentRouter.createIntent(owner.getActivity(), intentstring);
		} else {
			//create intent to Friendlist
			i = IntentRouter.createIntent(owner.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
		}

		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.activity.startActivity(i);
		owner.activity.finish();
	}
}
