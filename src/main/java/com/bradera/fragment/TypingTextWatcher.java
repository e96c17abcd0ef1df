/*
 * Sends broadcasts that mark when the user starts and stops typing to the current friend, using
 * the fragment's dialogShowing flag to remember that a "typing" broadcast is outstanding. Only the
 * final length of the text after each change matters; the other two callbacks do nothing.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class TypingTextWatcher implements TextWatcher {
    final ChatFragment chatFragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    TypingTextWatcher(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A start is sent only when the text reaches exactly one character; typing "h" then "hi"
        // broadcasts once, and pasting "hello" into an empty box skips length 1 and sends nothing.
        if (!chatFragment.dialogShowing && s.length() == 1) {
            Log.e("ChatFragment", "START TYPING ---------------------");
            // The flag is set before broadcasting, so later lengths do not send a second start.
            chatFragment.dialogShowing = true;
            Intent typingIntent = new Intent("com.dkm.paytrenmessenger.intents.action.USER_ONTYPING");
            typingIntent.putExtra("friendpin", chatFragment.friendPin);
            chatFragment.context.sendBroadcast(typingIntent);
        } else if (s.length() == 0 && chatFragment.dialogShowing) {
            chatFragment.dialogShowing = false;
            Log.e("ChatFragment", "DONE TYPING ---------------------");
            Intent typingIntent = new Intent("com.dkm.paytrenmessenger.intents.action.USER_ONTYPING_DONE");
            typingIntent.putExtra("friendpin", chatFragment.friendPin);
            chatFragment.context.sendBroadcast(typingIntent);
        }
    }
}
