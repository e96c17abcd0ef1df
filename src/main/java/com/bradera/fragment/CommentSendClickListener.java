/*
 * Adds the nick typed into the fragment's input to the blacklist, stamped with the current time,
 * and then dismisses the dialog.
 */
package com.bradera.fragment;

import android.view.View;

final class CommentSendClickListener implements View.OnClickListener {
  final BlackListFragment fragment;
  final android.support.v4.app.DialogFragment dialog;

  CommentSendClickListener(BlackListFragment fragment, android.support.v4.app.DialogFragment dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
		String nick = fragment.nicInput.getText().toString();
		// Nothing is added unless the fragment is bound, but the dialog still closes.
		if (fragment.bound) {
			fragment.service.addToBlacklist(fragment.presenter, nick, null, System.currentTimeMillis());
		}
		dialog.dismiss();
  }
}
