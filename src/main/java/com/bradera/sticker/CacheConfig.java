package com.bradera.sticker;

public final class CacheConfig {
    /**
     * 5242880 is 5 * 1024 * 1024.
     */
    public int maxSize = 5242880;
    public boolean enabled = true;
    public String path = null;

    /**
     * Creates a new instance with defaults
     */
    public CacheConfig(String path) {
        this.path = path;
    }
}
