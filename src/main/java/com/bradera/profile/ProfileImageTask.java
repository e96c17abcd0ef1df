/*
 * Shows a photo that ImageReScaler has decoded and scaled down, placing it in the activity's image
 * view once the background work finishes. onPostExecute clears the old image and background before
 * setting the new bitmap. A bitmap with alpha is first drawn over a checkerboard by the activity,
 * which recycles the original.
 */
package com.bradera.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bradera.media.ImageReScaler;
import com.bradera.util.VersionUtil;

final class ProfileImageTask extends ImageReScaler {
    final ProfilePhotoView photoView;
    final ImageView imageView;

    ProfileImageTask(ProfilePhotoView photoView, Context context, int maxSize, ImageView imageView) {
        super(context, maxSize);
        this.photoView = photoView;
        this.imageView = imageView;
    }

    @Override
    protected final void onPostExecute(Object object) {
        Bitmap bm = (Bitmap) object;
        // display image
        try {
            if (bm != null) {
                imageView.setImageBitmap(null);
                // setBackground exists only from Jelly Bean on; older versions need
                // setBackgroundDrawable instead.
                if (VersionUtil.isJellyBeanOrLater())
                    imageView.setBackground(null);
                else
                    imageView.setBackgroundDrawable(null);
                if (bm.hasAlpha()) {
                    imageView.setImageBitmap(photoView.withCheckerboard(bm));
                } else {
                    imageView.setImageBitmap(bm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
