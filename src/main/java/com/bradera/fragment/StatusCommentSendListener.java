/*
 * Sends the text typed in a dialog as a message to the sender of a comment row. The row comes from
 * the cf_position argument, the recipient pin from listCursor's senderpin column, and the sender
 * id and user name from CatfishService. The dialog is dismissed after sending, and also when the
 * position or cursor is missing.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

final class StatusCommentSendListener implements View.OnClickListener{
	final StatusCommentFragment fragment ;
	final Bundle arguments ;
	final DialogFragment dialog ;
	final View view ;
	StatusCommentSendListener(StatusCommentFragment statuscommentfragment, Bundle bargument, DialogFragment dialognow, View v) {
		fragment = statuscommentfragment ;
		arguments = bargument ;
		dialog = dialognow ;
		view = v ;
	}

	@Override
	public final void onClick(View v) {
		// -1 marks a missing position, so a bundle without cf_position only closes the dialog.
		int position = arguments.getInt("cf_position", -1) ;
		if( (position < 0) || (fragment.listCursor == null) ) {
			dialog.dismiss() ;
		} else {
			// A position at or past the cursor's count leaves the dialog open, since dismiss() is
			// reached only inside this check.
			if( position < fragment.listCursor.getCount() ) {
				fragment.listCursor.moveToPosition(position) ;
				int senderpin_column 			= fragment.listCursor.getColumnIndex("senderpin") ;
				int sendername_column 			= fragment.listCursor.getColumnIndex("sendername") ;
				TextView tvusermessage 			= (TextView)view.findViewById(R.id.usermessage) ;
				// Sending needs the message field in the dialog view and a bound service;
				// otherwise only an error is logged and the dialog still closes.
				if( (tvusermessage != null) && (fragment.isBound) ) {
					
					fragment.catfishService.sendMessage(
						fragment.statusCallback,
						CatfishService.getCatfishId(),					
						fragment.listCursor.getString(senderpin_column),
						CatfishService.getPreferenceStore().getString("username", null),
						tvusermessage.getText().toString()				
					) ;
				} else {
					Log.e("StatusCommentFragment", "tvusermessage == NULL !!!") ;
				} // if( (tvusermessage != null) && (fragment.isBound) ) {
				
				dialog.dismiss() ;
			} // if( position < fragment.listCursor.getCount() ) {
		} // if( (position < 0) || (fragment.listCursor == null) ) {
	}
}
