/*
 * On tap, shows dialog 34 through DialogFactory on the activity's support fragment manager,
 * passing a bundle tagged with the fragment's name, the owner fragment and its context.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class ProfileShareClickListener implements View.OnClickListener {
	final OurProfileFragment owner;

	ProfileShareClickListener(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("tag", "OurProfileFragment");
        DialogFactory.showDialog(34, args, owner.getActivity().getSupportFragmentManager(), owner, owner.context);
	}
}
