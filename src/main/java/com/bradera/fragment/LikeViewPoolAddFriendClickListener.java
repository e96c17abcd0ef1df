package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.dialog.DialogFactory;

/**
 * Opens the add-friend dialog for the row at cf_position, unless that row is the user's own pin.
 */
final class LikeViewPoolAddFriendClickListener implements View.OnClickListener
{
	final LikeViewPoolFragment fragment;
	final Bundle data;
	final DialogFragment dialog;
	
	public void onClick(View view)
	{
		int position = data.getInt("cf_position", -1);
		fragment.senderCursor.moveToPosition(position);
		int senderPinColumn = fragment.senderCursor.getColumnIndex("senderpin");
		
		if (fragment.senderCursor.getString(senderPinColumn).compareTo(LikeViewPoolFragment.currentPin) 
		!= 0) {
		// The current dialog is dismissed before dialog 4 is shown, so the two never stack.
		dialog.dismiss();
		DialogFactory.showDialog(4,
		data, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.hostActivity);
		}
	}
	
	LikeViewPoolAddFriendClickListener(LikeViewPoolFragment fragment, Bundle data, DialogFragment dialog1)
	{
		this.fragment = fragment;
		this.data = data;
		this.dialog = dialog1;
	}
}
