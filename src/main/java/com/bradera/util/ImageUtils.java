package com.bradera.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes what an ImageView shows to a file.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Saves the image view's drawable as the PNG file path + ".png"; a failure is logged.
     */
    public static void saveAsPng(ImageView imageView, String path) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap;
        // A bitmap drawable is saved as it is; any other drawable is drawn into a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, so each side is kept at 1 px or more.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        try {
            FileOutputStream out = new FileOutputStream(path + ".png");
            try {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("ImageUtils", "saveAsPng " + path, e);
        }
    }
}
