/*
 * Reply action tied to a dialog. On click it moves the fragment's message cursor to the stored
 * row. If that row's sender is not the current user, it copies the sender pin into the recipient
 * field and shows the bottom list. The dialog is dismissed either way.
 */
package com.bradera.fragment;

import android.view.View;

final class ReplyToSenderClickListener
    implements android.view.View.OnClickListener
{

    public ReplyToSenderClickListener(NicMessageFragment nicmessagefragment, int i, android.support.v4.app.DialogFragment h)
    {
        super();
        fragment = nicmessagefragment;
        position = 0;
        dialog = null;
        dialog = h;
        position = i;
    }

    public final void onClick(View v)
    {
        // The cursor is shared with the list adapter, so the position must be set before reading.
        fragment.messageCursor.moveToPosition(position);
        String senderpin = fragment.messageCursor.getString(fragment.messageCursor.getColumnIndex("senderpin"));
        if (senderpin.compareTo(NicMessageFragment.currentUserPin) != 0)
        {
            fragment.recipientField.setText(senderpin);
            fragment.ensureBottomListShown();
        }
        // Dismissing after the check means a click on the user's own message just closes the
        // dialog.
        dialog.dismiss();
    }

    private int position;
    android.support.v4.app.DialogFragment dialog;
    final NicMessageFragment fragment;
}
