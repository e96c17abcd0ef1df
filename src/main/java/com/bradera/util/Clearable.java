/*
 * Data stored in RetainedCacheHolder gets cleanup called when the fragment is destroyed.
 */
package com.bradera.util;

public interface Clearable {
    public void cleanup();
}
