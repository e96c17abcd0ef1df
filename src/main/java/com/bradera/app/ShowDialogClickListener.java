/*
 * Click listener that asks the comment view to show its dialog with id 1.
 */
package com.bradera.app;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
	final ObjectCommentView commentView;

	ShowDialogClickListener(ObjectCommentView objectcommentview) {
		super();
		this.commentView = objectcommentview;
	}

	@Override
	public final void onClick(View view) {
		this.commentView.showDialog(1);
	}
}
