/*
 * Two-level bitmap cache kept once per activity: an optional byte-bounded memory LRU and an
 * optional DiskCache, both set up from an ImageCacheConfig when first created. put adds the bitmap
 * to each enabled level that lacks the key, while getMemoryBitmap and getFromDisk each read one
 * level. createCache returns the instance held in the activity's RetainedCacheHolder, and builds
 * and stores one only when none of this type is held.
 */
package com.bradera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import java.io.File;

public final class ImageCacheFactory implements Clearable {
	static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;  
	
	private DiskCache diskCache = null;
	private LruBitmapCache memoryCache = null;
	
	private ImageCacheFactory(Context context, ImageCacheConfig cacheParams) {
		File diskCacheDir = DiskCache.getDirectory(context, cacheParams.uniqueName);
		
		if (cacheParams.diskCacheEnabled) {
			diskCache = DiskCache.open(diskCacheDir, cacheParams.diskSize);
			diskCache.setCompression(cacheParams.compressFormat, cacheParams.quality);
			
			// This runs only on construction, so a cache reused through createCache is not cleared
			// again.
			if (cacheParams.clearDiskOnInit)
				diskCache.clear();
		}
		
		if (cacheParams.memoryCacheEnabled) {
			memoryCache = new BitmapMemoryCache(this, cacheParams.memorySize);
		}
	}
	
	public static ImageCacheFactory createCache(FragmentActivity activity, ImageCacheConfig params) {
		RetainedCacheHolder cacheHolder = RetainedCacheHolder.getOrCreate(activity.getSupportFragmentManager());
		ImageCacheFactory icf = null;
		try {
			icf = (ImageCacheFactory)cacheHolder.getData();
		}
		catch (ClassCastException e)
		{
			icf = null;
		}
		
		if (icf == null) {
			icf = new ImageCacheFactory(activity, params);
			cacheHolder.setData(icf);
		}
		return icf;
	}
	
	public final Bitmap getMemoryBitmap(String key) {
		Bitmap bitmap = null;
		if (this.memoryCache != null) {
			bitmap = (Bitmap) this.memoryCache.get(key);
			if (bitmap != null) {
				// A recycled bitmap counts as a miss but stays in the cache until it is evicted or
				// removed.
				if (bitmap.isRecycled())
					bitmap = null;
			}
		}
		return bitmap;
	}
	
	public final void cleanup() {
		if (this.memoryCache != null) {
			// Resetting first makes getEvictionCount afterwards count only the entries this
			// evictAll removes.
			this.memoryCache.resetEvictionCount();
			this.memoryCache.evictAll();
			String summary = "--- TOTAL OBJECT EVICTED: " + this.memoryCache.getEvictionCount() + " ---";
		}
	}

	/*
	 * Add bitmap to cache
	 */
	public final void put(String key, Bitmap data) {
		if (key != null && data != null && !data.isRecycled()) {
			if (this.memoryCache != null) {
				if (this.memoryCache.get(key) == null) {
					try {
						this.memoryCache.put(key, data);
					} catch (Exception e) {
						this.memoryCache.evictAll(); // storing failed, clear the whole memory cache
					}
				}
			}
			
			if (this.diskCache != null) {
				// The disk write does not depend on the memory step, and a key already on disk is
				// not rewritten.
				if (!this.diskCache.contains(key)) {
					this.diskCache.write(key, data);
				}
			}
		}
	}
	
	/*
	 * Retrieve bitmap from the disk cache
	 */
	public final Bitmap getFromDisk(String key) { 
		Bitmap bitmap = null;
		if (this.diskCache != null) {
			bitmap = this.diskCache.read(key);
		}
		return bitmap;
	}
	
	public final void clear(){
		if (this.diskCache != null)
			this.diskCache.clear();
		if (this.memoryCache != null)
			this.memoryCache.evictAll();
	}
	
	public final void remove(String key){
		if (this.memoryCache != null) {
			// Clears memory only; getFromDisk can still return the bitmap afterwards.
			this.memoryCache.remove(key);
		}
	}
}
