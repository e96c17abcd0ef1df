/*
 * Shows a bitmap while marking which ImageRequest owns the ImageView, so
 * StickerImageLoader.getRequest can find it; the request is held weakly and may read back as null.
 */
package com.bradera.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class RequestBitmapDrawable extends BitmapDrawable {
   public RequestBitmapDrawable(Resources resources, Bitmap bitmap, ImageRequest request) {
      super(resources, bitmap);
      WeakReference requestRef = new WeakReference(request);
      this.requestRef = requestRef;
   }

   private final WeakReference requestRef;

   public final ImageRequest getRequest() {
      return (ImageRequest)this.requestRef.get();
   }
}
