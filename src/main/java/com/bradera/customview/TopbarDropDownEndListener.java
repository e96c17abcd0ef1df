/*
 * Calls the topbar's showListener, if one is set, when the animation starts. When the animation
 * ends it clears the animation from the container without changing its visibility.
 */
package com.bradera.customview;

import android.view.animation.Animation;

final class TopbarDropDownEndListener implements Animation.AnimationListener {

    CFTopbarDropDown topbar;

    TopbarDropDownEndListener(CFTopbarDropDown topbar2) {
	topbar = topbar2;
	
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.topbar.container.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
	    if (topbar.showListener != null) {
		topbar.showListener.onShow();
	    }
    }
}
