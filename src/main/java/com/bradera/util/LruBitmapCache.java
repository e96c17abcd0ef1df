/*
 * LRU bitmap cache for ImageCacheFactory that measures entries in bytes and counts entries dropped
 * by eviction.
 */
package com.bradera.util;

import android.graphics.Bitmap;

class LruBitmapCache extends android.support.v4.util.LruCache {
	final ImageCacheFactory owner;
	private int evictionCount;
	
	public LruBitmapCache(ImageCacheFactory owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}
		
	protected int sizeOfBitmap(Bitmap bitmap) {
		return VersionUtil.bitmapByteCount(bitmap);
	}
	
	// called when an entry is removed; counts evictions
	protected final void entryRemoved(boolean forEviction, Object key, Object value, Object newValue) {
		// Keys must be Strings and values Bitmaps, or these casts throw.
		String keyString = (String)key;
		Bitmap b = (Bitmap)value;
		Bitmap nb = (Bitmap)newValue;
		
		// Counts only evictions with no replacing value; remove calls and replacing puts are not
		// counted.
		if (b != null && forEviction && nb == null) {
			this.evictionCount++;
			String debugMessage = "BITMAP Key=" + keyString + ": EVICTED" ;
		}
		super.entryRemoved(forEviction, keyString, b, nb);
	}
	
	// size of a cache entry
	protected int sizeOf(Object key, Object obj) {
		return this.sizeOfBitmap((Bitmap)obj);
    }
	
	public final void resetEvictionCount() {
		this.evictionCount = 0;
	}
	
	public final int getEvictionCount() {
		return this.evictionCount;
	}	
}
