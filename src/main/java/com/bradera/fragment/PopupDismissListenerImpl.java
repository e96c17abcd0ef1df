/*
 * Dismiss listener registered on the popup menu; it only keeps a reference to the fragment.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

final class PopupDismissListenerImpl implements DismissListener {

	final SvgViewerFragment fragment;

	PopupDismissListenerImpl(SvgViewerFragment fragment) {
		this.fragment = fragment;
	}

}
