/*
 * Receives a sticker task's outcome: one bitmap, a first frame, all frames with their background,
 * or an error.
 */
package com.bradera.sticker;

import android.graphics.Bitmap;

import com.bradera.util.AnimatedBackground;

public interface ImageCallback {
   void onBitmapLoaded(Bitmap bitmap, Sticker sticker);

   void onFirstFrame(Bitmap bitmap, Sticker sticker);

   void onFrames(Bitmap[] frames, AnimatedBackground background, Sticker sticker);

   void onError(int code, Sticker sticker);

   void onErrorMessage(int code, String message, Sticker sticker);
}
