/*
 * Handles the result of one sticker icon load for StickerImageLoader. It stores metadata and
 * bitmap in the loader's caches, then paints the result only while its view still exists and still
 * points back to this request. A view rebound to another code therefore ignores stale results;
 * frame callbacks are ignored.
 */
package com.bradera.sticker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bradera.util.AnimatedBackground;

import java.lang.ref.WeakReference;

public final class ImageRequest implements ImageCallback {
   public final String stringCode;

   public ImageRequest(StickerImageLoader loader, ImageView view, String stringCode, boolean useTransition) {
      this.loader = loader;
      this.cancelled = false;
      this.useTransition = true;
      WeakReference viewRef = new WeakReference(view);
      this.viewRef = viewRef;
      this.stringCode = stringCode;
      this.useTransition = useTransition;
   }

   final StickerImageLoader loader;
   private boolean cancelled;
   private boolean useTransition;
   private final WeakReference viewRef;

   /**
    * Returns the view only while StickerImageLoader.getRequest on it yields this exact object;
    * otherwise, or once the view is collected, returns null.
    */
   private ImageView getTargetView() {
      ImageView view = (ImageView)this.viewRef.get();
      Object current = StickerImageLoader.getRequest(view);
      return this == current?view:null;
   }

   public final void cancel() {
      this.cancelled = true;
   }

   @Override
   public final void onBitmapLoaded(Bitmap bitmap, Sticker sticker) {
      String stickerId = this.stringCode.split(":")[0];
      if(sticker != null && this.loader.metadataCache != null) {
         StickerCache metadataCache = this.loader.metadataCache;
         metadataCache.putSticker(stickerId, sticker);
      }

      if(bitmap != null && this.loader.bitmapCache != null) {
         // If a different bitmap is already cached under this id, the new one is recycled and the
         // cached one displayed, so view and cache share one bitmap.
         Bitmap cached = this.loader.bitmapCache.getMemoryBitmap(stickerId);
         if(cached == null) {
            String message = "Put Bitmap in Cache: ID=" + stickerId;
            this.loader.bitmapCache.put(stickerId, bitmap);
         } else {
            String message = "Bitmap already in cache: ID=" + stickerId;
            if(bitmap != cached) {
               bitmap.recycle();
               bitmap = cached;
            }
         }
      }

      ImageView view = this.getTargetView();
      if(view != null && bitmap != null) {
         // Cancellation only suppresses display; the caches above are still filled.
         boolean isCancelled = this.cancelled;
         if(!isCancelled) {
            this.loader.showImage(view, bitmap, sticker);
         }
      }
   }

   @Override
   public final void onError(int code, Sticker sticker) {
      // Errors are painted even after cancel, as long as the view still points to this request.
      ImageView view = this.getTargetView();
      if(view != null) {
         this.loader.showImage(view, (Bitmap)null, sticker);
      }
   }

   @Override
   public final void onErrorMessage(int code, String message, Sticker sticker) {
      String logMessage = " Sticker error with message:" + message;
      // Error code 100 empties the whole bitmap cache before the placeholder is shown.
      if(code == 100 && this.loader.bitmapCache != null) {
         this.loader.bitmapCache.clear();
      }

      ImageView view = this.getTargetView();
      if(view != null) {
         this.loader.showImage(view, (Bitmap)null, sticker);
      }
   }

   @Override
   public final void onFirstFrame(Bitmap bitmap, Sticker sticker) {}

   @Override
   public final void onFrames(Bitmap[] frames, AnimatedBackground background, Sticker sticker) {}
}
