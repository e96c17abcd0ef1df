package com.bradera.util;

final class StringLruCache extends android.support.v4.util.LruCache {
	final DiskCacheManager cache;
	StringLruCache(DiskCacheManager cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}
	
	// size of a cache entry in bytes
	protected final int sizeOf(Object key, Object data) {
		// Size is measured in bytes of the default charset encoding, so non-ASCII text costs more
		// than its length.
		return ((String)data).getBytes().length;
    }
}
