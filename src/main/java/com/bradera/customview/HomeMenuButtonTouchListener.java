/*
 * Passes each touch on the home menu button first to the button's parent view and then to the
 * button's gesture detector. It returns false, so the button's own onTouchEvent still runs
 * afterwards.
 */
package com.bradera.customview;

import android.view.MotionEvent;
import android.view.View;

final class HomeMenuButtonTouchListener implements View.OnTouchListener {

    private final HomeMenuButtonView menuButtonView;

    HomeMenuButtonTouchListener(final HomeMenuButtonView menuButtonView) {
        this.menuButtonView = menuButtonView;
    }

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		this.getClass().getName();
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			this.getClass().getName();
		}
		motionEvent.getAction();
		motionEvent.getAction();
		if(motionEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
			this.getClass().getName();
		}
		if(motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.getClass().getName();
		}
		if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			this.getClass().getName();
		}
		((View) this.menuButtonView.getParent()).onTouchEvent(motionEvent);
		this.menuButtonView.gestureDetector.onTouchEvent(motionEvent);
		return false;
	}

}
