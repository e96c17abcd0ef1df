package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Confirms the dialog through dismissAllowingStateLoss(), the other close call from the dismiss and cancel listeners.
 */
final class DialogConfirmListener implements View.OnClickListener{
	final StatusCommentFragment fragment ;
	final DialogFragment dialog ;
	DialogConfirmListener(StatusCommentFragment statuscommentfragment, DialogFragment dialognow) {
		fragment = statuscommentfragment ;
		dialog = dialognow ;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismissAllowingStateLoss();					
	}
}
