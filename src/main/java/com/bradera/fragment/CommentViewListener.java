/*
 * Implements DismissListener for the status comment screen, holding the owning fragment.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

final class CommentViewListener implements DismissListener {
	final StatusCommentFragment fragment;
	CommentViewListener(final StatusCommentFragment fragment) {
		this.fragment = fragment;
	}
	
}
