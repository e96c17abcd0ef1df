/*
 * Leaves the notification screen for another screen on click. The target is named by the hosting
 * activity's "intentstring" extra, or defaults to the friend list. It then finishes the fragment's
 * activity.
 */
package com.bradera.notificationfront;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class StartActivityClickListener implements View.OnClickListener {
	final NotificationFrontFragment fragment;
	
	StartActivityClickListener(NotificationFrontFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	   @Override
	   public final void onClick(View view) {
	      // The launch intent is read at click time, so an intent set later on the activity is
	      // honoured.
	      Bundle extras = this.fragment.getActivity().getIntent().getExtras();
	      Intent intent;
	      // A missing key and a null value both fall back to FRIENDLISTVIEW.
	      if(extras != null && extras.containsKey("intentstring")) {
	         String intentString = this.fragment.getActivity().getIntent().getStringExtra("intentstring");
	         if(intentString != null) {
	            intent = IntentRouter.createIntent(this.fragment.getActivity(), intentString);
	         } else {
	            intent = IntentRouter.createIntent(this.fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
	         }
	      } else {
	         intent = IntentRouter.createIntent(this.fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
	      }

	      // With FLAG_ACTIVITY_CLEAR_TOP the activities above an existing target
	      // instance are removed.
	      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      // The intent is started from the fragment's activity field, while the extras above came
	      // from getActivity().
	      this.fragment.activity.startActivity(intent);
	      // Finishing after the start removes this screen, so Back does not return to it.
	      this.fragment.activity.finish();
	   }
}
