/*
 * Decodes an image file and, if it exceeds the screen height, shrinks it to screen height at its
 * own aspect ratio and saves it over the same file as JPEG at quality 80. runInBackground does
 * this off the caller's thread and returns the bitmap, or null when decoding fails.
 */
package com.bradera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AsyncBitmapLoader extends BackgroundTask {

    private Context context = null;
    private int screenWidth = 0;
    private int screenHeight = 0;

    public AsyncBitmapLoader(Context context) {

        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

    }

    private Bitmap resizeImage(String... path) {
        Bitmap bmp = BitmapFactory.decodeFile(path[0]);

        if (bmp != null) {
            int s = bmp.getHeight();
            int w = bmp.getWidth();
            float ratio = (float) w / s;
            // Example: a 3000x4000 image on a 1920-pixel-high screen has ratio 0.75 and becomes
            // 1440x1920.
            if (s > screenHeight || w > (int) ((screenHeight) * ratio)) {
                bmp = Bitmap.createScaledBitmap(bmp, (int) (screenHeight * ratio), screenHeight, true);
                // A failed write is only printed; the scaled bitmap is still returned.
                try {
                    FileOutputStream out = new FileOutputStream(new File(path[0]));
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    @Override
    protected final Object runInBackground(Object[] params) {
        // The cast needs the params array itself to be a String[], with the path first.
        return resizeImage((String[]) params);
    }

}
