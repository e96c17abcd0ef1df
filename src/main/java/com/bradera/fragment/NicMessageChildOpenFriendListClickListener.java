package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

    /**
     * Leaves this screen for the screen named in the launching intent, or the friend list when
     * none is given.
     */
    final class NicMessageChildOpenFriendListClickListener implements View.OnClickListener {
    	NicMessageChildOpenFriendListClickListener(NicMessageChildFragment fragment) {
    		this.fragment = fragment;
    	}
    	final NicMessageChildFragment fragment;
		@Override
		public final void onClick(View v) {
			Bundle bundle = fragment.getActivity().getIntent().getExtras();
			Intent newIntent = null;
			if (bundle != null) {
				// A present but null "intentstring" extra falls back to the friend list as well.
				if (bundle.containsKey("intentstring") && bundle.getString("intentstring") != null)
					newIntent = IntentRouter.createIntent(fragment.getActivity(), bundle.getString("intentstring"));
				else
					newIntent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
			} else {
				newIntent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
			}

			// CLEAR_TOP reuses an existing instance of the target lower in the back stack instead
			// of stacking a new copy; this activity is then finished.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.activity.startActivity(newIntent);
			fragment.activity.finish();
		}
    }
