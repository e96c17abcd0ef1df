/*
 * Calls the topbar's hideListener, if one is set, when the animation starts. When the animation
 * ends it detaches the animation from the container and sets the container to GONE, so it stops
 * taking space.
 */
package com.bradera.customview;

import android.view.View;
import android.view.animation.Animation;

final class TopbarDropDownHideListener implements
	Animation.AnimationListener {

    CFTopbarDropDown topbar;

    TopbarDropDownHideListener(CFTopbarDropDown topbar) {
	this.topbar = topbar;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
	topbar.container.clearAnimation();
	topbar.container.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
	if (this.topbar.hideListener != null) {
	    this.topbar.hideListener.onHide();
	}
    }

}
