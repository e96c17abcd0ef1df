package com.bradera.svgview;

import android.view.ScaleGestureDetector;

final class ScaleListener extends
		ScaleGestureDetector.SimpleOnScaleGestureListener {

	private final SvgPitchZoomView svgView;

	ScaleListener(SvgPitchZoomView view) {
		svgView = view;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// The focus at pinch start is the anchor that zoomTo measures movement from.
		SvgPitchZoomView.setLastFocus(detector.getFocusX(), detector
				.getFocusY());
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {

		// Calculate the scale magnification
		svgView.scale *= detector.getScaleFactor();

		// Check the threshold of scale for zooming in or out
		svgView.scale = Math.min(10.0f, Math.max(svgView.scale, 1.0f));
		// Prevents the same touch movement from also being applied as a pan.
		svgView.skipNextPan = true;

		// Set up focus of scaling function
		SvgPitchZoomView.setFocus(detector.getFocusX(), detector.getFocusY());

		svgView.zoomTo(svgView.scale);

		SvgPitchZoomView.setFocus(detector.getFocusX(), detector.getFocusY());
		svgView.savedScale = svgView.scale;

		return true;
	}
}
