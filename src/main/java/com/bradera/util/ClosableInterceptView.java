/*
 * Marker interface with no members; types implement it only as a tag.
 */
package com.bradera.util;

public interface ClosableInterceptView {
}
