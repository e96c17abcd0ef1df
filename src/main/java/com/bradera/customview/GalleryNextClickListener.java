/*
 * Forwards a click to onSecondAction of the CFTopbarGallery's galleryListener, read at click time.
 * A null listener makes the click a no-op.
 */
package com.bradera.customview;

import android.view.View;

final class GalleryNextClickListener implements View.OnClickListener {
	    CFTopbarGallery gallery;

	    GalleryNextClickListener(CFTopbarGallery cfTopbarGallery)
	    {
		  this.gallery = cfTopbarGallery;
	    }

	        public final void onClick(View view)
	        {
	        if (this.gallery.galleryListener != null)
	            this.gallery.galleryListener.onSecondAction();
	    }
}
