package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Home button: returns to the screen named in the "intentstring" extra, or to the friend list when
 * none is given, clearing the activities above it and closing this one.
 */
final class SvgViewerHomeClickListener implements View.OnClickListener {
	
	final SvgViewerFragment fragment;
	
	SvgViewerHomeClickListener(SvgViewerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Bundle bundleIntent = this.fragment.getActivity().getIntent().getExtras();
		
		Intent intentHome = null;
		
		if ( bundleIntent != null &&  bundleIntent.containsKey("intentstring")) {
			String savedIntent = bundleIntent.getString("intentstring");
			if ( savedIntent != null ) {
				intentHome = IntentRouter.createIntent(this.fragment.getActivity(), bundleIntent.getString("intentstring"));
			} else {
				intentHome = IntentRouter.createIntent(this.fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
			}
		} else {
			intentHome = IntentRouter.createIntent(this.fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
		}

		intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.fragment.getActivity().startActivity(intentHome);
		this.fragment.getActivity().finish();
		
	}
}
