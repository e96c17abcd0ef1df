/*
 * When the dismiss callback fires, hides the fragment's intercepted link by calling hideLink() on
 * interceptLink.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

final class StatusCommentRefreshListener implements DismissCallback {
	final StatusCommentFragment fragment ;
	StatusCommentRefreshListener(StatusCommentFragment statuscommentfragment) {
		fragment = statuscommentfragment ;
	}
	@Override
	public final void onDismiss() {
		fragment.interceptLink.hideLink();
	}
}
