package com.bradera.customview.crop;

/**
 * Drag state; only Grow changes drawing, in Changing guide mode.
 */
enum DragMode {
    None, // No drag in progress
    Move, // Move the crop area
    Grow // Grow or shrink the crop area
}
