/*
 * Opens a profile for the user whose status is shown, reading that user's details from
 * StatusCommentFragment's static fields. When isOwner is set it builds own-profile extras through
 * IntentRouter; otherwise it fills friend-profile extras, including the fragment's like state. In
 * both branches only the extras Bundle reaches actionListener.restoreState, so the intent itself
 * is never started.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ProfileClickListener implements View.OnClickListener {

	final StatusCommentFragment fragment;
	
	ProfileClickListener(StatusCommentFragment fragment_) {
		super();
		this.fragment = fragment_;
	}

	/**
	 * The byte parameter is ignored; this overload just delegates to the single-argument
	 * constructor.
	 */
	ProfileClickListener(StatusCommentFragment fragment_, byte unused) {
		this(fragment_);
	}

	@Override
	public final void onClick(View v) {
		if (StatusCommentFragment.isOwner) {
	    	Intent intent = null;
	    	intent = IntentRouter.createIntent(
	    			fragment.context,
	    			"com.bradera.ui.OURPROFILE");
	    	intent.putExtra("userpin", StatusCommentFragment.userPin);
	    	intent.putExtra("username", StatusCommentFragment.userName);
	    	intent.putExtra("userstatus", StatusCommentFragment.userStatus);
	    	intent.putExtra("ourstatus", true);
	    	String title = fragment.getArguments().getString("intentstring");
			intent.putExtra("intentstring", title);
			
	    	fragment.actionListener.restoreState(intent.getExtras());
		} else {
			Intent intent = null;
			
			// A bare Intent is enough here because only its extras are used; no action is set on
			// it.
			intent = new Intent();
	    	intent.putExtra("friendpin", StatusCommentFragment.userPin);
	    	intent.putExtra("friendname", StatusCommentFragment.userName);
	    	intent.putExtra("friendstatus", StatusCommentFragment.userStatus);
	    	intent.putExtra("friendalias", StatusCommentFragment.userAlias);
	    	intent.putExtra("usealias", StatusCommentFragment.useAlias);
	    	intent.putExtra("statusseq", StatusCommentFragment.userStatusSeq);
    		intent.putExtra("likestatus", fragment.likeStatus);
    		intent.putExtra("melikethis", fragment.meLikeThis);
    		
	    	String title = fragment.getArguments().getString("intentstring");
			intent.putExtra("intentstring", title);
			String str = "Sudah Like? kirim:" + fragment.meLikeThis;
			
	    	fragment.actionListener.restoreState(intent.getExtras());
		}
	}
}
