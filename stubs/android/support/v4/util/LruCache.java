// Stand-in for the support-v4 LruCache (android.support.v4.util.LruCache); the framework android.util.LruCache does
// the work (sizeOf and entryRemoved are overridden through it).
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
