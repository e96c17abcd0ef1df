/*
 * Keeps the details of one status item captured at construction and, on click, packs them into an
 * intent's extras with the origin marker "status", id 107 and the fragment's "intentstring"
 * argument. The intent is never started; only its extras Bundle is passed to the fragment's
 * actionListener.onInitialize.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

public final class ObjectCommentClickListener implements View.OnClickListener {

	final StatusCommentFragment fragment;
	
    String imagePath = null;
    String message = null;
    String objectOwner = null;
    long objectSequence = 0;
    String statusOwner = null;
    
	public ObjectCommentClickListener(StatusCommentFragment fragment_, String imagePath,
			String message, String objectOwner, long objectSequence,
			String statusOwner) {
		super();
		this.fragment = fragment_;
		this.imagePath = imagePath;
		this.message = message;
		this.objectOwner = objectOwner;
		this.objectSequence = objectSequence;
		this.statusOwner = statusOwner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("com.bradera.ui.OBJECTCOMMENTVIEW");
		
		intent.putExtra("imagePath", this.imagePath);
		intent.putExtra("message", this.message);
		intent.putExtra("objowner", this.objectOwner);
		intent.putExtra("objsequence", this.objectSequence);
		intent.putExtra("statusOwner", this.statusOwner);
		intent.putExtra("fromwhere", "status");
		intent.putExtra("id", 107);
		String str = "long objsequence" + this.objectSequence;
		
		// Requires the fragment to have been given arguments, since getArguments() is dereferenced
		// directly.
		String title = fragment.getArguments().getString("intentstring");
		intent.putExtra("intentstring", title);
		
		fragment.actionListener.onInitialize(intent.getExtras());
	}
}
