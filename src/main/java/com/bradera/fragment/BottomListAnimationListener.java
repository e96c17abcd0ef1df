/*
 * Finishes closing the fragment's bottom panel: when the slide-down animation of the dynamic list
 * ends, it resets that list's layout, hides it and shows the static bar.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

// slide out static bottom friendlist after dynamic list has been hidden
final class BottomListAnimationListener implements Animation.AnimationListener
{
    final NicMessageFragment fragment;

    BottomListAnimationListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {

    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        fragment.dynamicBottomList.clearAnimation();
        // Undoes the match-parent, top-aligned params that toggleBottomList sets when it opens the
        // dynamic list, so the next open starts from a bottom-aligned wrap-content list.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fragment.dynamicBottomList.setLayoutParams(lp);
        fragment.dynamicBottomList.setVisibility(View.GONE);
        fragment.staticBottomList.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }


}
