/*
 * Finishes collapsing the bottom friend list once the hide animation ends. It anchors the moving
 * bar to the bottom of its parent with wrap-content size, swaps it for the static bar, clears the
 * expanded flag and reports false to the menu listener.
 */
package com.bradera.customview;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class BottomFriendListHideAnimationListener implements Animation.AnimationListener {

    private final CFBottomFriendListView friendList;

    BottomFriendListHideAnimationListener(final CFBottomFriendListView friendList) {
        this.friendList = friendList;
    }

    @Override
    public void onAnimationStart(final Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The finished animation is cleared first, so its final transformation is no longer
        // applied to the bar before it is re-laid out and hidden.
        this.friendList.dynamicBar.clearAnimation();

        RelativeLayout.LayoutParams params;

        params = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.friendList.dynamicBar.setLayoutParams(params);
        
        this.friendList.dynamicBar.setVisibility(View.GONE);
        this.friendList.staticBar.setVisibility(View.VISIBLE);
        this.friendList.expanded = false;
        this.friendList.menuListener.onVisibilityChanged(this.friendList.expanded);
    }

}
