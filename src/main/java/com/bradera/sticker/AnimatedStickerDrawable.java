/*
 * Wraps a sticker's still bitmap as a drawable that also answers the StickerInfo queries. Each
 * query maps onto one Sticker field, falling back to "Unknown", or to 1 for the frame number, when
 * no metadata was given. The loader places it as an ImageView's image, so the view itself carries
 * the current picture. Through a weak reference it also carries the StickerImageTarget fetching
 * the rest of that sticker.
 */
package com.bradera.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

final class AnimatedStickerDrawable extends BitmapDrawable implements StickerInfo {
   /**
    * Weak so the drawable does not keep the target alive; getTarget returns null once the target
    * has been collected.
    */
   private final WeakReference requestRef;
   private final Sticker metadata;

   public AnimatedStickerDrawable(Resources resources, Sticker metadata, Bitmap bitmap, StickerImageTarget target) {
      super(resources, bitmap);
      this.metadata = metadata;
      WeakReference targetRef = new WeakReference(target);
      this.requestRef = targetRef;
   }

   @Override
   public final int getFrameNumber() {
      Sticker sticker = this.metadata;
      int state;
      if(sticker == null) {
         state = 1;
      } else {
         // The reported frame number is the sticker's downloadState, not a count of frames.
         state = this.metadata.downloadState;
      }

      return state;
   }

   @Override
   public final Drawable getDrawable() {
      return this;
   }

   @Override
   public final String getPackageId() {
      Sticker sticker = this.metadata;
      String value;
      if(sticker == null) {
         value = "Unknown";
      } else {
         value = this.metadata.packageName;
      }

      return value;
   }

   @Override
   public final String getPackageName() {
      Sticker sticker = this.metadata;
      String value;
      if(sticker == null) {
         value = "Unknown";
      } else {
         value = this.metadata.title;
      }

      return value;
   }

   @Override
   public final String getPackageDescription() {
      Sticker sticker = this.metadata;
      String value;
      if(sticker == null) {
         value = "Unknown";
      } else {
         value = this.metadata.thumbPath;
      }

      return value;
   }

   @Override
   public final String getPackagePublisher() {
      Sticker sticker = this.metadata;
      String value;
      if(sticker == null) {
         value = "Unknown";
      } else {
         value = this.metadata.iconPath;
      }

      return value;
   }

   @Override
   public final String getPackagePrice() {
      String label;
      if(this.metadata == null) {
         label = "Unknown";
      } else {
         // The height field picks the PackageType by ordinal, so the label follows the enum's
         // declaration order.
         switch(PackageType.values()[this.metadata.height]) {
         case FREE:
            label = "Free";
            break;
         case BUILT_IN:
            label = "Builtin Free";
            break;
         case PAID:
            label = "Paid";
            break;
         default:
            label = "Unknown";
            break;
         }
      }

      return label;
   }

   public final StickerImageTarget getTarget() {
      return (StickerImageTarget)this.requestRef.get();
   }

   public final String getStickerId() {
      String stickerId;
      if(this.metadata == null) {
         stickerId = null;
      } else {
         stickerId = this.metadata.stickerId;
      }

      return stickerId;
   }

   public final boolean hasAnimation() {
      boolean animated;
      // All three checks must pass. With metadata and an id present, downloadState 2 or more
      // counts as animated, while 1 does not; 1 is also what getFrameNumber reports without
      // metadata.
      if(this.metadata != null && this.metadata.stickerId != null && this.metadata.downloadState > 1) {
         animated = true;
      } else {
         animated = false;
      }

      return animated;
   }
}
