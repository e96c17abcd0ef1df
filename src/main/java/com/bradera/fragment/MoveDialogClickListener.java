/*
 * Click handler for the move button of the page-17 action dialog: it opens dialog page 19, where
 * the fragment lists groups for moving a single friend, then dismisses the action dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class MoveDialogClickListener implements
		android.view.View.OnClickListener {
	final FriendsCategoryChildFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	MoveDialogClickListener(FriendsCategoryChildFragment f,
			android.support.v4.app.DialogFragment d) {
		this.fragment = f;
		this.dialog = d;
	}

	@Override
	public void onClick(View v) {

		Bundle args = new Bundle();
		args.putString("tag", "FriendsCategoryChildFragment");
		DialogFactory.showDialog(
				19, args,
				fragment.getFragmentManager(), fragment, fragment.activity);

		dialog.dismiss();

	}
}
