/*
 * Handles single-finger panning and tap detection for a ZoomableImageView, and feeds every event
 * to its scale detector first. The state it shares lives on the view: touchMode, lastTouch,
 * startTouch, and the matrix with the limits that ZoomScaleListener writes. Each event ends by
 * applying the matrix and redrawing. The listener always returns true, so it keeps receiving the
 * whole gesture.
 */
package com.bradera.customview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {

    private final ZoomableImageView image;

    ZoomTouchListener(final ZoomableImageView image) {
        this.image = image;
    }

	@Override
	public boolean onTouch(final View paramView, final MotionEvent event) {
		boolean status = false;
		// The detector is fed first, so pinch callbacks can update the scale, limits and touchMode
		// before this event's move is handled.
		this.image.scaleDetector.onTouchEvent(event);

		
	    PointF curr = new PointF(event.getX(), event.getY());
		
		// The translation is read before any change in this call, so the clamps below work from
		// the offset as it was before this event.
		this.image.matrix.getValues(this.image.matrixValues);
	    final float x = this.image.matrixValues[2];
	    final float y = this.image.matrixValues[5];

	    // touchMode: 0 = idle, 1 = drag, 2 = pinch
	    switch (event.getAction()) {

	        case MotionEvent.ACTION_DOWN:
	            this.image.lastTouch.set(event.getX(), event.getY());
	            this.image.startTouch.set(this.image.lastTouch);
	            this.image.touchMode = 1;
	            break;

	        case MotionEvent.ACTION_UP:
	            this.image.touchMode = 0;
	            int xDiff = (int) Math.abs(curr.x - this.image.startTouch.x);
	            int yDiff = (int) Math.abs(curr.y - this.image.startTouch.y);
	            // Movement under 3 pixels each way between down and up counts as a tap and calls
	            // performClick. A release 2 px right and 1 px down clicks, while 4 px right does
	            // not.
	            if (xDiff < 3 && yDiff < 3) {
	                this.image.performClick();
	            }
	            break;

	        case MotionEvent.ACTION_POINTER_UP:
	            this.image.touchMode = 0;
	            break;

	        case MotionEvent.ACTION_POINTER_DOWN:
	        	this.image.lastTouch.set(event.getX(), event.getY());
	            this.image.startTouch.set(this.image.lastTouch);
	        	this.image.touchMode = 2;
	            break;

	        case MotionEvent.ACTION_MOVE:
	        	// Panning happens during a pinch, or during a one-finger drag only once the view
	        	// is zoomed above minScale.
	        	if (this.image.touchMode==2 || (this.image.touchMode==1 && this.image.currentScale > this.image.minScale)) {
	                    float deltaX = curr.x - this.image.lastTouch.x;
	                    float deltaY = curr.y - this.image.lastTouch.y;
	                    final float scaleWidth = Math.round(this.image.contentWidth * this.image.currentScale);
	                    final float scaleHeight = Math.round(this.image.contentHeight * this.image.currentScale);
	                    // A side narrower than the view is held still, and the other axis is kept
	                    // within -maxTranslate..0. For example, y = -100, deltaY = -50 and
	                    // maxTranslateY 120 give -150, so deltaY becomes -20 and y lands at -120.
	                    if (scaleWidth < this.image.viewWidth) {
	                        deltaX = 0;
	                        if (y + deltaY > 0)
	                            deltaY = -y;
	                        else if (y + deltaY < -this.image.maxTranslateY)
	                            deltaY = -(this.image.maxTranslateY + y);
	                    }
	                    else if (scaleHeight < this.image.viewHeight) {
	                        deltaY = 0;
	                        if (x + deltaX > 0)
	                            deltaX = -x;
	                        else if (x + deltaX < -this.image.maxTranslateX)
	                            deltaX = -(this.image.maxTranslateX + x);
	                    }
	                    else {
	                        if (x + deltaX > 0)
	                            deltaX = -x;
	                        else if (x + deltaX < -this.image.maxTranslateX)
	                            deltaX = -(this.image.maxTranslateX + x);

	                        if (y + deltaY > 0)
	                            deltaY = -y;
	                        else if (y + deltaY < -this.image.maxTranslateY)
	                            deltaY = -(this.image.maxTranslateY + y);
	                    }
	                    this.image.matrix.postTranslate(deltaX, deltaY);
	                    // lastTouch advances only when a pan is applied, so the next delta is
	                    // measured from the last panned or pressed point.
	                    this.image.lastTouch.set(curr.x, curr.y);
	        	}
	        	break;
	    }

	    this.image.setImageMatrix(this.image.matrix);
	    this.image.invalidate();

		status = true;
		return status;
	}
	
	
	

}
