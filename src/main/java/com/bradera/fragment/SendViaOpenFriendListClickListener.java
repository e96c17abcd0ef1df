package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Opens the screen named by the "intentstring" extra, falling back to the friend list view, then
 * finishes this activity.
 */
final class SendViaOpenFriendListClickListener implements View.OnClickListener {
  final SendViaFragment fragment;

  SendViaOpenFriendListClickListener(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View v) {
    Intent callingIntent = fragment.getActivity().getIntent();
		Bundle extras = callingIntent.getExtras();
		Intent i = null;
		// Both a missing key and a null value fall back to the friend list view.
		if (extras != null && extras.containsKey("intentstring") && extras.getString("intentstring") != null)
		{
			i = IntentRouter.createIntent(fragment.getActivity(), extras.getString("intentstring"));
		}
		else
		{
			i = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
		}
		
		// CLEAR_TOP reuses an existing instance of the target activity and closes the activities
		// above it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.activity.startActivity(i);
		fragment.activity.finish();
  }
}
