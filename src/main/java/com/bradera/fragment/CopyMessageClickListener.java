/*
 * Copies the text of the long-pressed message to the clipboard and then dismisses the dialog.
 */
package com.bradera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;

    final class CopyMessageClickListener implements View.OnClickListener {
    	CopyMessageClickListener(NicMessageChildFragment fragment, Bundle arguments, android.support.v4.app.DialogFragment dialog) {
    		this.fragment = fragment;
    		this.args     = arguments;
    		this.dialog   = dialog;
    	}
    	final NicMessageChildFragment fragment;
    	final Bundle args;
    	final android.support.v4.app.DialogFragment dialog;
		@Override
		public final void onClick(View v) {
			// copy string to clipboard
			int viewPosition = args.getInt("position");
			// The "position" from the dialog arguments selects the cursor row, so it must still be
			// within the current messageCursor.
			fragment.messageCursor.moveToPosition(viewPosition);
			fragment.messageCursor.getColumnIndex("senderpin");
			int messageIndex = fragment.messageCursor.getColumnIndex("message");
			java.lang.String msg = fragment.messageCursor.getString(messageIndex);
			String messageKey = "message";
			// The message column holds JSON. Only its "message" field is copied, not the raw
			// stored string.
			msg = NicMessageChildFragment.getJsonField(msg, messageKey);
			ClipboardManager clipboard = (ClipboardManager) fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// android.text.ClipboardManager.setText replaces the clipboard contents with this
			// plain text.
			clipboard.setText(msg);

			dialog.dismiss();
		}
    }
