/*
 * Replaces a ProgressBar's progress drawable with a three-layer bar and then reapplies both
 * progress values. Every layer is a top-to-bottom gradient with 5-pixel rounded corners inside a
 * horizontal ClipDrawable, so each layer is drawn only as wide as its level allows. The caller's
 * two colors go to the layer tagged as primary progress; the background and secondary progress
 * layers use fixed colors.
 */
package com.bradera.util;

import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ProgressBar;

public final class ProgressBarHelper {

    public static void applyProgress(ProgressBar p, int color1, int color2, int progressbarpos, int secprogressbarpos) {

        // Callers that also lock on this ProgressBar wait until the replacement is complete.
        synchronized (p) {
            GradientDrawable.Orientation gdo = GradientDrawable.Orientation.TOP_BOTTOM;

            //The background
            GradientDrawable backGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF303030, 0xFF909090});
            backGradient.setShape(GradientDrawable.RECTANGLE);
            backGradient.setCornerRadius(5.0f);
            // Its level is then set to 10000, ClipDrawable's full level, so the background is
            // never clipped.
            Drawable BackD = new ClipDrawable(backGradient,
                    3, ClipDrawable.HORIZONTAL);
            ((ClipDrawable)BackD).setLevel(10000);

            //The secondary progress bar
            GradientDrawable progGradient = new GradientDrawable(gdo,
                    new int[]{0xFFff0000, 0xFFffffff});
            progGradient.setShape(GradientDrawable.RECTANGLE);
            progGradient.setCornerRadius(5.0f);
            Drawable progD = new ClipDrawable(progGradient,
                    3, ClipDrawable.HORIZONTAL);

            //The primary progress bar
            GradientDrawable secondProgGradient = new GradientDrawable(gdo,
                    new int[]{color1, color2});
            secondProgGradient.setShape(GradientDrawable.RECTANGLE);
            secondProgGradient.setCornerRadius(5.0f);
            Drawable secondProgD = new ClipDrawable(secondProgGradient,
                    3, ClipDrawable.HORIZONTAL);

            //Creates the Layers
            Drawable[] progressLayers = {BackD, progD, secondProgD};
            LayerDrawable finalprog = new LayerDrawable(progressLayers);

            //You need these, or else the bar doesnt know what layers are what
            finalprog.setId(0, android.R.id.background);
            finalprog.setId(1, android.R.id.secondaryProgress);
            finalprog.setId(2, android.R.id.progress);

            // return to original size
            Rect bounds = p.getProgressDrawable().getBounds();
            // The bounds are read from the old drawable before this call replaces it, then copied
            // onto the new one.
            p.setProgressDrawable(finalprog);
            p.getProgressDrawable().setBounds(bounds);

            // ProgressBar ignores a setProgress that does not change the value, so a different
            // value is set first to make the new layers take their level; for target 0 the bar
            // goes 1 then 0, for 40 it goes 0 then 40.
            if (progressbarpos == 0)
                p.setProgress(1);
            else
                p.setProgress(0);
            p.setProgress(progressbarpos);

            if (secprogressbarpos == 0)
                p.setSecondaryProgress(1);
            else
                p.setSecondaryProgress(0);
            p.setSecondaryProgress(secprogressbarpos);
            p.invalidate();
        }
    }
}
