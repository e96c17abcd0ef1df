package com.bradera.sticker;

import android.support.v4.util.LruCache;

/**
 * Simple LRU cache for Sticker
 */
final class StickerLruCache extends LruCache {

    final StickerCache owner;

    public StickerLruCache(StickerCache cache, int maxSize) {
        super(maxSize);
        this.owner = cache;
    }

    // Size of an entry; never less than 1
    @Override
    protected final int sizeOf(Object key, Object item) {
        Sticker sticker = (Sticker) item;
        return sticker.downloadState <= 0 ? 1: sticker.downloadState;
    }
}
