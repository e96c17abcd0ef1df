/*
 * Forwards confirmed single taps from the view's GestureDetector to the view's OnTapListener, and
 * reports each such tap as consumed.
 */
package com.bradera.svgview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapListener extends GestureDetector.SimpleOnGestureListener {
	final SvgPitchZoomView svgView;

	TapListener(SvgPitchZoomView v) {
		svgView = v;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent ev) {
		svgView.tapListener.onTap();

		return true;
	}
}
