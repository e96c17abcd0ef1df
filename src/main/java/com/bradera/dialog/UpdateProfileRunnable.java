/*
 * Applies a received profile on the handler's thread: the record's replyTo becomes the
 * emoji-spanned name and its subject becomes the status, then the spinner is stopped and the
 * profile is shown.
 */
package com.bradera.dialog;

import android.view.View;

import com.bradera.app.EmojiSpanner;
import com.bradera.service.MessageRecord;

final class UpdateProfileRunnable implements Runnable {
	final NicServiceCallback owner;
	final MessageRecord info;

	UpdateProfileRunnable(final NicServiceCallback owner,
			final MessageRecord info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		owner.owner.nameText.setText(EmojiSpanner.applyEmoji(owner.owner.getActivity(),
				info.replyTo));
		owner.owner.statusEdit.setText(EmojiSpanner.applyEmoji(
				owner.owner.getActivity(), info.subject));
		owner.owner.profileLayout.setVisibility(View.VISIBLE);
		owner.owner.loadingLayout.setVisibility(View.GONE);
		owner.owner.loadingView.stop();
	}
}
