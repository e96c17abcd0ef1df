package com.bradera.sticker;

import android.graphics.drawable.Drawable;

/**
 * What a sticker image shown in a view can tell about itself and its package (the sticker
 * info dialog reads it on a long click).
 */
public interface StickerInfo {
    int getFrameNumber();

    Drawable getDrawable();

    /**
     * The package methods describe the package the sticker belongs to, not the single image.
     */
    String getPackageId();

    String getPackageName();

    String getPackageDescription();

    String getPackagePublisher();

    String getPackagePrice();
}
