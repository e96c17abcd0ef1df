/*
 * Opens dialog id 4 through DialogFactory when clicked, passing an empty Bundle and the owning
 * profile fragment, whose page callbacks handle id 4.
 */
package com.bradera.dialog;

import android.os.Bundle;
import android.view.View;

final class AddFriendClickListener implements View.OnClickListener {
	final NicProfileFragment fragment;

	AddFriendClickListener(final NicProfileFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(final View view) {
		DialogFactory.showDialog(4, new Bundle(), fragment.getActivity().getSupportFragmentManager(), fragment,
				fragment.getActivity());
	}
}
