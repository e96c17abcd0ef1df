/*
 * Closes the DialogFragment it was given, using dismiss(), when the view it is attached to is
 * clicked; the StatusCommentFragment is held alongside it.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final StatusCommentFragment fragment ;
	final DialogFragment dialog ;
	DialogCancelListener(StatusCommentFragment statuscommentfragment, DialogFragment dialognow) {
		fragment = statuscommentfragment ;
		dialog = dialognow ;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss() ;
	}
}
