/*
 * Animates a zoom about a fixed centre over 300 ms by reposting itself to the view's handler until
 * the time is used up.
 */
package com.bradera.customview.crop;

final class ZoomAnimator implements Runnable {
    final ImageViewTouchBase view;
    final float durationMs;
    final long startTime;
    final float startScale;
    final float scaleStep;
    final float centerX;
    final float centerY;

    ZoomAnimator(final ImageViewTouchBase horizontalScroll, final long startTime, final float startScale, final float scaleStep,
                 final float centerX, final float centerY) {
        this.view = horizontalScroll;
        this.durationMs = 300;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleStep = scaleStep;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final void run() {
        final long now = System.currentTimeMillis();
        // Elapsed time is capped at the duration, so the last step lands exactly on startScale +
        // scaleStep * 300; scaleStep is a per-millisecond rate, e.g. 0.002 adds 0.6.
        final float currentMs = Math.min(durationMs, now - startTime);

        final float target = startScale + scaleStep * currentMs;
        view.zoomTo(target, centerX, centerY);

        // Reposts while time remains; the capped final call ends the loop.
        if (currentMs < durationMs) {
            view.handler.post(this);
        }
    }
}
