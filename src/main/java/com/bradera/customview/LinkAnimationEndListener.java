/*
 * Animation listener that clears the animation from its target view once it ends, so the view no
 * longer holds the finished animation; start and repeat events are ignored.
 */
package com.bradera.customview;

import android.view.View;
import android.view.animation.Animation;

final class LinkAnimationEndListener implements Animation.AnimationListener {

    final CFInterceptLink linkView;
    final View targetView;


    LinkAnimationEndListener(CFInterceptLink view, View view2) {
        super();
        linkView = view;
        
        targetView = view2;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        targetView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
