/*
 * Applies pinch zoom to a ZoomableImageView's matrix and keeps the overall scale between the
 * view's min and max. While shrinking, it pulls the image back inside its translate limits.
 * onScaleBegin switches the view to pinch mode. onScale multiplies currentScale by the gesture
 * factor, clamps it and recomputes maxTranslateX and maxTranslateY. It then scales about the view
 * centre when the scaled content fits in at least one dimension, and about the fingers' focus
 * point otherwise.
 */
package com.bradera.customview;

import android.view.ScaleGestureDetector;

final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final ZoomableImageView image;

    ZoomScaleListener(final ZoomableImageView image) {
        this.image = image;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        this.image.touchMode = 2;
    	return true;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        final float origScale = this.image.currentScale;
        this.image.currentScale *= scaleFactor;
        if (this.image.currentScale > this.image.maxScale) {
            this.image.currentScale = this.image.maxScale;
            // The factor is recomputed so the matrix moves only as far as the limit. With scale
            // 2.8, max 3 and a gesture factor of 1.2, currentScale becomes 3 and the applied
            // factor is 3/2.8, about 1.07.
            scaleFactor = this.image.maxScale / origScale;
        } else if (this.image.currentScale < this.image.minScale) {
            this.image.currentScale = this.image.minScale;
            scaleFactor = this.image.minScale / origScale;
        }
        // This is the largest leftward shift allowed: scaled view width minus view width, less the
        // scaled horizontal margins. For example, viewWidth 400, scale 2 and redundantXSpace 20
        // give 800 - 400 - 80 = 320.
        this.image.maxTranslateX = this.image.viewWidth * this.image.currentScale - this.image.viewWidth - this.image.redundantXSpace*2* this.image.currentScale;
        this.image.maxTranslateY = this.image.viewHeight * this.image.currentScale - this.image.viewHeight - this.image.redundantYSpace*2* this.image.currentScale;
        // When either scaled side fits inside the view, scaling is centred on the view so the
        // image does not drift toward the fingers.
        if (this.image.contentWidth * this.image.currentScale <= this.image.viewWidth || this.image.contentHeight * this.image.currentScale <= this.image.viewHeight) {
            this.image.matrix.postScale(scaleFactor, scaleFactor, this.image.viewWidth / 2, this.image.viewHeight / 2);
            if (scaleFactor < 1) {
                // matrixValues[2] and [5] are the matrix's X and Y translation entries.
                this.image.matrix.getValues(this.image.matrixValues);
                float x = this.image.matrixValues[2];
                float y = this.image.matrixValues[5];
                if (scaleFactor < 1) {
                    int scaleWidth = Math.round(this.image.contentWidth * this.image.currentScale);
                    // If the scaled width fits, only the vertical offset is clamped into
                    // -maxTranslateY..0; otherwise only the horizontal offset is clamped into
                    // -maxTranslateX..0.
                    if (scaleWidth < this.image.viewWidth) {
                        if (y < -this.image.maxTranslateY)
                            this.image.matrix.postTranslate(0, -(y + this.image.maxTranslateY));
                        else if (y > 0)
                            this.image.matrix.postTranslate(0, -y);
                    }
                    else {
                        if (x < -this.image.maxTranslateX)
                            this.image.matrix.postTranslate(-(x + this.image.maxTranslateX), 0);
                        else if (x > 0)
                            this.image.matrix.postTranslate(-x, 0);
                    }
                }
            }
        } else {
            this.image.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            this.image.matrix.getValues(this.image.matrixValues);
            float x = this.image.matrixValues[2];
            float y = this.image.matrixValues[5];
            // Clamping runs only for factors below 1, and each offset is pulled back into the
            // range -maxTranslate..0 on its own axis.
            if (scaleFactor < 1) {
                if (x < -this.image.maxTranslateX)
                    this.image.matrix.postTranslate(-(x + this.image.maxTranslateX), 0);
                else if (x > 0)
                    this.image.matrix.postTranslate(-x, 0);
                if (y < -this.image.maxTranslateY)
                    this.image.matrix.postTranslate(0, -(y + this.image.maxTranslateY));
                else if (y > 0)
                    this.image.matrix.postTranslate(0, -y);
            }
        }
        return true;

    }

}
