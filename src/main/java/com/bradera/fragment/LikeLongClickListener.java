/*
 * Turns a long press on a comment row into a like. It reads the row's sequence and sender pin and,
 * when the service is bound, sends a like flag for that comment under the current status. The
 * pressed position is saved in fragment.position whether or not anything is sent. The press is
 * always reported as consumed, so no item click follows it.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

final class LikeLongClickListener implements AdapterView.OnItemLongClickListener {
	final StatusCommentFragment fragment;
	LikeLongClickListener(final StatusCommentFragment fragment) {
		this.fragment = fragment;
	}
	LikeLongClickListener(final StatusCommentFragment fragment, byte b) {
		this(fragment);
	}
	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
		boolean res = true;
		// Negative positions, a null cursor and positions past the last row are ignored, but the
		// press is still consumed.
		if(position >= 0 && fragment.listCursor!= null) {
			if(position < fragment.listCursor.getCount()) {
				fragment.listCursor.moveToPosition(position);
				int sequenceColumn = fragment.listCursor.getColumnIndex("sequence");
				int comsenderpin = fragment.listCursor.getColumnIndex("senderpin");
        		CatfishPreferences preferences2 = CatfishService.getPreferenceStore();
        		String client_id2 = CatfishService.getCatfishId();
        		String userName2 = preferences2.getString("username", null);
        		String sp = "senderpin nya dari cursor:"+fragment.listCursor.getString(comsenderpin);
        		fragment.position = position;
        		if(fragment.isBound) fragment.catfishService.sendFileWithFlag(fragment.statusCallback, client_id2, userName2, StatusCommentFragment.userPin, " ", "like", StatusCommentFragment.userStatusSeq, fragment.listCursor.getLong(sequenceColumn), fragment.listCursor.getString(comsenderpin), true);
				
			}
		}
		return res;
	}
}
