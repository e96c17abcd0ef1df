/*
 * Handles the Blacklist button of a friend-request dialog. It opens the blacklist confirmation
 * dialog for the same request and closes the current dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class BlacklistClickListener implements View.OnClickListener {
	 BlacklistClickListener(FriendsNewRequestFragment friendsnewrequestfragment,
			Bundle bundle, android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsnewrequestfragment;
		this.arguments = bundle;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		String s = arguments.getString("friendpin");
		String s1 = arguments.getString("friendname");
		long l = arguments.getLong("sequence");
		Bundle bundle = new Bundle();
		bundle.putString("friendpin", s);
		bundle.putString("friendname", s1);
		bundle.putLong("sequence", l);
		// Dialog 36 is wired by the fragment's onPageShown. That method builds its prompt from the
		// friendname and friendpin in the bundle passed here, which holds the values copied from
		// the tapped row.
		DialogFactory.showDialog(36,
				arguments,
				fragment.getFragmentManager(), fragment, fragment.friendsActivity);
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final Bundle arguments;
	final FriendsNewRequestFragment fragment;
}
