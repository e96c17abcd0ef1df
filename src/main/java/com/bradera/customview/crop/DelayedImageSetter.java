/*
 * Holds a view, an image and an animate flag so that a later run() can pass them to the view's
 * setImage call.
 */
package com.bradera.customview.crop;

final class DelayedImageSetter implements Runnable {
    final ImageViewTouchBase view;
    final GalleryDeleteDialog image;
    final boolean animate;

    DelayedImageSetter(final ImageViewTouchBase v, final GalleryDeleteDialog img, final boolean anim) {
        view = v;
        image = img;
        animate = anim;
    }

    @Override
    public final void run() {
        view.setImage(image, animate);
    }
}
