/*
 * Click handler that collapses the message input: it hides the bottom bar, clears the message
 * field and dismisses the soft keyboard.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

    final class HideKeyboardClickListener implements View.OnClickListener {
        HideKeyboardClickListener(NicMessageChildFragment fragment) {
            this.fragment = fragment;
        }

        final NicMessageChildFragment fragment;
		@Override
		public final void onClick(View v) {
			fragment.hideBottomBar();
			NicMessageChildFragment.clearMessageField(fragment);
			// hide keyboard
			InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is closed through the message field's window token. Flags 0 requests no
			// extra hide options.
			imm.hideSoftInputFromWindow(fragment.messageEdit.getWindowToken(), 0);
		}
    }
