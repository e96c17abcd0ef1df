/*
 * Handles the Ignore button of a friend-request dialog. It reads the friend and user pins from the
 * dialog's arguments and asks the service to ignore that request, reporting to the fragment's
 * request listener.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

final class IgnoreClickListener implements View.OnClickListener {
	 IgnoreClickListener(FriendsNewRequestFragment friendsnewrequestfragment,
			Bundle bundle, android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsnewrequestfragment;
		this.arguments = bundle;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		String s = arguments.getString("friendpin");
		String s1 = arguments.getString("userpin");
		String s2 = (new StringBuilder("Ignore Friend: ")).append(s).toString();
		// If the service is not bound yet, nothing is sent and the dialog just closes.
		if (fragment.serviceBound) {
			fragment.service.ignoreFriend(
					fragment.requestListener, s1, s);
		}
		dialog.dismiss();
	}
	
	final android.support.v4.app.DialogFragment dialog;
	final Bundle arguments;
	final FriendsNewRequestFragment fragment;
}
