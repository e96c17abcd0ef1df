package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Dismisses the dialog; fragment is kept but unused.
 */
final class LikeViewPoolAddFriendCancelClickListener implements View.OnClickListener
{
	final LikeViewPoolFragment fragment;
	final DialogFragment dialog;
	
	public void onClick(View view)
	{
		dialog.dismiss();
	}
	
	LikeViewPoolAddFriendCancelClickListener(LikeViewPoolFragment fragment, DialogFragment dialog1)
	{
		this.fragment = fragment;
		this.dialog = dialog1;
	}
}
