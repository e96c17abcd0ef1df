/*
 * On tap, saves the profile if it has changed, then calls onShow on the owner's lifecycle hook,
 * which must be non-null.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.callback.LifecycleHook;

final class ProfileDoneClickListener implements View.OnClickListener {
	final OurProfileFragment owner;
	
	ProfileDoneClickListener(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.saveIfChanged();
		LifecycleHook hook = owner.actionListener;
		owner.getArguments().getString("intentstring");
		hook.onShow();
	}
}
