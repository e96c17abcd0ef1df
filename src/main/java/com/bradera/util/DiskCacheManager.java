/*
 * Holds processed text in a byte-bounded LRU keyed by string, with one instance per activity kept
 * in a RetainedCacheHolder reached through the support fragment manager. When memoryCacheEnabled
 * is off there is no cache, so every lookup misses and every put is ignored.
 */
package com.bradera.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public final class DiskCacheManager {
	private android.support.v4.util.LruCache cache = null;
	private DiskCacheManager(Context context, DiskCacheParams cacheParams) {
		DiskCache.getDirectory(context, cacheParams.uniqueName);
		
		if (cacheParams.memoryCacheEnabled) {
			this.cache = new StringLruCache(this, cacheParams.memorySize);
		}
	}
	
	public static DiskCacheManager create(FragmentActivity activity, DiskCacheParams params) {
		RetainedCacheHolder cacheHolder = RetainedCacheHolder.getOrCreate(activity.getSupportFragmentManager());
		DiskCacheManager dcm = null;
		try {
			// If the holder carries an object of another type, the cast fails and a new manager
			// replaces it.
			dcm = (DiskCacheManager)cacheHolder.getData();
		}
		catch (ClassCastException e)
		{
			dcm = null;
		}
		
		if (dcm == null) {
			dcm = new DiskCacheManager(activity, params);
			cacheHolder.setData(dcm);
		}
		return dcm;
	}
	
	public final String getCachedText(String key) {
		String s = null;
		if (this.cache != null) {
			s = (String)this.cache.get(key);
			if (s != null) {
				return s;			
			}
		}
		return null;
	}
	
	public final void put(String key, String s) {
		if (key != null && s != null) {
			if (this.cache != null) {
				// An existing entry is never replaced, so the first text stored under a key stays.
				if ((String)this.cache.get(key) == null) {					
					try {
						this.cache.put(key, s);
					} catch (Exception e) {
						this.cache.evictAll(); // storing failed, clear the whole cache
					}
				}
			}
		}
	}	
}
