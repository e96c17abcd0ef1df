/*
 * Click handler for the delete button of the page-17 action dialog: it opens dialog page 2 for
 * this fragment, then dismisses the action dialog it came from.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class DeleteDialogClickListener implements
		android.view.View.OnClickListener {
	final FriendsCategoryChildFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	DeleteDialogClickListener(FriendsCategoryChildFragment f,
			android.support.v4.app.DialogFragment d) {
		this.fragment = f;
		this.dialog = d;
	}

	@Override
	public void onClick(View v) {

		Bundle args = new Bundle();
		args.putString("tag", "FriendsCategoryChildFragment");
		// The fragment's onPageShown turns page 2 into the confirmation for deleting one friend.
		DialogFactory.showDialog(
				2, args,
				fragment.getFragmentManager(), fragment, fragment.activity);

		dialog.dismiss();

	}
}
