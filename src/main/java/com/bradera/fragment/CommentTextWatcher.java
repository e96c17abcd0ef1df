/*
 * Forwards every text change in the comment input to the fragment's postUpdateMessage; the before
 * and after callbacks do nothing.
 */
package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
	final StatusCommentFragment fragment;
	CommentTextWatcher(final StatusCommentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void afterTextChanged(Editable s) {
		
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs once per edit, so each keystroke or paste triggers postUpdateMessage.
		fragment.postUpdateMessage();
	}
}
