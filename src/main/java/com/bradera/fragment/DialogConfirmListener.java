package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Confirms the dialog through c(), the other close call from the dismiss and cancel listeners.
 */
final class DialogConfirmListener implements View.OnClickListener{
	final StatusCommentFragment fragment ;
	final h dialog ;
	DialogConfirmListener(StatusCommentFragment statuscommentfragment, h dialognow) {
		fragment = statuscommentfragment ;
		dialog = dialognow ;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.c();					
	}
}
