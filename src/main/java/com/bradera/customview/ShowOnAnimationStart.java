/*
 * Makes an AnimatingRelativeLayout visible as soon as an animation on it starts, so the animation
 * is seen from its first frame. The end and repeat callbacks do nothing.
 */
package com.bradera.customview;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationStart implements Animation.AnimationListener {
        AnimatingRelativeLayout layout;

        ShowOnAnimationStart(AnimatingRelativeLayout layout2) {
	    this.layout = layout2;
	}

    public final void onAnimationEnd(Animation animation) {
    }

        @Override
        public final void onAnimationRepeat(Animation animation) {

        }

        @Override
        public final void onAnimationStart(Animation animation) {
            this.layout.setVisibility(View.VISIBLE);
        }
    }
