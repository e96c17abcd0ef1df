/*
 * Creation settings for DiskCacheManager; memorySize is the byte budget of its text cache, 5 MiB
 * by default.
 */
package com.bradera.util;

public final class DiskCacheParams {
	public int memorySize = 5242880;
	public int diskSize = 10485760;
	public boolean memoryCacheEnabled = true;
	public boolean diskCacheEnabled = true;
	public boolean clearOnInit = false;
	public String uniqueName;
	
	public DiskCacheParams(String uniqueName) {
		this.uniqueName = uniqueName;
	}
}
