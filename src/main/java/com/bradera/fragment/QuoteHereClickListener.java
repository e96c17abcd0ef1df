package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * "Quote here" in the status comment's quote dialog: puts the chosen comment, in quotes, into
 * the comment input of this page.
 */
final class QuoteHereClickListener implements View.OnClickListener {
    final StatusCommentFragment fragment;
    final Bundle args;
    final android.support.v4.app.DialogFragment dialog;

    QuoteHereClickListener(StatusCommentFragment fragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
        this.fragment = fragment;
        this.args = args;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int position = args.getInt("cf_position", -1);
        if (position >= 0 && fragment.listCursor != null && position < fragment.listCursor.getCount()) {
            fragment.listCursor.moveToPosition(position);
            String message = fragment.listCursor.getString(fragment.listCursor.getColumnIndex("message"));
            fragment.commentInput.setText("\"" + message + "\"\n");
        }
        dialog.dismiss();
    }
}
