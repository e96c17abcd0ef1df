package com.bradera.customview.crop;

import android.graphics.Bitmap;

/**
 * The picture an ImageViewTouchBase shows: a bitmap and the rotation (degrees) it is shown at.
 */
final class GalleryDeleteDialog {

    final Bitmap bitmap;
    final int rotation;

    GalleryDeleteDialog(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Kept below 360: 450 becomes 90. A negative rotation stays negative, e.g. -90.
        this.rotation = rotation % 360;
    }
}
