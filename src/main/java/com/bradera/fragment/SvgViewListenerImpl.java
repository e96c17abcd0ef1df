/*
 * Toggles the topbar on each tap of the svg view: it shows the bar when GONE, otherwise it starts
 * the hide slide, which sets GONE only when the slide ends.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.svgview.OnTapListener;

final class SvgViewListenerImpl implements OnTapListener {
	
	final SvgViewerFragment fragment;
	
	SvgViewListenerImpl(SvgViewerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onTap() {
		if ( this.fragment.topbar.getVisibility() == View.GONE) {
			this.fragment.showTopbar();
		} else {
			this.fragment.hideTopbar();
		}
	}
}
