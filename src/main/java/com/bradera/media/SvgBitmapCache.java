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
		// Loaded images fade in over 500 ms.
		setFadeDuration(500);
	}

	@Override
	protected final Bitmap decode(Object url) {
		
		// Load the bitmap
		Context ctx = context;
		// The key is turned into text with String.valueOf, so a null key becomes "null".
		return PhotoStorage.decodeUriPhoto(String.valueOf(url));
	}
}
