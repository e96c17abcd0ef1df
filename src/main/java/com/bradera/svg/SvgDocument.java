package com.bradera.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * A parsed SVG image: its drawing recorded as a Picture, and its bounds (the document's size).
 */
public class SvgDocument {

    private final Picture picture;
    private final RectF bounds;

    SvgDocument(Picture picture, RectF bounds) {
        this.picture = picture;
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public Picture getPicture() {
        return this.picture;
    }

    public PictureDrawable toPictureDrawable() {
        return new PictureDrawable(this.picture);
    }
}
