/*
 * Finishes the fragment's pool activity on click, which closes the share screen.
 */
package com.bradera.fragment;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	FinishClickListener(SendViaPoolFragment instance) {
		fragment = instance ;
	}

	final SendViaPoolFragment fragment ;

	@Override
	public final void onClick(View v) {
		fragment.poolActivity.finish();
		
	}
}
