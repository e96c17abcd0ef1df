/*
 * Deletes the comment at the list position stored under cf_position in the dialog's bundle. It
 * sends a DELETE_STATUSCOMENT_BYOWNER message through the bound service, with a small JSON payload
 * built from the row's sender pin and sequence.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;

public final class DeleteCommentClickListener implements View.OnClickListener {
	Bundle bundle;
	final StatusCommentFragment fragment;
	android.support.v4.app.DialogFragment dialog;
	public DeleteCommentClickListener(final StatusCommentFragment af, Bundle bundle, android.support.v4.app.DialogFragment dialog) {
		this.fragment = af;
		this.bundle = null;
		this.dialog = null;
		this.bundle = bundle;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		int position = bundle.getInt("cf_position", -1);
		// A missing position defaults to -1; a negative or too-large position, or a null cursor,
		// sends nothing and leaves the dialog open.
		if(position < 0 || fragment.listCursor == null || position >= fragment.listCursor.getCount()) {
			String msg = "returned with pos:"+position+" and mstatuscomcursor:"+fragment.listCursor;
		}
		else {
			fragment.listCursor.moveToPosition(position);
			int sender = fragment.listCursor.getColumnIndex("senderpin");
			int sequence = fragment.listCursor.getColumnIndex("sequence");
			// Example: sender pin 2A1B and sequence 42 give {"senderpin":"2A1B","sequence":"42"},
			// with the sequence sent as a quoted string.
			String param = "{\"senderpin\":\""+fragment.listCursor.getString(sender)+"\","+
					"\"sequence\":\""+fragment.listCursor.getLong(sequence)+"\"}";
			if(fragment.isBound) {
				CatfishPreferences preferences = CatfishService.getPreferenceStore();
				String client_id = CatfishService.getCatfishId();
				String userName = preferences.getString("username", null);
				fragment.catfishService.sendFileTypeMessage(fragment.statusCallback, client_id, userName, StatusCommentFragment.userPin, param, StatusCommentFragment.userStatusSeq, MessageType.DELETE_STATUSCOMENT_BYOWNER);
			}
			// The dialog closes even when the service is unbound and nothing was sent.
			dialog.dismiss();
			
		}
	}
}
