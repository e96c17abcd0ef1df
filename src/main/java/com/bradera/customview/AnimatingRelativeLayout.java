/*
 * A RelativeLayout that animates itself in and out. Each constructor stores the context and then
 * loads the in and out animations from resources, giving each an accelerate-decelerate
 * interpolator and a listener that holds this view. show starts the in animation only while the
 * view is not VISIBLE, and hide starts the out animation only while it is VISIBLE. Neither method
 * changes visibility itself, so repeated calls keep restarting the animation until visibility
 * changes.
 */
package com.bradera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

public class AnimatingRelativeLayout extends RelativeLayout {
    Animation inAnimation;
    Animation outAnimation;

    private AccelerateDecelerateInterpolator showInterpolator = new AccelerateDecelerateInterpolator();
    private AccelerateDecelerateInterpolator hideInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Must be set before initAnimations, because loading the animations uses it; every constructor
     * assigns it first.
     */
    Context context;

    public AnimatingRelativeLayout(Context context) {
        super(context);
        this.context = context;
        initAnimations();
    }

    public AnimatingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
    }

    public AnimatingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAnimations();
    }

    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.in_animation);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.out_animation);

        inAnimation.setInterpolator(showInterpolator);
        outAnimation.setInterpolator(hideInterpolator);

        inAnimation.setAnimationListener(new ShowOnAnimationStart(this));
        outAnimation.setAnimationListener(new AnimationHideListener(this));
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both let show run its animation.
     */
    private boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public final void show() {
        if (!isVisible()) {
            startAnimation(inAnimation);
        }
    }

    public final void hide() {
        if (isVisible()) {
            startAnimation(outAnimation);
        }
    }

}
