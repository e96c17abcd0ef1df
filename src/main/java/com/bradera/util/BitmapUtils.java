package com.bradera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Shapes photos for display.
 */
public final class BitmapUtils {

    /**
     * Height of the chat input bar in dp, which panels opened above it leave free.
     */
    private static final int INPUT_BAR_HEIGHT_DP = 50;

    private BitmapUtils() {
    }

    /**
     * The largest centred circle of bitmap, on a transparent square; null stays null.
     */
    public static Bitmap roundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The crop is a centred square on the shorter side: a 200 by 100 bitmap gives 100 by 100.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // For 200 by 100 the shader moves 50 px left, so the circle covers the middle of the
        // image.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * The bottom margin in px that keeps a panel clear of the chat input bar.
     */
    public static int getBottomMargin(Context context) {
        // Adding 0.5 rounds to the nearest pixel: at density 2.625, 50 dp is 131.25 and becomes
        // 131.
        return (int) (INPUT_BAR_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
