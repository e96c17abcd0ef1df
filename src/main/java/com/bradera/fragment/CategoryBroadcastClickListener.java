package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Opens the broadcast screen for the category chosen by long-press, passing its _id and any
 * forwarded "intentstring".
 */
final class CategoryBroadcastClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	CategoryBroadcastClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		friendsFragment.categoryCursor.moveToPosition(friendsFragment.selectedPosition);
		// The position is consumed here, so the delete confirmation cannot use it afterwards.
		friendsFragment.selectedPosition = -1;
		int i = friendsFragment.categoryCursor.getInt(friendsFragment.categoryCursor.getColumnIndex("_id"));
		Intent intent = IntentRouter.createIntent(friendsFragment.getActivity(), "com.bradera.ui.BROADCAST");
		intent.putExtra("groupid", i);
		Bundle extras = friendsFragment.getActivity().getIntent().getExtras();
		if(extras != null)
		{
			if(extras.containsKey("intentstring"))
			{
				if(extras.getString("intentstring") != null)
				{
					intent.putExtra("intentstring", extras.getString("intentstring"));
				}
			}
		}
		friendsFragment.activity.startActivity(intent);
		
		dialog.dismiss();
	}

}
