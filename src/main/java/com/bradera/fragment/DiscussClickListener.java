/*
 * Handles the discuss button: without intent extras it does nothing, when the extras set
 * is_disscuss it finishes the host activity, and otherwise it opens the discussion screen with the
 * same extras.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class DiscussClickListener implements View.OnClickListener
{
	final PoolInfoFragment fragment;
	
	DiscussClickListener(PoolInfoFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public void onClick(View view)
	{
		Intent i = IntentRouter.createIntent(fragment.getActivity(), 
						"com.bradera.PoolDiscussActivity");
		if (fragment.arguments == null)
		{
			return;
		}

		boolean isDiscuss = fragment.arguments.getBoolean("is_disscuss");
		if (isDiscuss)
		{
			if(fragment.activity != null){
				fragment.activity.finish();
			}
		}
		else 
		{
			i.putExtras(fragment.arguments);
			fragment.startActivity(i);
		}
	}
}
