package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bradera.navigation.IntentRouter;

/**
 * Returns to the screen named by the "intentstring" extra, or the friend list if there is none,
 * and closes this screen.
 */
final class EditPoolHomeClickListener implements OnClickListener {

	final EditPoolFragment fragment;
	
	EditPoolHomeClickListener(EditPoolFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent;
		
		Bundle bundle = fragment.getActivity().getIntent().getExtras();
		if(bundle != null && bundle.containsKey("intentstring") && fragment.getActivity().getIntent().getStringExtra("intentstring") != null)
		{
			String routeTo =fragment.getActivity().getIntent().getStringExtra("intentstring");
			intent = IntentRouter.createIntent(fragment.getActivity(),routeTo);
		}
		else
		{
			intent = IntentRouter.createIntent(fragment.getActivity(),"com.bradera.ui.FRIENDLISTVIEW");
			
		}
		
		
		// CLEAR_TOP brings an existing instance of the target to the front instead of stacking
		// another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.activity.startActivity(intent);
		fragment.activity.finish();

	}

}
