/*
 * Single callback that receives a Bitmap once it has been loaded.
 */
package com.bradera.customview.crop;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
