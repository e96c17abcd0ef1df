/*
 * Click handler that builds the upload screen intent through IntentRouter, using the fragment's
 * activity as context, and starts it from the adapter's fragment.
 */
package com.bradera.notificationfront;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class FizzlinkUploadListener implements View.OnClickListener {
	
	FizzlinkUploadListener (NotificationAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = IntentRouter.createIntent(
				adapter.fragment.getActivity(),
				"com.bradera.ui.FizzLinkUpload");
		
		adapter.fragment.startActivity(i);
	}
	
	final NotificationAdapter adapter;
}
