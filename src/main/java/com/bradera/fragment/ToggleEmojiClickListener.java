/*
 * Click handler that switches between the emoticon panel and the keyboard. A closed panel is shown
 * and the soft keyboard is hidden; an open panel is hidden.
 */
package com.bradera.fragment;

import android.view.View;

    final class ToggleEmojiClickListener implements View.OnClickListener {
        ToggleEmojiClickListener(NicMessageChildFragment fragment) {
            this.fragment = fragment;
        }

        final NicMessageChildFragment fragment;
		@Override
		public final void onClick(View v) {
				if (!fragment.emoticonToolbar.isPanelShown()) {
					if (fragment.emoticonToolbar.isPanelShown()) {
						fragment.emoticonToolbar.hide();
					}

					fragment.emoticonToolbar.show();

					// The keyboard is hidden after the panel is shown, so the two inputs are not
					// open together.
					fragment.hideKeyboard(fragment.messageEdit);
				} else {
					fragment.emoticonToolbar.hide();
				}
			}
    }
