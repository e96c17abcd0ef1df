/*
 * Gesture callbacks for the home menu button. None of them acts on a gesture, and each boolean
 * callback returns false, so no gesture is reported as handled.
 */
package com.bradera.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HomeMenuButtonGestureListener implements GestureDetector.OnGestureListener {

    private final HomeMenuButtonView menuButtonView;

    HomeMenuButtonGestureListener(final HomeMenuButtonView menuButtonView) {
        this.menuButtonView = menuButtonView;
    }

	@Override
	public boolean onDown(final MotionEvent motionEvent) {
		this.getClass().getName();
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent arg0, final MotionEvent arg1,
			final float arg2, final float arg3) {
		this.getClass().getName();
		return false;
	}

	@Override
	public void onLongPress(final MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(final MotionEvent arg0, final MotionEvent arg1,
			final float arg2, final float arg3) {
		this.getClass().getName();
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent arg0) {
		this.getClass().getName();
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent arg0) {
		this.getClass().getName();
		return false;
	}

}
