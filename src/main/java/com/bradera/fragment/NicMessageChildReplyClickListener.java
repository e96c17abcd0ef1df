package com.bradera.fragment;

import android.view.View;

    /**
     * Opens the bottom bar prefilled with the conversation partner: the sender, or the recipient
     * when the user is the sender.
     */
    final class NicMessageChildReplyClickListener implements View.OnClickListener {
        NicMessageChildReplyClickListener(NicMessageChildFragment fragment) {
            this.fragment = fragment;
        }

        final NicMessageChildFragment fragment;
		@Override
		public final void onClick(View v) {
			fragment.showBottomBar();
			if (fragment.sender.compareTo(fragment.userPin) != 0)
				fragment.recipientNicEdit.setText(fragment.sender);
			else
				fragment.recipientNicEdit.setText(fragment.recipient);
		}
    }
