/*
 * A click handler that dismisses the ForceClosedDialogFragment given to its constructor, whatever
 * view was clicked.
 */
package com.bradera.dialog;

import android.view.View;

final class ForceCloseClickListener implements View.OnClickListener {
	final ForceClosedDialogFragment fragment;
	
	ForceCloseClickListener(ForceClosedDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		this.fragment.dismiss();
	}

}
