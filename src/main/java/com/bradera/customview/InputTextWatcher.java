package com.bradera.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the send button while the message input holds text and the voice button while it is
 * empty.
 */
final class InputTextWatcher implements TextWatcher {

    private final CFChatMenuView menuView;
    private final ImageButton sendButton;
    private final ImageButton voiceButton;

    InputTextWatcher(final CFChatMenuView menuView, final ImageButton sendButton, final ImageButton voiceButton) {
        this.menuView = menuView;
        this.sendButton = sendButton;
        this.voiceButton = voiceButton;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // trim makes input of only spaces count as empty.
        boolean empty = editable.toString().trim().length() == 0;
        // Exactly one of the two buttons shows at a time.
        this.sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        this.voiceButton.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
