/*
 * Keeps a process-wide reference count per string key, plus an optional value per key, with every
 * method synchronized on the class. acquire increments the count and stores a non-null item as the
 * key's value; release decrements it and removes the value when the count reaches zero, and both
 * maps are dropped once no key is counted. hasCounter and isHeldBy compare the stored value, and
 * isLocked reports whether the key has a count.
 */
package com.bradera.util;

import java.util.HashMap;

public final class LockManager {

    private static HashMap values = null;
    private static HashMap counts = null;

    public static synchronized void release(String key) {
        if (key == null)
            return;
        if (counts == null)
            return;

        if (counts.containsKey(key)) {
            Integer value = (Integer)counts.get(key);
            counts.remove(key);
            // Example: two acquire calls leave a count of 2; the first release stores 1 and keeps
            // the value, the second removes both.
            value--;
            if (value > 0) {
                counts.put(key, value);
            } else {
                if (values.containsKey(key))
                    values.remove(key);
            }
        } else {
            if (values.containsKey(key))
                values.remove(key);
        }

        if (counts.size() == 0) {
            values.clear();
            values = null;
            counts.clear();
            counts = null;
        }
    }
    public static synchronized void acquire(String key, Object item) {
        if (key == null)
            return;
        if (values == null)
            values = new HashMap();
        if (counts == null)
            counts = new HashMap();

        // A null item keeps any earlier value but still adds to the count.
        if (values.containsKey(key) && item != null) {
            values.remove(key);
        }
        if (item != null)
            values.put(key, item);

        if (counts.containsKey(key)) {
            Integer value = (Integer)counts.get(key);
            counts.remove(key);
            value++;
            counts.put(key, value);
        } else {
            counts.put(key, 1);
        }
    }

    public static synchronized boolean hasCounter(String key, long item) {
        if (key == null)
            return false;
        if (values == null)
            return false;
        if (values.containsKey(key) == false)
            return false;

        // The stored value must be a Long here, or the cast throws ClassCastException.
        Long value = (Long)values.get(key);
        if (value == null)
            return false;
        else
            return (value == item);
    }

    public static synchronized boolean isHeldBy(String key, String item) {
        if (key == null)
            return false;
        if (values == null)
            return false;
        if (values.containsKey(key) == false)
            return false;
        if (item == null)
            return false;

        // Likewise the value must be a String here; a null item returns false.
        String value = (String)values.get(key);
        if (value == null)
            return false;
        else
            return value.equals(item);
    }

    public static synchronized boolean isLocked(String key) {
        if (key == null)
            return false;
        if (counts == null)
            return false;

        if (counts.containsKey(key)) {
            return true;
        } else {
            return false;
        }
    }
}
