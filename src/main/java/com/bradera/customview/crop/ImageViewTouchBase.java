package com.bradera.customview.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture fitted and rotated (base matrix) and zoomed on top of that
 * (supplementary matrix). Posted work such as zoom steps runs on handler.
 */
class ImageViewTouchBase extends ImageView {

    final Handler handler = new Handler();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private GalleryDeleteDialog image;

    ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the matrix passed to setImageMatrix.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Shows image fitted into the view at its rotation; resetZoom drops any zoom.
     */
    void setImage(GalleryDeleteDialog image, boolean resetZoom) {
        this.image = image;
        setImageBitmap(image.bitmap);
        baseMatrix.reset();
        // Before the first layout the view has no size, so the base matrix stays identity until
        // setImage runs again.
        if (image.bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float w = image.bitmap.getWidth();
            float h = image.bitmap.getHeight();
            // 90 and 270 degrees swap the picture's width and height on screen.
            boolean sideways = (image.rotation / 90) % 2 != 0;
            float shownW = sideways ? h : w;
            float shownH = sideways ? w : h;
            // Fit scale capped at 3, so small pictures grow at most threefold: a 200x100 bitmap in
            // a 1080x1920 view gets 3, not 5.4.
            float scale = Math.min(Math.min(getWidth() / shownW, 3f), Math.min(getHeight() / shownH, 3f));
            // Rotate about the picture's centre, move it back into positive space, scale, then
            // centre it in the view; the order matters.
            baseMatrix.postTranslate(-w / 2, -h / 2);
            baseMatrix.postRotate(image.rotation);
            baseMatrix.postTranslate(shownW / 2, shownH / 2);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - shownW * scale) / 2, (getHeight() - shownH * scale) / 2);
        }
        if (resetZoom) {
            suppMatrix.reset();
        }
        // The view shows the base fit first, then the zoom.
        setImageMatrix(getImageViewMatrix());
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Read from the supplementary matrix only, so 1 means fitted whatever the base scale is.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale (1 is fitted) around the point centerX, centerY of the view.
     */
    void zoomTo(float scale, float centerX, float centerY) {
        // The scale is relative: from a zoom of 2 to 3 posts a factor of 1.5.
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }
}
