/*
 * Click handler that passes a friend request's pin, name and sequence from the dialog arguments to
 * the fragment's service.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Blacklists the sender after confirmation; the dialog closes even when the service is unbound.
 */
final class BlacklistConfirmClickListener implements View.OnClickListener {
	 BlacklistConfirmClickListener(
			FriendsNewRequestFragment friendsnewrequestfragment, Bundle bundle,
			android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsnewrequestfragment;
		this.arguments = bundle;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		// Missing keys yield null strings and a sequence of 0, which are passed on unchecked.
		String s = arguments.getString("friendpin");
		String s1 = arguments.getString("friendname");
		long l = arguments.getLong("sequence");
		// The bound flag is read at click time, so the fragment's connection state at that moment
		// decides.
		if (fragment.serviceBound) {
			fragment.service.addToBlacklist(
					fragment.requestListener, s, s1, l);
		}
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final Bundle arguments;
	final FriendsNewRequestFragment fragment;
}
