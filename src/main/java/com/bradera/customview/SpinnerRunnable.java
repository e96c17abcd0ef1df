/*
 * Animates a CFLoadingView by rotating its bitmap one step per run and reposting itself through
 * the view's handler every 10 ms until the view's stopped flag is set.
 */
package com.bradera.customview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Runnable buat handle rotate image-nya
 *
 */
final class SpinnerRunnable implements Runnable {

    /**
     * Weak, so a posted runnable does not keep the view alive; once the view is collected the loop
     * ends without reposting.
     */
    private WeakReference viewRef = null;

    public SpinnerRunnable(CFLoadingView loadingView) {
        super();
        viewRef = new WeakReference<>(loadingView);
    }

    @Override
    public void run() {

        CFLoadingView view = null;
        if (viewRef != null) {
            view = (CFLoadingView) viewRef.get();
        }

        if (view == null) {
            Log.e("CFLoadingView", "TimerRunnable: Fragment is already destroyed");
        }else{
            view.frameIndex++;

            Matrix matrix = new Matrix();
            // (frameIndex % 36) * 10 steps through 0 to 350 degrees; frameIndex 37 gives 10
            // degrees.
            matrix.setRotate( (view.frameIndex % 36)*10);
            Bitmap rotatedBitmap =
                    Bitmap.createBitmap(view.bitmap, 0, 0, view.bitmap.getWidth(), view.bitmap.getHeight(), matrix, true);
            view.setImageBitmap(rotatedBitmap);

            view.invalidate();

            if (!view.stopped) {
                view.handler.postDelayed(this, 10);
            }
        }

    }
}
