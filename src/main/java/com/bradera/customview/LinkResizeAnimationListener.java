/*
 * Finishes a resize animation on a target view by clearing the animation and then setting
 * linkView.collapsedHeight as the view's real height, with full width.
 */
package com.bradera.customview;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class LinkResizeAnimationListener implements Animation.AnimationListener {

    final CFInterceptLink linkView;
    final View targetView;


    LinkResizeAnimationListener(CFInterceptLink view, View view2) {
        super();
        linkView = view;
        
        targetView = view2;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {

        targetView.clearAnimation();



        // update size for good
        if(targetView.getLayoutParams() instanceof LinearLayout.LayoutParams){
            targetView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    linkView.collapsedHeight));
        }else{
            targetView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    linkView.collapsedHeight));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
