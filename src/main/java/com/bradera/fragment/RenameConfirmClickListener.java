/*
 * Confirm button of the rename dialog. It sends the new name and the row's _id to the service as a
 * "rename" request, then clears the input and closes the dialog.
 */
package com.bradera.fragment;

import android.view.View;

final class RenameConfirmClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	RenameConfirmClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try{
			// The cursor is moved to renamePosition at click time to read that row's _id as a
			// string. An empty name keeps the dialog open; any exception, such as a closed cursor
			// or an unbound service, just closes it.
			if(friendsFragment.nameInput.getText().toString().length() > 0)
			{
				friendsFragment.categoryCursor.moveToPosition(friendsFragment.renamePosition);
				friendsFragment.service.addCategory(friendsFragment.serviceCallback, friendsFragment.nameInput.getText().toString(), "rename", friendsFragment.categoryCursor.getString(friendsFragment.categoryCursor.getColumnIndex("_id")));
				friendsFragment.nameInput.setText("");
				dialog.dismiss();
			}
		}catch(Exception e)
		{
			dialog.dismiss();
		}
	}

}
