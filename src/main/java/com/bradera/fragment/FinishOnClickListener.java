/*
 * Back control for the theme screen: any click finishes the host activity of the fragment.
 */
package com.bradera.fragment;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final ThemeSelectorFragment owner;

	FinishOnClickListener(ThemeSelectorFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		owner.getActivity().finish();
	}
}
