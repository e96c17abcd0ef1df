/*
 * Opens the like view for a tapped comment row. It moves the fragment's listCursor to the
 * position, builds a conversation key from the sender pin and sequence columns, and passes the
 * intent's extras to the fragment's actionListener instead of starting an activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.navigation.IntentRouter;

final class StatusCommentItemClickListener implements AdapterView.OnItemClickListener {
	final StatusCommentFragment fragment ;
	StatusCommentItemClickListener(StatusCommentFragment statuscommentfragment) {
		fragment = statuscommentfragment ;
	}
	@Override
	public final void onItemClick(
		AdapterView<?> parent, 
		View v, 
		int position, 
		long id
	) {
		// Positions at or past the cursor's count are ignored, and listCursor must be non-null
		// here.
		if( position < fragment.listCursor.getCount() ) {
			fragment.listCursor.moveToPosition(position) ;
			int senderpin_column 	= fragment.listCursor.getColumnIndex("senderpin") ;
			int sequence_column 	= fragment.listCursor.getColumnIndex("sequence") ;
			
			String convKey 	= "CONVKEY:scl:" + fragment.listCursor.getString(senderpin_column) + ":" + fragment.listCursor.getString(sequence_column) ;
			Intent intent	= IntentRouter.createIntent(fragment.getActivity(), "com.bradera.LikeViewActivity") ;
			// The extra uses the scl: form; for example, sender 12AB and sequence 7 give
			// scl:12AB:7, and the convKey local above adds a CONVKEY: prefix to the same value.
			intent.putExtra("convkey", "scl:" + fragment.listCursor.getString(senderpin_column) + ":" + fragment.listCursor.getString(sequence_column)) ;
			intent.putExtra("intentstring", fragment.getArguments().getString("intentstring")) ;
			fragment.actionListener.onLoadData(intent.getExtras());
		} // if( position < fragment.listCursor.getCount() ) {
	}
}
