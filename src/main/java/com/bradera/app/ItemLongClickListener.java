/*
 * Long-press listener for the comment list. The byte parameter of the package constructor is
 * ignored and only routes to the private one.
 */
package com.bradera.app;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ObjectCommentView commentView;

	private ItemLongClickListener(ObjectCommentView objectcommentview) {
		super();
		this.commentView = objectcommentview;
	}

	ItemLongClickListener(ObjectCommentView objectcommentview, byte marker) {
		this(objectcommentview);
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long id) {
		// Returning true marks the long press as consumed, so no further long-click handling runs.
		return true;
	}
}
