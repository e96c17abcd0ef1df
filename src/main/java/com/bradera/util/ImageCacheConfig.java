package com.bradera.util;

import android.graphics.Bitmap;

public final class ImageCacheConfig {
	/**
	 * 5242880 is 5 × 1024 × 1024 and 10485760 is 10 × 1024 × 1024.
	 */
	public int memorySize = 5242880;
	public int diskSize = 10485760;
	public Bitmap.CompressFormat compressFormat = ImageCacheFactory.compressFormat;
	/**
	 * Compression settings are applied only when diskCacheEnabled is true.
	 */
	public int quality = 70;
	public boolean memoryCacheEnabled = true; //default: memory cache turned on
	public boolean diskCacheEnabled = false; //default: disk cache turned off
	public String uniqueName; //unique directory for disk cache
	public boolean clearDiskOnInit = false;
	
	public ImageCacheConfig(String uniqueName) {
		this.uniqueName = uniqueName;
	}
}
