package com.bradera.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.bradera.util.BaseImageLoader;

/**
 * Image loader keyed by URI strings, decoded through PhotoStorage.
 */
public final class SvgBitmapCache extends BaseImageLoader {

	public SvgBitmapCache(Context context) {
		super(context);
		// Sets the loader capacity to 500 entries.
		setCapacity(500);
	}

	@Override
	protected final Bitmap loadBitmap(Object url) {
		
		// Load the bitmap
		Context ctx = context;
		// The key is turned into text with String.valueOf, so a null key becomes "null".
		return PhotoStorage.decodeUriPhoto(String.valueOf(url));
	}
}
