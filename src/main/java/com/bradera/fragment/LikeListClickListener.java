/*
 * Opens the list of users who liked a comment. For the row at the given position, it builds a
 * conversation key from the sender pin and sequence and puts it, with the intent string, into a
 * routed intent's extras. Those extras go to actionListener.onLoadData, and the dialog is then
 * dismissed.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class LikeListClickListener implements View.OnClickListener {
	final StatusCommentFragment fragment;
	private int position;
	private android.support.v4.app.DialogFragment dialog;
	public LikeListClickListener(final StatusCommentFragment af, int pos, android.support.v4.app.DialogFragment dialog) {
		this.fragment = af;
		position = 0;
		this.dialog = null;
		position = pos;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		// Positions at or beyond the row count do nothing and leave the dialog open.
		if(position < fragment.listCursor.getCount()) {
			fragment.listCursor.moveToPosition(position);
			int senderPin = fragment.listCursor.getColumnIndex("senderpin");
			int sequence = fragment.listCursor.getColumnIndex("sequence");
			String conversationKey = "CONVKEY:scl:"+fragment.listCursor.getString(senderPin)+":"+fragment.listCursor.getString(sequence);
			Intent intentLikeList = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.LikeViewActivity");
			// Example: sender pin 2A1B and sequence 42 give convkey scl:2A1B:42.
			intentLikeList.putExtra("convkey", "scl:"+fragment.listCursor.getString(senderPin)+":"+fragment.listCursor.getString(sequence));
			intentLikeList.putExtra("intentstring", fragment.getArguments().getString("intentstring"));
			fragment.actionListener.onLoadData(intentLikeList.getExtras());
			dialog.dismiss();
		}
	}
}
