package com.bradera.customview;

import android.view.ViewTreeObserver;

/**
 * Tells the pull-up's listener after each layout pass of its container, once sizes are known.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CFBottombarPullUp pullUp;

    LayoutReadyListener(CFBottombarPullUp pullUp) {
        this.pullUp = pullUp;
    }

    @Override
    public void onGlobalLayout() {
        // Runs after every layout pass, not once; without a listener the pass is ignored.
        if (this.pullUp.showListener != null) {
            this.pullUp.showListener.onLayoutCheck();
        }
    }
}
