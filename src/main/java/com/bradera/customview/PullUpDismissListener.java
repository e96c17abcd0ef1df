package com.bradera.customview;

/**
 * Type of CFBottombarPullUp's hide listener slot.
 */
interface PullUpDismissListener {
}
