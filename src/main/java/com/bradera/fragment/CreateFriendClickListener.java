/*
 * Confirm button of the create-category dialog. It sends the typed name to the service as an "add"
 * request with no id, then clears the input and closes the dialog.
 */
package com.bradera.fragment;

import android.view.View;

final class CreateFriendClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	CreateFriendClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try{
			// An empty name does nothing and leaves the dialog open. Any exception, such as a null
			// service before binding, just closes it.
			if(friendsFragment.nameInput.getText().toString().length() > 0)
			{
				friendsFragment.service.addCategory(friendsFragment.serviceCallback, friendsFragment.nameInput.getText().toString(), "add", null);
				friendsFragment.nameInput.setText("");
				dialog.dismiss();
			}
		}catch(Exception e)
		{
			dialog.dismiss();
		}
	}

}
