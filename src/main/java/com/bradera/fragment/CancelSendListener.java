package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Dismisses the confirmation dialog and leaves the screen without sending.
 */
final class CancelSendListener implements View.OnClickListener {

	CancelSendListener(SendViaPoolFragment instance, h dialog) {
		fragment = instance ;
		dialog2 = dialog ;
	}

	final SendViaPoolFragment fragment ;
	final h dialog2 ;

	@Override
	public final void onClick(View v) {
		dialog2.b() ;
		fragment.poolActivity.finish(); 
	}
	
}
