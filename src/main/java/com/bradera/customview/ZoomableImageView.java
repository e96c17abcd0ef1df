/*
 * Image view that draws its bitmap through a Matrix; touch input goes to ZoomTouchListener and
 * pinch scaling to a ScaleGestureDetector with ZoomScaleListener, both of which receive this view
 * and its package-level state fields. setImageBitmap records the bitmap size, and onMeasure then
 * scales the image to fit inside the view while keeping its aspect ratio, centers it, and computes
 * the content size and translation limits.
 */
package com.bradera.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Custom image view yang bisa di-zoom dan digeser
 *
 */
public class ZoomableImageView extends ImageView {

    float         maxScale      = 4f;
    float         minScale         = 1f;
    /**
     * onMeasure resets this to 1, meaning the fitted size.
     */
    float         currentScale         = 1f;
    float         viewWidth;
    float         viewHeight;
    ScaleGestureDetector      scaleDetector;
    float         redundantXSpace;
    float         redundantYSpace;
    float         maxTranslateX;
    float         maxTranslateY;
    float         contentHeight;
    float         contentWidth;
    float         imageWidth;
    float         imageHeight;
    Matrix        matrix            = new Matrix();
    int           touchMode         = 0;
    PointF        lastTouch         = new PointF();
    PointF        startTouch        = new PointF();
    float[]       matrixValues;
    Context       context;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // The image matrix takes effect only with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new ZoomTouchListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Needs the bitmap size from setImageBitmap; while both sizes are still 0 the ratios are
        // infinite. A 1080x1920 view and a 540x540 bitmap give ratios 2 and about 3.56, and the
        // smaller one, 2, keeps the whole image visible at 1080x1080.
        float minScaleH = viewWidth / imageWidth;
        float minScaleV = viewHeight / imageHeight;
        float mScaleFactor = Math.min(minScaleH, minScaleV);

        matrix.setScale(mScaleFactor, mScaleFactor);
        setImageMatrix(matrix);
        // Every measure pass rebuilds the matrix at the fitted scale, so zoom is not kept across
        // layouts.
        currentScale = 1f;

        // Center the image
        redundantYSpace = viewHeight - (mScaleFactor * imageHeight);
        redundantXSpace = viewWidth - (mScaleFactor * imageWidth);
        redundantYSpace /= 2;
        redundantXSpace /= 2;

        matrix.postTranslate(redundantXSpace, redundantYSpace);

        contentWidth = viewWidth - (2 * redundantXSpace);
        contentHeight = viewHeight - (2 * redundantYSpace);
        // With currentScale at 1 these come to -2 * redundantXSpace and -2 * redundantYSpace.
        maxTranslateX = (viewWidth * currentScale) - viewWidth
                        - (2 * redundantXSpace * currentScale);
        maxTranslateY = (viewHeight * currentScale) - viewHeight
                        - (2 * redundantYSpace * currentScale);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap keeps the previous size values.
        if (bm != null) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }
    }

}
