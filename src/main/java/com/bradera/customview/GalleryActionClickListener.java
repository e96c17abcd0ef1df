/*
 * Forwards a click to onThirdAction of the CFTopbarGallery's galleryListener, which is read at
 * click time. With no listener set, the click does nothing.
 */
package com.bradera.customview;

import android.view.View;

final  class GalleryActionClickListener implements View.OnClickListener {
        CFTopbarGallery gallery;

        GalleryActionClickListener(CFTopbarGallery cfTopbarGallery)
        {
              this.gallery = cfTopbarGallery;
        }

            public final void onClick(View view)
            {
            if (this.gallery.galleryListener != null) {
                this.gallery.galleryListener.onThirdAction();
            }
        }
}
