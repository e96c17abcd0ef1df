/*
 * Opens the chat fragment's popup menu on click and hides the soft keyboard for the static input
 * view.
 */
package com.bradera.fragment;

import android.view.View;

final class InputClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;

    InputClickListener(com.bradera.fragment.ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onClick(View v) {
        // The menu is anchored to the view that was clicked.
        chatFragment.popupMenu.show(v);
        chatFragment.hideKeyboard(chatFragment.chatMenuView.getStaticInput());
    }
}
