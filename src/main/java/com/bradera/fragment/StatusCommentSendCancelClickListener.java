package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Closes the dialog on click without other action.
 */
final class StatusCommentSendCancelClickListener implements View.OnClickListener {
	final StatusCommentFragment fragment ;
	final DialogFragment dialog ;
	StatusCommentSendCancelClickListener(StatusCommentFragment statuscommentfragment, DialogFragment dialognow) {
		fragment = statuscommentfragment ;
		dialog = dialognow ;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss() ;					
	}
}
