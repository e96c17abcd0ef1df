package com.bradera.fragment;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;

import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

/**
 * Copies the text of the list row at "cf_position" to the clipboard, choosing which text by the
 * row's message type.
 */
final class CopyCommentClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final Bundle arguments;
    private final android.support.v4.app.DialogFragment dialog;

    CopyCommentClickListener(StatusCommentFragment fragment, Bundle arguments, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // The -1 default marks a missing position. A negative position or a null cursor goes to
        // the else branch, but a position at or past the cursor's end does nothing, not even
        // dialog.dismissAllowingStateLoss().
        int pos = arguments.getInt("cf_position", -1);
        if(pos >= 0 && fragment.listCursor != null)
        {
            if(pos < fragment.listCursor.getCount())
            {
                // This moves the shared fragment.listCursor, so its position changes for every
                // other reader.
                fragment.listCursor.moveToPosition(pos);
                int msgIndex = fragment.listCursor.getColumnIndex("message");
                int msgTypeIndex = fragment.listCursor.getColumnIndex("messagetype");
                int seqCode = fragment.listCursor.getColumnIndex("sequence");
                // For long messages the full text is read back by the row's sequence, not from the
                // message column.
                if (fragment.listCursor.getInt(msgTypeIndex) == MessageType.LONG_MESSAGE.ordinal() || fragment.listCursor.getInt(msgTypeIndex) == MessageType.LONGSTATUSCOMMENT.ordinal()) {
                    ClipboardManager clipMngr = (ClipboardManager) fragment.getActivity().getSystemService(fragment.context.CLIPBOARD_SERVICE);
                    clipMngr.setText(LongMessageSplitter.readText(fragment.listCursor.getLong(seqCode)));
                } else if (fragment.listCursor.getInt(msgTypeIndex) == MessageType.SHARE_SLINK_AT_COMMENT.ordinal()) {
                    ClipboardManager clipMngr = (ClipboardManager) fragment.getActivity().getSystemService(fragment.context.CLIPBOARD_SERVICE);
                    String tempMsg = fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "message");
                    // With an empty or missing "message" field only the slink is copied; otherwise
                    // the message, a blank line, then the slink.
                    if (tempMsg != null && tempMsg.compareTo("") != 0) {
                        clipMngr.setText(tempMsg + "\n\n" + fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "slink"));
                    } else {
                        clipMngr.setText(fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "slink"));
                    }
                } else if (fragment.listCursor.getInt(msgTypeIndex) == MessageType.PROMOTECONTACT.ordinal()) {
                    ClipboardManager clipMngr = (ClipboardManager) fragment.getActivity().getSystemService(fragment.context.CLIPBOARD_SERVICE);
                    // Contact rows copy a label, a colon and a line break, then the contact name.
                    clipMngr.setText(fragment.getString(R.string.contact_sending_textshort) + ":\n" + fragment.getContactName(fragment.listCursor.getString(msgIndex)));
                } else {
                    ClipboardManager clipMngr = (ClipboardManager) fragment.getActivity().getSystemService(fragment.context.CLIPBOARD_SERVICE);
                    clipMngr.setText(fragment.listCursor.getString(msgIndex));
                }
                dialog.dismissAllowingStateLoss();
            }
        }
        else
        {
            dialog.dismissAllowingStateLoss();
        }
    }
}
