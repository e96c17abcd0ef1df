package com.bradera.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bradera.service.CatfishService;

    /**
     * Sends the typed text to the nic in the recipient field, then hides the keyboard and the
     * bottom bar.
     */
    final class NicMessageChildSendClickListener implements View.OnClickListener {
        NicMessageChildSendClickListener(NicMessageChildFragment fragment) {
            this.fragment = fragment;
        }

        final NicMessageChildFragment fragment;

        @Override
        public final void onClick(View v) {
			java.lang.String message = "";
			if (fragment.messageEdit != null) {
				message = fragment.messageEdit.getText().toString();
			}
			// The text is passed through a fragment helper before the emptiness check; the
			// helper's result must not be null.
			message = NicMessageFragment.prepareMessageText(message);
			SharedPreferences globalPrefs = CatfishService.getPreferenceStore();
			java.lang.String userName = globalPrefs.getString("username", null);
			// Sends only when both the message and the recipient are non-empty; nothing else
			// happens otherwise.
			if (message.length() > 0 && fragment.recipientNicEdit.getText().toString().length() > 0) {
				// Without a bound service the click is ignored and the typed text is kept.
				if (fragment.serviceBound) {
					fragment.uiService.sendNicMessage(fragment.serviceEventHandler, CatfishService.getCatfishId(), fragment.recipientNicEdit.getText().toString(), userName, message);
					
					NicMessageChildFragment.clearMessageField(fragment);
					// hide keyboard
					InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fragment.messageEdit.getWindowToken(), 0);
					
					fragment.hideBottomBar();
				}
			}
		}
    }
