/*
 * Handles the Accept button of a friend-request dialog. It reads the friend pin, user pin and
 * request sequence from the dialog's arguments and asks the fragment's service to accept that
 * request, with the fragment's request listener as the callback.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

final class AcceptClickListener implements View.OnClickListener {
	 AcceptClickListener(FriendsNewRequestFragment friendsnewrequestfragment,
			Bundle bundle, android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsnewrequestfragment;
		this.arguments = bundle;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		String s = arguments.getString("friendpin");
		String s1 = arguments.getString("userpin");
		long l = arguments.getLong("sequence");
		String s2 = (new StringBuilder("Accept Friend: ")).append(s).toString();
		// If the service is not bound yet, the click only closes the dialog and no request is
		// sent.
		if (fragment.serviceBound) {
			fragment.service.acceptFriendPartial(
					fragment.requestListener, s1, s, l);
		}
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final Bundle arguments;
	final FriendsNewRequestFragment fragment;
}
