/*
 * Hides an AnimatingRelativeLayout once an animation on it finishes. Only the end callback does
 * any work, so the layout stays visible for the whole animation.
 */
package com.bradera.customview;

import android.view.View;
import android.view.animation.Animation;

final class AnimationHideListener implements Animation.AnimationListener {

        AnimatingRelativeLayout layout;


        AnimationHideListener(AnimatingRelativeLayout cFTopbar)
        {
              this.layout = cFTopbar;
        }

        /**
         * This runs after the last frame, so the view vanishes only when the animation is over.
         */
        public final void onAnimationEnd(Animation animation)
        {
            // With GONE the layout stops taking space.
            this.layout.setVisibility(View.GONE);

        }

        @Override
        public final void onAnimationRepeat(Animation animation) {

        }

        @Override
        public final void onAnimationStart(Animation animation) {

        }
    }
