/*
 * Handles the send button of a member dialog. It reads the member's row from the "cf_position"
 * argument and sends the text typed in the dialog's message field to that member's pin as a
 * pending request. It then dismisses the dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

final class SendMessageClickListener implements View.OnClickListener {
	final PoolMemberFragment fragment;
	private android.support.v4.app.DialogFragment dialog;
	private Bundle args;
	private View rootView;
	
	public SendMessageClickListener(PoolMemberFragment fragment, android.support.v4.app.DialogFragment dialog, View rootView, Bundle args) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.args = args;
		this.rootView = rootView;
	}
	
	@Override
	public final void onClick(View paramView) {
		
		// When the argument is missing, the default of -1 skips the send and only closes the
		// dialog.
		int position = this.args.getInt("cf_position", - 1);
		if(position >= 0 && fragment.poolCursor != null) {
			fragment.poolCursor.moveToPosition(position);
			int pinIndex = fragment.poolCursor.getColumnIndex("friendpin");
			int nameIndex = fragment.poolCursor.getColumnIndex("friendname");
			
			// A missing message field is logged instead of sending.
			TextView editText = (TextView) rootView.findViewById(R.id.usermessage);
			// Send the typed message to the selected member
			if(editText != null)
				fragment.serviceClient.addPendingRequest(fragment.controller,
						CatfishService.getCatfishId(),
						fragment.poolCursor.getString(pinIndex),
						editText.getText().toString());
			else
				Log.e("PoolMemberFragment", "tvusermessage == NULL !!!");
			dialog.dismiss();
		}
		else {
			dialog.dismiss();
		}
	}
}
