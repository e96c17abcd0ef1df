package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class CreatePoolHomeClickListener implements View.OnClickListener
{
	final CreatePoolFragment fragment;
	
	CreatePoolHomeClickListener(CreatePoolFragment outer)
	{
		this.fragment = outer;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent homeIntent;
		Bundle toGo = fragment.getActivity().getIntent().getExtras();

		// With no intentstring extra, or a null one, the home button goes to the friend list.
		if (toGo == null || !toGo.containsKey("intentstring")
			|| toGo.getString("intentstring") == null)
		{
			// default to friendlist view
			homeIntent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
		}
		else
		{
			homeIntent = IntentRouter.createIntent(fragment.getActivity(), toGo.getString("intentstring"));
		}

		// CLEAR_TOP brings back an existing copy of the target screen instead of adding another on
		// top.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.hostActivity.startActivity(homeIntent);
		fragment.hostActivity.finish();
	}
}
