/*
 * Leaves the upload screen for the screen named by the launching intent's intentstring extra, or
 * for the friend list when that extra is absent or null, then finishes the current activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ReturnToFriendListListener implements View.OnClickListener {
	
	FizzLinkUploadFragment fragment;
	
	ReturnToFriendListListener(FizzLinkUploadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = null;
       	Bundle bundle = this.fragment.getActivity().getIntent().getExtras();
       	if (bundle != null) {
       		if (bundle.containsKey("intentstring") && this.fragment.getActivity().getIntent().getStringExtra("intentstring") != null) {
       			String intentStr = this.fragment.getActivity().getIntent().getStringExtra("intentstring");
       			i = IntentRouter.createIntent(this.fragment.getActivity(), intentStr);
       		} else {
       			i = IntentRouter.createIntent(this.fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
       		}
       	} else {
       		i = IntentRouter.createIntent(this.fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
       	}
       	// CLEAR_TOP brings an existing instance of the target forward and closes the activities
       	// above it instead of stacking a new copy.
       	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	this.fragment.activity.startActivity(i);
       	this.fragment.activity.finish();
	}	
}
