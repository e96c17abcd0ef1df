/*
 * Completes expanding the bottom friend list when the show animation ends. It clears the
 * animation, calls the dismiss listener's onComplete, then sets the expanded flag and reports true
 * to the menu listener. onComplete runs before expanded becomes true, so it still sees the
 * collapsed value.
 */
package com.bradera.customview;

import android.view.animation.Animation;

final class BottomFriendListShowAnimationListener implements Animation.AnimationListener {

    private final CFBottomFriendListView friendList;

    BottomFriendListShowAnimationListener(final CFBottomFriendListView friendList) {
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
        this.friendList.dynamicBar.clearAnimation();
  		this.friendList.dismissListener.onComplete();
  		this.friendList.expanded = true;
        this.friendList.menuListener.onVisibilityChanged(this.friendList.expanded);
    }

}
