// Stand-in for the support-v4 LruCache under its obfuscated name (android.support.v4.b.f); it hands on to the
// framework android.util.LruCache (sizeOf and entryRemoved reach the obfuscated c(value) / a(evicted, ...)).
package android.support.v4.b;

public class f extends android.util.LruCache<Object, Object> {

    public f(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return c(value);
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        a(evicted, key, oldValue, newValue);
    }

    /** sizeOf(key, value), key dropped */
    protected int c(Object value) {
        return 1;
    }

    /** entryRemoved(boolean, Object, Object, Object) */
    protected void a(boolean evicted, Object key, Object oldValue, Object newValue) {
    }

    /** get(Object) */
    public Object a(Object key) {
        return get(key);
    }

    /** put(Object, Object) */
    public Object a(Object key, Object value) {
        return put(key, value);
    }

    /** evictAll() */
    public void a() {
        evictAll();
    }

    /** remove(Object) */
    public Object b(Object key) {
        return remove(key);
    }
}
