package com.bradera.fragment;

import android.view.View;

/**
 * Asks the service for the profile of the sender on the clicked row, and only while the service is
 * bound.
 */
final class ObjectCommentSenderPhotoClickListener implements View.OnClickListener {
	final ConversationAdapter adapter;

	ObjectCommentSenderPhotoClickListener(ConversationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.fragment.serviceBound == true && this.adapter.fragment.commentService != null) {

			Integer position = (Integer) view.getTag();
			// Reading the size assumes the cursor is non-null, since the adapter only binds rows
			// when a cursor exists.
			int size = adapter.fragment.cursor.getCount();

			// the tag may point past the end of a cursor that has shrunk
			if (position.intValue() < size) {
				adapter.fragment.cursor.moveToPosition(position.intValue());

				int friendPinColumn = adapter.fragment.cursor.getColumnIndex("senderpin");
				adapter.fragment.commentService.fetchProfile(this.adapter.fragment.commentListener, this.adapter.fragment.cursor.getString(friendPinColumn));
			}
		}
	}
}
