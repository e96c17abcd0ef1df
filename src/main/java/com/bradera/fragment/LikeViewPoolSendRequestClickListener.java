package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

/**
 * Sends the typed message to the sender at cf_position and always dismisses the dialog.
 */
final class LikeViewPoolSendRequestClickListener implements View.OnClickListener
{
	final LikeViewPoolFragment fragment;
	final Bundle data;
	final View content;
	final DialogFragment dialog;
	
	public void onClick(View view)
	{
		int position = data.getInt("cf_position", -1);
		// An invalid position or missing cursor only closes the dialog, with no message sent.
		if (position >= 0 && fragment.senderCursor != null) {
		fragment.senderCursor.moveToPosition(position);
		int senderPinColumn = fragment.senderCursor.getColumnIndex("senderpin");
		int senderNameColumn = fragment.senderCursor.getColumnIndex("sendername");
		TextView tvUserMessage = (TextView)content.findViewById(R.id.usermessage);
		// A missing usermessage view is logged and nothing is sent; the dialog still closes.
		if (tvUserMessage != null) {
		fragment.service.addPendingRequest(fragment.helper, CatfishService.getCatfishId(),
		fragment.senderCursor.getString(senderPinColumn), tvUserMessage
		.getText().toString());
		} else {
		Log.e("LikeViewPoolFragment", "tvusermessage == NULL !!!");
		}
		dialog.dismiss();
		} else {
		dialog.dismiss();
		}
	}
	
	LikeViewPoolSendRequestClickListener(LikeViewPoolFragment fragment, Bundle bundle,
		DialogFragment dialog1, View view)
	{
		this.fragment = fragment;
		this.data = bundle;
		this.dialog = dialog1;
		this.content = view;
	}
}
