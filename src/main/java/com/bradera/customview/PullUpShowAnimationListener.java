/*
 * When the pull-up bar's show animation ends, clears the container's animation and, if a show
 * listener is registered, asks it to check the layout. The container's visibility is left as it
 * was.
 */
package com.bradera.customview;

import android.view.animation.Animation;

final class PullUpShowAnimationListener implements Animation.AnimationListener {

    private final CFBottombarPullUp pullUp;

    PullUpShowAnimationListener(final CFBottombarPullUp pullUp) {
        this.pullUp = pullUp;
    }

    @Override
    public void onAnimationStart(final Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.pullUp.container.clearAnimation();
        if (this.pullUp.showListener!=null)
            this.pullUp.showListener.onLayoutCheck();
    }

}
