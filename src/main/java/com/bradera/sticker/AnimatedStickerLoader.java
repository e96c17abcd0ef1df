/*
 * Puts animated stickers into ImageViews. loadAnimation skips views already bound to the same
 * sticker id. Otherwise it installs an AnimatedStickerDrawable as the image, built from cached
 * metadata plus a cached first frame when both exist, or holding the waiting bitmap while a
 * first-frame task is queued on CatfishService. showPlaceholder and the static showAnimation
 * instead paint status bitmaps or a frame animation as the background, and each path empties the
 * other slot so only one shows.
 */
package com.bradera.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.util.AnimatedBackground;
import com.bradera.util.ImageCacheFactory;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

public final class AnimatedStickerLoader {
   /**
    * Both stay null until setCaches; while either is null, loadAnimation never takes the cached
    * first-frame path.
    */
   StickerCache metadataCache = null;
   ImageCacheFactory bitmapCache = null;
   private CatfishApi connection = null;
   boolean transitionEnabled = false;

   public AnimatedStickerLoader(Context context) {
      this.context = context;
      this.resources = context.getResources();
      this.waitingBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.waiting_chat);
      this.downloadingBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.extract_download_chat);
      this.errorBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.error_chat);
   }

   private int fadeDuration = 300;
   protected Context context;
   private Bitmap downloadingBitmap;
   private Bitmap errorBitmap;
   protected Resources resources;
   private Bitmap waitingBitmap;

   private void applyBackground(Bitmap bitmap, ImageView view) {
      // The image slot is emptied first because an image drawable is drawn over the background and
      // would hide the placeholder.
      view.setImageDrawable((Drawable)null);
      if(VersionUtil.isJellyBeanOrLater()) {
         BitmapDrawable drawable = new BitmapDrawable(this.resources, bitmap);
         view.setBackground(drawable);
      } else {
         BitmapDrawable drawable = new BitmapDrawable(this.resources, bitmap);
         view.setBackgroundDrawable(drawable);
      }
   }

   void showPlaceholder(ImageView view, Sticker sticker) {
      if(sticker == null) {
         Bitmap waiting = this.waitingBitmap;
         this.applyBackground(waiting, view);
      } else {
         // READY should come with a bitmap, so reaching it is logged and then falls through to
         // NOT_EXTRACTED, showing the waiting bitmap.
         switch(sticker.extractState) {
         case READY:
            Log.e("StickerAnimLoader", "UNHANDLED: Sticker Status READY but bitmap returned null");
         case NOT_EXTRACTED:
            Bitmap waiting = this.waitingBitmap;
            this.applyBackground(waiting, view);
            break;
         case ERROR:
            Bitmap error = this.errorBitmap;
            this.applyBackground(error, view);
            break;
         case DOWNLOADING:
         case EXTRACTING:
            Bitmap downloading = this.downloadingBitmap;
            this.applyBackground(downloading, view);
         }

      }
   }

   // Builds the frame animation from the decoded frames, falling back to the first frame when the metadata does not match
   static void showAnimation(AnimatedStickerLoader loader, ImageView view, String stickerId, Sticker sticker, Bitmap[] frames, boolean autoStart) {
      // A null view, sticker or frame array makes this a no-op. If sizes or offsets is missing or
      // their lengths differ, frame 0 is shown as a still image.
      if(view != null && sticker != null && frames != null) {
         if(sticker.sizes != null && sticker.offsets != null) {
            if(sticker.sizes.length == sticker.offsets.length) {
               StickerInfoDrawable animation = new StickerInfoDrawable(stickerId, sticker);
               // A positive category is the loop limit; zero or negative means three loops.
               if(sticker.category > 0) {
                  animation.setMaxLoops(sticker.category);
               } else {
                  animation.setMaxLoops(3);
               }

               Drawable[] drawables = new Drawable[frames.length];
               for(int index = 0; index < frames.length; index++) {
                  drawables[index] = new BitmapDrawable(loader.context.getResources(), frames[index]);
               }

               // offsets names the decoded frame for each step, and sizes holds the value passed
               // with it at the same position. For example, offsets {0,1,0} with two frames adds
               // frame 0, then 1, then 0. Any index at or past the frame count abandons the
               // animation and shows frame 0 still.
               int[] sequence = sticker.offsets;
               for(int index = 0; index < sequence.length; index++) {
                  int frameIndex = sequence[index];
                  if(frameIndex >= drawables.length) {
                     view.setImageBitmap(frames[0]);
                     return;
                  }

                  animation.addFrame(drawables[frameIndex], sticker.sizes[index]);
               }

               // A closing step back to frame 0 with value 1 is always appended after the
               // sequence.
               animation.addFrame(drawables[0], 1);
               // The animation lives in the background, so the image slot is cleared;
               // getAnimDrawable looks at the background first for this reason.
               view.setImageDrawable((Drawable)null);
               if(VersionUtil.isJellyBeanOrLater()) {
                  view.setBackground(animation);
               } else {
                  view.setBackgroundDrawable(animation);
               }

               if(autoStart) {
                  animation.start();
               }

               return;
            }

            view.setImageBitmap(frames[0]);
         } else {
            view.setImageBitmap(frames[0]);
         }
      }
   }

   /**
    * Checks the background, where animations go, before the image slot. Returns null for a null
    * view or when neither slot holds a StickerInfo.
    */
   public static StickerInfo getAnimDrawable(ImageView view) {
      StickerInfo info;
      if(view != null) {
         Drawable background = view.getBackground();
         boolean isInfo = background instanceof StickerInfo;
         if(isInfo) {
            Drawable current = view.getBackground();
            info = (StickerInfo)current;
            return info;
         }

         Drawable drawable = view.getDrawable();
         if(drawable instanceof StickerInfo) {
            Drawable current = view.getDrawable();
            info = (StickerInfo)current;
            return info;
         }
      }

      info = null;
      return info;
   }

   public final void setCaches(StickerCache metadataCache, ImageCacheFactory bitmapCache) {
      this.metadataCache = metadataCache;
      this.bitmapCache = bitmapCache;
   }

   public final void setConnection(CatfishApi connection) {
      this.connection = connection;
   }

   public final void loadAnimation(Object data, ImageView view, boolean autoStart, int width, int height) {
      // A null code is logged and the waiting placeholder shown, yet loading continues:
      // String.valueOf turns null into "null", which is then used as the id.
      if(data == null) {
         Log.e("StickerAnimLoader", "FATAL: loadAnimation call with NULL string code");
         showPlaceholder(view, (Sticker)null);
      }

      // Only positive sizes overwrite the layout params; zero or less keeps the current value.
      if(height > 0) {
         view.getLayoutParams().height = height;
      }

      if(width > 0) {
         view.getLayoutParams().width = width;
      }

      String stringCode = String.valueOf(data);
      // The id is the text before the first colon, e.g. "abc:2" gives "abc"; without a colon the
      // whole code is used.
      String stickerId = stringCode.split(":")[0];
      Drawable drawable;
      StickerImageTarget currentTarget;
      if(view != null && (drawable = view.getDrawable()) instanceof AnimatedStickerDrawable) {
         currentTarget = ((AnimatedStickerDrawable)drawable).getTarget();
      } else {
         currentTarget = null;
      }

      Drawable background;
      AnimatedBackground animatedBackground;
      if(view != null && (background = view.getBackground()) instanceof AnimatedBackground) {
         animatedBackground = (AnimatedBackground)background;
      } else {
         animatedBackground = null;
      }

      boolean needsRequest;
      // A target already on the view for the same id means nothing new starts, and a target for
      // another id is cancelled first. Without a target, an AnimatedBackground labelled with the
      // id also counts as already shown.
      if(currentTarget != null) {
         String currentId = currentTarget.getStickerId();
         if(currentId != null && currentId.equals(stickerId)) {
            needsRequest = false;
         } else {
            currentTarget.cancel();
            needsRequest = true;
         }
      } else if(animatedBackground != null && animatedBackground.getLabel().equals(stickerId)) {
         needsRequest = false;
      } else {
         needsRequest = true;
      }

      if(needsRequest) {
         String message = "stringCode:" + stringCode + " stikerid:" + stickerId;
         Sticker sticker;
         if(this.metadataCache != null) {
            sticker = this.metadataCache.getSticker(stickerId);
         } else {
            sticker = null;
         }

         if(sticker != null) {
            String foundMessage = "Metadata for stickerID=" + stickerId + " FOUND IN CACHE";
            if(this.bitmapCache != null) {
               // First frames are cached under the id plus "1", e.g. "abc1". This shortcut needs
               // that bitmap and the metadata both cached, and a non-null view.
               Bitmap firstFrame = this.bitmapCache.getMemoryBitmap(stickerId + "1");
               if(firstFrame != null && view != null) {
                  String frameMessage = "Sticker First Frame FOUND IN CACHE: stickerID=" + stickerId + "1";
                  // The cached first frame shows at once. With autoStart the full sticker is
                  // requested directly through StickerRequests instead of the task queue.
                  StickerImageTarget target = new StickerImageTarget(this, view, stickerId, autoStart);
                  AnimatedStickerDrawable stickerDrawable = new AnimatedStickerDrawable(this.context.getResources(), sticker, firstFrame, target);
                  if(VersionUtil.isJellyBeanOrLater()) {
                     view.setBackground((Drawable)null);
                  } else {
                     view.setBackgroundDrawable((Drawable)null);
                  }

                  view.setImageDrawable(stickerDrawable);
                  if(autoStart) {
                     CatfishApi service = this.connection;
                     StickerRequests.getSticker(target, stickerId);
                  }

                  return;
               }
            }
         }

         // On a miss the drawable has no metadata, so its StickerInfo answers are "Unknown" and
         // hasAnimation stays false until a later load replaces it.
         StickerImageTarget target = new StickerImageTarget(this, view, stickerId, autoStart);
         Bitmap waiting = this.waitingBitmap;
         AnimatedStickerDrawable stickerDrawable = new AnimatedStickerDrawable(this.context.getResources(), (Sticker)null, waiting, target);
         if(VersionUtil.isJellyBeanOrLater()) {
            view.setBackground((Drawable)null);
         } else {
            view.setBackgroundDrawable((Drawable)null);
         }

         view.setImageDrawable(stickerDrawable);
         String requestMessage = " Request sticker id = " + stickerId;
         CatfishApi service = this.connection;
         CatfishService.getInstance();
         CatfishService.enqueueTask(new StickerDatabaseExecutor(target, TaskType.GET_FIRST_FRAME, stickerId));
      }
   }

   public final void setTransitionEnabled(boolean transitionEnabled) {
      this.transitionEnabled = transitionEnabled;
   }

   /**
    * An AnimatedBackground is made visible with restart set. Otherwise, an AnimatedStickerDrawable
    * whose metadata reports animation gets a new autoStart target and a direct full-sticker
    * request. Anything else is left alone.
    */
   public final void startAnimation(ImageView view) {
      Drawable background = view.getBackground();
      boolean isAnimated = background instanceof AnimatedBackground;
      if(isAnimated) {
         AnimatedBackground animatedBackground = (AnimatedBackground)view.getBackground();
         animatedBackground.setVisible(true, true);
      } else {
         Drawable drawable = view.getDrawable();
         boolean isSticker = drawable instanceof AnimatedStickerDrawable;
         if(isSticker) {
            AnimatedStickerDrawable stickerDrawable = (AnimatedStickerDrawable)view.getDrawable();
            boolean hasAnimation = stickerDrawable.hasAnimation();
            if(hasAnimation) {
               StickerImageTarget target = new StickerImageTarget(this, view, stickerDrawable.getStickerId(), true);
               String stickerId = stickerDrawable.getStickerId();
               CatfishApi service = this.connection;
               StickerRequests.getSticker(target, stickerId);
               String message = "+++starting animation at AsyncDrawable stickerID=" + stickerDrawable.getStickerId();
            } else {
               String message = "+++NO ANIMATION AsyncDrawable stickerID=" + stickerDrawable.getStickerId();
            }
         }
      }
   }
}
