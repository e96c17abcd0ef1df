/*
 * Hides the fragment's link overlay when that overlay reports it was dismissed.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

final class InterceptLinkListener implements DismissCallback {
	final NicMessageChildFragment fragment;

	InterceptLinkListener(NicMessageChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.interceptLink.hideLink();
	}
}
