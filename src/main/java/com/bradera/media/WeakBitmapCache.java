package com.bradera.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * Keeps at most one bitmap, held weakly, so the collector may reclaim it at any time.
 */
public final class WeakBitmapCache extends SizedBitmapLoader {
	private WeakReference bitmapRef = null;

	public WeakBitmapCache(Context context) {
		super(context);
	}

	@Override
	protected final void onBitmapLoaded(Bitmap bitmap) {
		bitmapRef = new WeakReference(bitmap);
	}

	@Override
	protected final Bitmap getPlaceholderBitmap() {
		// Returns null both before the first onBitmapLoaded and after the bitmap has been collected.
		return bitmapRef == null ? null : (Bitmap) bitmapRef.get();
	}
}
