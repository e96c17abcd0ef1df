/*
 * Turns vector image bytes into a bitmap scaled to fit a square of maxSizeDp converted to pixels.
 * decode tries the length-aware AssetImageLoader load first and falls back to plain parsing. It
 * then scales the document's bounds uniformly and draws its picture onto a new ARGB_8888 bitmap,
 * returning null when every parse attempt throws.
 */
package com.bradera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.bradera.svg.AssetImageLoader;
import com.bradera.svg.SvgDocument;

import java.io.ByteArrayInputStream;

public final class StickerBitmapDecoder {
    public static float maxSizeDp = 200.0f;
    public static float scale = 1.0f;
    public static float margin = 0.3f;

    public static Bitmap decode(Context context, byte[] raw, long data_size) {
        SvgDocument doc = null;
        Bitmap bitmap = null;

        // try each parser in turn
        try {
            doc = AssetImageLoader.loadWithLength(new ByteArrayInputStream(raw), data_size);
        } catch (Exception ex) {
            try {
                doc = AssetImageLoader.parse(new ByteArrayInputStream(raw));
            } catch (Exception ex2) {
                try {
                    doc = AssetImageLoader.parse(new ByteArrayInputStream(raw));
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                    return bitmap;
                }
            }
        }

        if (doc != null) {
            RectF bounds = doc.getBounds();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // At density 2.0 the limit is 200 * 2.0 + 0.5 = 400.5 px; the 0.5 makes the int cast
            // below round to nearest.
            float maxWidth = maxSizeDp * displayMetrics.density + 0.5f;
            float maxHeight = maxSizeDp * displayMetrics.density + 0.5f;
            String p =  " screen density = " + displayMetrics.density;

            // scale to fit the maximum size and center
            float nativeWidth = bounds.width();
            float nativeHeight = bounds.height();
            // The smaller ratio fits both sides and keeps the aspect ratio. A 100x50 document with
            // limit 400.5 gets scale 4.005 and targets of 401.0 by 200.75, so the bitmap is
            // 401x200.
            float scale = Math.min(maxWidth / (nativeWidth), maxHeight / (nativeHeight));
            float targetWidth = nativeWidth * scale + 0.5f;
            float targetHeight = nativeHeight * scale + 0.5f;

            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            // The shift is half of the 0.5 rounding slack, 0.25 px per axis, applied after
            // scaling.
            matrix.postTranslate((targetWidth - nativeWidth * scale) / 2, (targetHeight - nativeHeight * scale) / 2);

            bitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
            // DENSITY_NONE keeps Android from rescaling this already pixel-sized bitmap by screen
            // density when it is drawn.
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            Canvas c = new Canvas(bitmap);
            c.concat(matrix);
            c.drawPicture(doc.getPicture());
        }
        return bitmap;
    }
}
