/*
 * Row-click listener for the comment list that holds its ObjectCommentView. A tap on a row has no
 * effect.
 */
package com.bradera.app;

import android.view.View;
import android.widget.AdapterView;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final ObjectCommentView commentView;

	CommentItemClickListener(ObjectCommentView objectcommentview) {
		super();
		this.commentView = objectcommentview;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View v, final int pos, long id) {
	}
}
