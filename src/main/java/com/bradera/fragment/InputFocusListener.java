/*
 * Closes any open panels in the chat fragment when the watched view gains focus; losing focus does
 * nothing.
 */
package com.bradera.fragment;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
    final ChatFragment chatFragment;

    InputFocusListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            chatFragment.closeOpenPanels();
        }
    }
}
