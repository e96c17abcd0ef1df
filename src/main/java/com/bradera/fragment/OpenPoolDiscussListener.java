/*
 * Opens the pool discussion activity with the fragment's arguments as extras.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class OpenPoolDiscussListener implements View.OnClickListener {
	final PoolMemberFragment fragment;
	
	OpenPoolDiscussListener(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		Intent i= IntentRouter.createIntent(fragment.getActivity(), "com.bradera.PoolDiscussActivity");
		// Without arguments the tap does nothing, so the discussion screen never opens without its
		// extras.
		if(fragment.arguments != null){
			i.putExtras(fragment.arguments);
			fragment.startActivity(i);
		}
	}
}
