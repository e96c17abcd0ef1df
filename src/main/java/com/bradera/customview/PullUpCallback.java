package com.bradera.customview;

/**
 * Told by a CFBottombarPullUp when its panel has been laid out or has finished sliding up.
 */
public interface PullUpCallback {

    /**
     * Can be called many times, once after each layout pass of the container.
     */
    void onLayoutCheck();
}
