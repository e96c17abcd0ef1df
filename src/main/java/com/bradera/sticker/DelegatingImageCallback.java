/*
 * Each of the five callbacks reaches the wrapped receiver with the same arguments, in the order
 * calls arrive. The public enabled flag is never read here, so setting it does not stop
 * forwarding.
 */
package com.bradera.sticker;

import android.graphics.Bitmap;

import com.bradera.util.AnimatedBackground;

/**
 * Forwards every callback to the delegate given at construction.
 */
public final class DelegatingImageCallback implements ImageCallback {
   private ImageCallback delegate;
   public boolean enabled;

   /**
    * The delegate is dereferenced on every callback without a null check, so a null delegate makes
    * the first callback throw NullPointerException.
    */
   public DelegatingImageCallback(ImageCallback delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onError(int code, Sticker sticker) {
      ImageCallback target = this.delegate;
      target.onError(code, sticker);
   }

   @Override
   public final void onErrorMessage(int code, String message, Sticker sticker) {
      ImageCallback target = this.delegate;
      target.onErrorMessage(code, message, sticker);
   }

   @Override
   public final void onFirstFrame(Bitmap bitmap, Sticker sticker) {
      ImageCallback target = this.delegate;
      target.onFirstFrame(bitmap, sticker);
   }

   @Override
   public final void onFrames(Bitmap[] frames, AnimatedBackground background, Sticker sticker) {
      ImageCallback target = this.delegate;
      target.onFrames(frames, background, sticker);
   }

   @Override
   public final void onBitmapLoaded(Bitmap bitmap, Sticker sticker) {
      ImageCallback target = this.delegate;
      target.onBitmapLoaded(bitmap, sticker);
   }
}
