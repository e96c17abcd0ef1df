/*
 * Goes to the screen named by the launching intent's "intentstring" extra, or to the friend list
 * when none is given, and then finishes this activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class HomeButtonListener implements android.view.View.OnClickListener
{
	final BroadcastRecepientFragment fragment;

	HomeButtonListener(BroadcastRecepientFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		Bundle bundle = fragment.getActivity().getIntent().getExtras();
		Intent intent;
		// The key must be present and its value non-null; a key holding null falls back to the
		// friend list.
		if (bundle != null && bundle.containsKey("intentstring") && fragment.getActivity().getIntent().getStringExtra("intentstring") != null)
		{
			String s = fragment.getActivity().getIntent().getStringExtra("intentstring");
			intent = IntentRouter.createIntent(fragment.getActivity(), s);
		} else
		{
			intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
		}
		// FLAG_ACTIVITY_CLEAR_TOP means an existing instance of the target is
		// reused with the activities above it removed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.activity.startActivity(intent);
		fragment.activity.finish();
	}

}
