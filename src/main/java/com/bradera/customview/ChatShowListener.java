package com.bradera.customview;

import android.view.animation.Animation;

/**
 * Ends the menu's slide up: the expanded bar stays at the top and the input listener is told.
 */
final class ChatShowListener implements Animation.AnimationListener {

    private final CFChatMenuView menuView;

    ChatShowListener(final CFChatMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.menuView.dynamicBar.clearAnimation();
        // expanded turns true only once the slide has ended, so isExpanded stays false while it
        // runs.
        this.menuView.expanded = true;
        if (this.menuView.inputListener != null) {
            this.menuView.inputListener.onToggled(this.menuView.expanded);
        }
    }
}
