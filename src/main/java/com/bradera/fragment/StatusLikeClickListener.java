/*
 * Opens the like list for the viewed status. It builds an sl: key from the static userPin and
 * userStatusSeq, puts it with the intentstring argument into an intent's extras, and hands those
 * extras to actionListener.onLoadData(); the intent itself is not started here.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class StatusLikeClickListener implements View.OnClickListener {
	final StatusCommentFragment fragment ;
	StatusLikeClickListener(StatusCommentFragment statuscommentfragment) {
		fragment = statuscommentfragment ;
	}
	@Override
	public final void onClick(View v) {
		String convKey 	= "sl:" + StatusCommentFragment.userPin + ":" + StatusCommentFragment.userStatusSeq ;
		Intent intent	= IntentRouter.createIntent(fragment.getActivity(), "com.bradera.LikeViewActivity") ;
		intent.putExtra("convkey", convKey) ;
		intent.putExtra("intentstring", fragment.getArguments().getString("intentstring")) ;
		fragment.actionListener.onLoadData(intent.getExtras());
	}
}
