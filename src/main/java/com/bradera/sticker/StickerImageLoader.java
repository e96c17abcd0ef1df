/*
 * Loads sticker and package icons into ImageViews. A memory-cache hit is painted at once. A miss
 * installs a RequestBitmapDrawable that ties the view to a new ImageRequest, and queues a database
 * task on CatfishService. The request later calls showImage, which fades in the bitmap or shows a
 * waiting, downloading or error placeholder as background by extract state. getRequest lets loader
 * and request find which request owns a view, which is how duplicate loads are skipped and stale
 * results dropped.
 */
package com.bradera.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.util.AnimatedBackground;
import com.bradera.util.ImageCacheFactory;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

public final class StickerImageLoader {
   private Bitmap waitingBitmap;
   private Bitmap downloadingBitmap;
   private Bitmap errorBitmap;

   /**
    * The image slot is checked first for a RequestBitmapDrawable. Only when it holds something
    * else is an AnimatedBackground's callback taken as the request. A null view or neither case
    * yields null.
    */
   static ImageRequest getRequest(ImageView view) {
      if (view != null) {
         Drawable drawable = view.getDrawable();
         if (drawable instanceof RequestBitmapDrawable) {
            RequestBitmapDrawable requestBitmapDrawable = (RequestBitmapDrawable)drawable;
            return requestBitmapDrawable.getRequest();
         } else {
            Drawable background = view.getBackground();
            if (background instanceof AnimatedBackground) {
               AnimatedBackground animatedBackground = (AnimatedBackground)background;
               return (ImageRequest)animatedBackground.getImageCallback();
            } else {
               return null;
            }
         }
      } else {
         return null;
      }
   }

   public StickerImageLoader(Context context) {
      this.context = context;
      this.resources = context.getResources();
      this.waitingBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.waiting);
      this.downloadingBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.extract_download);
      this.errorBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.error_sticker);
   }

   protected Context context;
   /**
    * ImageRequest fills these caches. Both are null until setCaches or setBitmapCache, and with a
    * null bitmap cache every load takes the request path.
    */
   ImageCacheFactory bitmapCache = null;
   StickerCache metadataCache = null;
   private CatfishApi connection = null;
   /**
    * Milliseconds for every TransitionDrawable fade started by this loader.
    */
   private int fadeDuration = 500;
   protected Resources resources;
   private boolean transitionEnabled = false;

      /**
       * Unlike the animated loader's version, this leaves the image slot alone, because it may
       * hold the RequestBitmapDrawable that marks the view's pending request.
       */
      private void applyBackground(Bitmap bitmap, ImageView view) {
         if(VersionUtil.isJellyBeanOrLater()) {
            BitmapDrawable drawable = new BitmapDrawable(this.resources, bitmap);
            view.setBackground(drawable);
            return;
         }

         BitmapDrawable drawable = new BitmapDrawable(this.resources, bitmap);
         view.setBackgroundDrawable(drawable);
      }

   public final void setCaches(StickerCache metadataCache, ImageCacheFactory bitmapCache) {
      this.metadataCache = metadataCache;
      this.bitmapCache = bitmapCache;
   }

   public final void setConnection(CatfishApi connection) {
      this.connection = connection;
   }

   /**
    * Replaces only the bitmap cache, leaving the metadata cache as it was.
    */
   public final void setBitmapCache(ImageCacheFactory bitmapCache) {
      this.bitmapCache = bitmapCache;
   }

   public final void load(Object data, ImageView view, boolean useTransition) {
      this.loadSticker(data, view, useTransition, false);
   }

   public final void loadSticker(Object data, ImageView view, boolean useTransition, boolean packageIcon) {
      // Null data shows the waiting placeholder but does not return; String.valueOf then yields
      // "null" and loading continues with that as the id.
      if(data == null) {
         this.showImage(view, (Bitmap)null, (Sticker)null);
      }

      String stringCode = String.valueOf(data);
      // The cache is keyed by the id before the first colon, while pending requests are compared
      // by the full code. So "abc:1" and "abc:2" share cache entry "abc" yet count as different
      // loads.
      String stickerId = stringCode.split(":")[0];
      Bitmap cachedBitmap;
      if(this.bitmapCache != null) {
         cachedBitmap = this.bitmapCache.getMemoryBitmap(stickerId);
         String message = "memcache not null dan sticker id = " + stickerId;
      } else {
         cachedBitmap = null;
      }

      if(cachedBitmap != null) {
         // Package icons get a plain drawable. Sticker icons clear any placeholder background and
         // fade between two layers wrapping the same cached bitmap.
         if(packageIcon) {
            BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), cachedBitmap);
            view.setImageDrawable(drawable);
         } else {
            if(VersionUtil.isJellyBeanOrLater()) {
               view.setBackground((Drawable)null);
            } else {
               view.setBackgroundDrawable((Drawable)null);
            }

            BitmapDrawable first = new BitmapDrawable(this.context.getResources(), cachedBitmap);
            BitmapDrawable second = new BitmapDrawable(this.context.getResources(), cachedBitmap);
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{first, second});
            view.setImageDrawable(transition);
            int duration = this.fadeDuration;
            transition.startTransition(duration);
         }
      } else {
         boolean startRequest;
         // Views that are not visible get no request, leaving whatever image
         // they already show.
         if(view.getVisibility() == View.VISIBLE) {
            // A pending request for the same full code is left to finish; one for a different code
            // is cancelled so its late result is not painted here.
            ImageRequest pending = getRequest(view);
            boolean replace;
            if(pending != null) {
               String pendingCode = pending.stringCode;
               String message = "bitmapData:" + pendingCode + " data:" + stringCode;
               if(pendingCode != null && pendingCode.equals(stringCode)) {
                  replace = false;
               } else {
                  pending.cancel();
                  replace = true;
               }
            } else {
               replace = true;
            }

            startRequest = replace;
         } else {
            startRequest = false;
         }

         if(startRequest) {
            ImageRequest request = new ImageRequest(this, view, stringCode, useTransition);
            // Package icons show the waiting bitmap in the image slot itself. Sticker icons use an
            // empty RequestBitmapDrawable purely as the ownership marker and put the waiting
            // bitmap in the background. That drawable is what getRequest finds, so the request's
            // results are painted only while it stays on the view.
            if(packageIcon) {
               RequestBitmapDrawable placeholder = new RequestBitmapDrawable(this.context.getResources(), this.waitingBitmap, request);
               view.setImageDrawable(placeholder);
               CatfishApi service = this.connection;
               CatfishService.getInstance();
               CatfishService.enqueueTask(new StickerDatabaseExecutor(request, TaskType.GET_STICKER_PACKAGE_ICON, stickerId));
            } else {
               RequestBitmapDrawable placeholder = new RequestBitmapDrawable(this.context.getResources(), (Bitmap)null, request);
               view.setImageDrawable(placeholder);
               Bitmap waiting = this.waitingBitmap;
               this.applyBackground(waiting, view);
               CatfishApi service = this.connection;
               String message = " getSticker with id = " + stickerId;
               CatfishService.getInstance();
               CatfishService.enqueueTask(new StickerDatabaseExecutor(request, TaskType.GET_STICKER_ICON, stickerId));
            }
         }
      }
   }

   public final void setTransitionEnabled(boolean transitionEnabled) {
      this.transitionEnabled = transitionEnabled;
   }

   /**
    * Does nothing for a null view. Missing metadata shows the waiting bitmap. A missing bitmap
    * picks a background placeholder by extract state and leaves the image slot as it is. Otherwise
    * the bitmap fades in as the image.
    */
   void showImage(ImageView view, Bitmap bitmap, Sticker sticker) {
      if(view != null) {
         if(sticker == null) {
            Bitmap waiting = this.waitingBitmap;
            this.applyBackground(waiting, view);
         } else if(bitmap == null) {
            switch(sticker.extractState) {
            case READY:
               Log.e("StikerImageLoader", "Sticker Status READY, but bitmap null, Unhandled");
               this.applyBackground(this.waitingBitmap, view);
               break;
            case DOWNLOADING:
               Log.e("StikerImageLoader", "Sticker Status DOWNLOADING show loading sticker");
               this.applyBackground(this.downloadingBitmap, view);
               break;
            case EXTRACTING:
               Log.e("StikerImageLoader", "Sticker Status EXTRACTING show loading sticker");
               this.applyBackground(this.downloadingBitmap, view);
               break;
            case NOT_EXTRACTED:
               Log.e("StikerImageLoader", "Sticker Status NOT_EXTRACTED show loading sticker");
               this.applyBackground(this.waitingBitmap, view);
               break;
            case ERROR:
               Log.e("StikerImageLoader", "Sticker Status ERROR show loading sticker");
               this.applyBackground(this.errorBitmap, view);
               break;
            default:
               break;
            }
         } else {
            ColorDrawable start = new ColorDrawable(android.R.color.transparent);
            BitmapDrawable end = new BitmapDrawable(this.context.getResources(), bitmap);
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{start, end});
            // The placeholder background is only kept when the package name equals the sticker id
            if(sticker == null || sticker.packageName == null || sticker.stickerId == null
                  || sticker.stickerId.compareTo("") == 0 || sticker.packageName.compareTo(sticker.stickerId) != 0) {
               if(VersionUtil.isJellyBeanOrLater()) {
                  view.setBackground((Drawable)null);
               } else {
                  view.setBackgroundDrawable((Drawable)null);
               }
            }

            // Setting the transition replaces the RequestBitmapDrawable, so getRequest stops
            // finding this request on the view once the image is shown.
            view.setImageDrawable(transition);
            int duration = this.fadeDuration;
            transition.startTransition(duration);
         }
      }

   }
}
