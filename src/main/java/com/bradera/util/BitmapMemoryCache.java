/*
 * Memory LRU for bitmaps whose budget is counted in bytes, with each entry weighed by
 * VersionUtil.bitmapByteCount.
 */
package com.bradera.util;

import android.graphics.Bitmap;

final class BitmapMemoryCache extends LruBitmapCache{
	final ImageCacheFactory cache;

	BitmapMemoryCache(ImageCacheFactory cache, int maxSize)
    {
		super(cache, maxSize);
		this.cache = cache;
    }
	
	protected final int sizeOfBitmap(Bitmap b)
    {
        return VersionUtil.bitmapByteCount(b);
    }

	/**
	 * Uses the same measure as sizeOfBitmap; the cast throws for a non-Bitmap value.
	 */
	protected final int sizeOf(Object key, Object obj)
    {
        return VersionUtil.bitmapByteCount((Bitmap)obj);
    }
}
