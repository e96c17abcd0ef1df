package com.bradera.customview;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Ends the menu's slide down: the expanded bar is pinned to the bottom again and hidden, the static
 * bar comes back, and the input listener and the animation-end callback are told.
 */
final class ChatHideListener implements Animation.AnimationListener {

    private final CFChatMenuView menuView;

    ChatHideListener(final CFChatMenuView menuView) {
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
        // The animation is cleared before the layout changes, so its end transform is not kept on
        // the bar.
        this.menuView.dynamicBar.clearAnimation();
        // Fresh params replace the expanded ones; ALIGN_PARENT_BOTTOM puts the bar back at the
        // bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.menuView.dynamicBar.setLayoutParams(params);
        this.menuView.dynamicBar.setVisibility(View.GONE);
        this.menuView.staticBar.setVisibility(View.VISIBLE);
        // Set before the listeners run, so they see the menu as collapsed.
        this.menuView.expanded = false;
        if (this.menuView.inputListener != null) {
            this.menuView.inputListener.onToggled(this.menuView.expanded);
        }
        // Runs last, once the menu is fully closed.
        if (this.menuView.selectionListener != null) {
            this.menuView.selectionListener.onClick();
        }
    }
}
