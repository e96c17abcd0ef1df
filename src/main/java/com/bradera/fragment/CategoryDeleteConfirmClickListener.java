package com.bradera.fragment;

import android.view.View;
import android.widget.Toast;

import com.dkm.imes.R;

/**
 * Deletes the category at the cursor's current row, which the confirmation page moved to
 * selectedPosition.
 */
final class CategoryDeleteConfirmClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	CategoryDeleteConfirmClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int i = friendsFragment.categoryCursor.getInt(friendsFragment.categoryCursor.getColumnIndex("_id"));
		String log = "del id:" + i;
		// The category with _id 1 is protected and cannot be deleted; the user is shown a toast
		// instead.
		if(i!=1)
		{
			friendsFragment.service.deleteCategory(friendsFragment.serviceCallback, i);
		}
		else
		{
			Toast.makeText(friendsFragment.activity, R.string.cannot_del_fizz_category, Toast.LENGTH_LONG).show();
		}
		dialog.dismiss();
	}

}
