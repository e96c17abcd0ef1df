package com.bradera.customview.crop;

/**
 * Order matters, because the style attribute's integer selects a constant by ordinal.
 */
enum GuideVisibility {
    Changing, // Show guides when drag mode is DragMode.Grow
    Always, // Always show the guides
    Never // Never show the guides
}
