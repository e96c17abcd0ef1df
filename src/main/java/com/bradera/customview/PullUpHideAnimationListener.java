/*
 * Once the pull-up bar's hide animation ends, clears the animation from its container and sets the
 * container to GONE. The container then takes no space in layout until it is shown again.
 */
package com.bradera.customview;

import android.view.View;
import android.view.animation.Animation;

final class PullUpHideAnimationListener implements Animation.AnimationListener {

    private final CFBottombarPullUp pullUp;

    PullUpHideAnimationListener(final CFBottombarPullUp pullUp) {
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
        this.pullUp.container.setVisibility(View.GONE);
    }

}
