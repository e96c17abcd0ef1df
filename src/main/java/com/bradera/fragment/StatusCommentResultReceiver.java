/*
 * Feeds broadcast results into StatusCommentFragment.onActivityResult(). The profile view and
 * status like actions map to request codes 101 and 102 with RESULT_OK. Any other action takes its
 * request and result codes from the cf_requestcode and cf_resultcode extras, each defaulting to 0.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StatusCommentResultReceiver extends BroadcastReceiver {
	final StatusCommentFragment fragment ;
	StatusCommentResultReceiver(StatusCommentFragment statuscommentfragment) {
		fragment = statuscommentfragment ;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		// The action must be non-null, because compareTo is called on it.
		String action = intent.getAction() ;
		
		String log = "StatusCommentView: RECEIVE BROADCAST: ACTION=" + action ;
		if( action.compareTo("com.bradera.ui.MYPROFILEVIEWRESULT") == 0 ) {
			fragment.onActivityResult(101, Activity.RESULT_OK, intent) ;
		} else  if( action.compareTo("com.bradera.ui.STATUSLIKERESULT") == 0 ) { 
			fragment.onActivityResult(102, Activity.RESULT_OK, intent) ;
		} else {
			int requestCode = intent.getIntExtra("cf_requestcode", 0) ;
			int resultCode = intent.getIntExtra("cf_resultcode", 0) ;
			fragment.onActivityResult(requestCode, resultCode, intent) ;
		}
	}
}
