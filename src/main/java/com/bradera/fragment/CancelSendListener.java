/*
 * Handles the cancel button of the send confirmation dialog: it dismisses the dialog, then
 * finishes the pool activity, which closes the whole share screen.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

final class CancelSendListener implements View.OnClickListener {

	CancelSendListener(SendViaPoolFragment instance, DialogFragment dialog) {
		fragment = instance ;
		dialog2 = dialog ;
	}

	final SendViaPoolFragment fragment ;
	final DialogFragment dialog2 ;

	@Override
	public final void onClick(View v) {
		dialog2.dismiss() ;
		fragment.poolActivity.finish(); 
	}
	
}
