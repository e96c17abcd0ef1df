package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Refreshes one sender's request when the service is bound; the dialog always closes.
 */
final class FriendsNewRequestRefreshClickListener implements View.OnClickListener {
	 FriendsNewRequestRefreshClickListener(
			FriendsNewRequestFragment friendsnewrequestfragment, Bundle bundle,
			android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsnewrequestfragment;
		this.arguments = bundle;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		if (fragment.serviceBound) {
			String s = arguments.getString("friendpin");
			fragment.service.updateNicProfile(
					fragment.requestListener, s);
		}
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final Bundle arguments;
	final FriendsNewRequestFragment fragment;
}
