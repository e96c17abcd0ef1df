package com.bradera.customview;

/**
 * Marker interface with no methods.
 */
public interface ViewMarker {

}
