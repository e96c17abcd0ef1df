package com.bradera.customview;

import android.view.View;

/**
 * The expanded bar's input only mirrors the message: focusing it closes the menu and moves the
 * focus to the message input of the static bar.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {

    private final CFChatMenuView menuView;

    FocusChangeListener(final CFChatMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // A focus gained while collapsed is left alone. The menu is closed before the focus moves
        // on.
        if (hasFocus && this.menuView.isExpanded()) {
            this.menuView.toggle();
            this.menuView.staticEditText.requestFocus();
        }
    }
}
