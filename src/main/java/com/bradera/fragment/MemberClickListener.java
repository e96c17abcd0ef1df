/*
 * Opens the pool member list carrying all of this screen's extras; with no extras the click does
 * nothing.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class MemberClickListener implements View.OnClickListener
{
	final PoolInfoFragment fragment;
	
	MemberClickListener(PoolInfoFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public void onClick(View view)
	{
		Intent i = IntentRouter.createIntent(fragment.getActivity(), 
						"com.bradera.ui.POOLMEMBER");
		if (fragment.arguments != null)
		{
		i.putExtras(fragment.arguments);
		fragment.activity.startActivity(i);
		}
	}
	
}
