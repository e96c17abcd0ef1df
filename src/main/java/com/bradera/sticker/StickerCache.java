/*
 * Keeps an optional LRU cache of Sticker objects keyed by string, one per activity. The cache is
 * stored in a RetainedCacheHolder from the activity's support FragmentManager and returned again
 * on later calls. When the config disables caching, lookups return null and puts do nothing.
 */
package com.bradera.sticker;

import android.support.v4.app.FragmentActivity;

import com.bradera.util.Clearable;
import com.bradera.util.RetainedCacheHolder;

public final class StickerCache implements Clearable {

    private StickerLruCache lruCache = null;

    private StickerCache(CacheConfig cfg) {
        if (cfg.enabled) {
             lruCache = new StickerLruCache(this, cfg.maxSize);
        }
    }

    /**
     * The config is used only when no cache is stored yet; a holder that holds some other type is
     * treated as empty and overwritten.
     */
    public static StickerCache getInstance(FragmentActivity activity, CacheConfig cfg) {
        RetainedCacheHolder holder = RetainedCacheHolder.getOrCreate(activity.getSupportFragmentManager());
        StickerCache cache = null;
        try {
            cache = (StickerCache) holder.getData();
        } catch (ClassCastException e) {
        }
        if (cache == null) {
            cache = new StickerCache(cfg);
            holder.setData(cache);
        }
        return cache;
    }

    public synchronized Sticker getSticker(String key) {
        if (lruCache != null) {
            return (Sticker) lruCache.get(key);
        }
        return null;
    }

    @Override
    public void cleanup() {

    }

    public synchronized void putSticker(String key, Sticker sticker) {
        // If we already have the image, don't add it.
        if (key != null && sticker != null && lruCache != null
                && lruCache.get(key) == null) {
            try {
                // Any exception from put empties the whole cache.
                lruCache.put(key, sticker);
            } catch (Exception e) {
                lruCache.evictAll();
            }
        }
    }

    public void trimCache() {
        if (lruCache != null) {
            lruCache.evictAll();
        }
    }
}
