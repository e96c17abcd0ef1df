/*
 * Handles the add-friend button of the page-49 dialog. It moves the shared like cursor to the
 * bundle's cf_position row and opens the page-4 add-friend dialog unless that row's senderpin
 * equals CatfishService.getCatfishId(), then dismisses the current dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.CatfishService;

final class AddFriendConfirmClickListener implements View.OnClickListener {

	final  LikeViewFragment owner;
	private final DialogFragment dialog;
	private final Bundle intentBundle;

	AddFriendConfirmClickListener(LikeViewFragment owner,
			Bundle intentBundle, DialogFragment dialog) {
		this.owner = owner;
		this.intentBundle = intentBundle;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// cf_position was put in this bundle by LikeViewDbListener from the requestInfo of the
		// friend-check reply.
		int position = intentBundle.getInt("cf_position");
		owner.likeCursor.moveToPosition(position);	
		int userPinColIndex = owner.likeCursor.getColumnIndex("senderpin");
		String catfishId = CatfishService.getCatfishId();
		if(catfishId.compareTo(owner.likeCursor.getString(userPinColIndex))==0){
			String alertMessage = "SAMA"+catfishId+owner.likeCursor.getString(userPinColIndex);
		}else{
			DialogFactory.showDialog(4, intentBundle, owner.getActivity().getSupportFragmentManager(), owner, owner.likeViewActivity);	
		}
		
		
		// Runs on both branches, so the confirm dialog closes even when the row is the user's own
		// entry.
		dialog.dismiss();  
	}
}
